/*
 * Creates tag objects for the generated-by tag model and converts its two enum types to and from
 * strings. Each entry point switches on a classifier ID from the package interface. create accepts
 * only the tag class, while createFromString and convertToString accept only the two enums, and
 * all three throw IllegalArgumentException for any other ID. The static init is what the factory
 * interface's eINSTANCE is built from.
 */
package com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.impl;

import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.TestonaGeneratedByTag;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.TestonaGeneratedByTagFactory;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.TestonaGeneratedByTagPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class TestonaGeneratedByTagFactoryImpl extends EFactoryImpl implements TestonaGeneratedByTagFactory {
	
	public static TestonaGeneratedByTagFactory init() {
		try {
			// Looks up a factory already registered under the package namespace in the global EMF
			// registry, so a registered instance is reused instead of a second one being made;
			// this string repeats the package's eNS_URI and must stay equal to it.
			TestonaGeneratedByTagFactory theTestonageneratedbytagFactory = (TestonaGeneratedByTagFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.berner-mattner.com/cte/ctegeneratedbytag");
			if (theTestonageneratedbytagFactory != null) {
				return theTestonageneratedbytagFactory;
			}
		}
		catch (Exception exception) {
			// A failed lookup, including a registered factory of another type failing the cast, is
			// only logged, and control falls through to a fresh instance.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered under the namespace or the lookup threw.
		return new TestonaGeneratedByTagFactoryImpl();
	}
	
	
	public TestonaGeneratedByTagFactoryImpl() {
		super();
	}
	
	
	@Override
	public EObject create(EClass eClass) {
		// Only classifier 0, the tag class, can be instantiated; an ID such as 1 names an enum and
		// ends in the exception below.
		switch (eClass.getClassifierID()) {
			case TestonaGeneratedByTagPackage.CTE_GENERATED_BY_TAG:
				return createTestonaGeneratedByTag();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}
	
	
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case TestonaGeneratedByTagPackage.OPTIMIZATION_CRITERION:
				return createOptimizationCriterionFromString(eDataType, initialValue);
			case TestonaGeneratedByTagPackage.GENERATION_ALGORITHM:
				return createGenerationAlgorithmFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}
	
	
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case TestonaGeneratedByTagPackage.OPTIMIZATION_CRITERION:
				return convertOptimizationCriterionToString(eDataType, instanceValue);
			case TestonaGeneratedByTagPackage.GENERATION_ALGORITHM:
				return convertGenerationAlgorithmToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}
	
	
	@Override
	public TestonaGeneratedByTag createTestonaGeneratedByTag() {
		TestonaGeneratedByTagImpl cteGeneratedByTag = new TestonaGeneratedByTagImpl();
		return cteGeneratedByTag;
	}
	
	
	public OptimizationCriterion createOptimizationCriterionFromString(EDataType eDataType, String initialValue) {
		// A null result means the string matched no enumerator, and it is turned into
		// IllegalArgumentException rather than returned.
		OptimizationCriterion result = OptimizationCriterion.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}
	
	
	public String convertOptimizationCriterionToString(EDataType eDataType, Object instanceValue) {
		// Null maps to null rather than to the text "null"; any other value is rendered with its
		// own toString.
		return instanceValue == null ? null : instanceValue.toString();
	}
	
	
	public GenerationAlgorithm createGenerationAlgorithmFromString(EDataType eDataType, String initialValue) {
		GenerationAlgorithm result = GenerationAlgorithm.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}
	
	
	public String convertGenerationAlgorithmToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}
	
	
	@Override
	public TestonaGeneratedByTagPackage getTestonaGeneratedByTagPackage() {
		// The cast succeeds only when the package this factory is attached to is a
		// TestonaGeneratedByTagPackage.
		return (TestonaGeneratedByTagPackage)getEPackage();
	}
	
	@Deprecated
	public static TestonaGeneratedByTagPackage getPackage() {
		// Returns the shared package instance rather than the package attached to this particular
		// factory.
		return TestonaGeneratedByTagPackage.eINSTANCE;
	}
	
}
