/*
 * Adapts model objects to IPropertySource for the Eclipse properties view, choosing the source
 * class by the object's runtime type. Any other adapter type, or an object of none of the listed
 * types, yields null, and getAdapterList advertises IPropertySource as the only type served.
 */
package com.zalnono.testona.propertysources;

import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.teststepproperty.TestStepProperty;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

public class TagPropertySourceFactory implements IAdapterFactory {

	@Override
	public Object getAdapter(final Object adaptableObject, @SuppressWarnings("rawtypes") final Class adapterType) {
		if (adapterType == IPropertySource.class) {
			// The types are tested in this order, so an object that is an instance of more than
			// one of them gets the first match.
			if (adaptableObject instanceof TestStepProperty) {
				return new TestStepPropertySource((TestStepProperty) adaptableObject);
			} else if (adaptableObject instanceof DefaultTag) {
				final DefaultTag defaultTag = (DefaultTag) adaptableObject;
				return new DefaultTagPropertySource(defaultTag, defaultTag.getTagType());
			} else if (adaptableObject instanceof CustomTagWrapper) {
				final CustomTagWrapper customWrapperTag = (CustomTagWrapper) adaptableObject;
				final Object obj = customWrapperTag.getAdapter(adapterType);
				if (obj instanceof AbstractTagPropertySource) {
					((AbstractTagPropertySource) obj).setCategory(customWrapperTag
							.getTagType());
				}
				return obj;
			} else if (adaptableObject instanceof TestSequenceProperty) {
				return new TestSequencePropertySource((TestSequenceProperty) adaptableObject);
			} else if (adaptableObject instanceof TestResult) {
				return new TestResultPropertySource((TestResult) adaptableObject);
			}
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class[] { IPropertySource.class };
	}

}
