package com.zalnono.synchronization.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for marking the getter methods of features.
 * Required for auto/generic synchonization.
 *
 */
@Documented
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FeatureGetter 
{
	/**
	 * Custom name for the feature. If not provided, the name of the feature is extracted
	 * from the getter method (i.e. getSomeFeature() --> SomeFeature)
	 */
	String name() default "";
	
	/**
	 * FeatureComparator to use for this feature. If not provided, {@link EqualsComparator}
	 * is used.
	 */
	Class<? extends FeatureComparator> comparator() default EqualsComparator.class;
}
