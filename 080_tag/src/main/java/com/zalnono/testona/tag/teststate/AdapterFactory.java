/*
 * Adapts test items to a property source that reports whether the item has no TeststateTag.
 * getAdapter answers only IPropertySource requests for TestItem objects and returns null for
 * anything else. The source has no property descriptors, ignores writes and resets, and returns
 * the same flag for any id.
 */
package com.zalnono.testona.tag.teststate;

import com.zalnono.testona.TestItem;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

public class AdapterFactory implements IAdapterFactory
{
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		if(adapterType != IPropertySource.class)
		{
			return null;
		}

		if(adaptableObject instanceof TestItem)
		{
			final TestItem ti = (TestItem) adaptableObject;
			// The flag is computed once, when the adapter is created, so this source does not see
			// tag changes made to the item later.
			boolean active;
			if(ti.getTagByType("TeststateTag") == null)
			{
				active = true;
			}
			else
			{
				active = false;
			}

			IPropertySource propertySource = new IPropertySource()
			{
				@Override
				public Object getPropertyValue(Object id)
				{
					return active;
				}

				@Override
				public IPropertyDescriptor[] getPropertyDescriptors()
				{
					return new IPropertyDescriptor[] {};
				}

				@Override
				public Object getEditableValue()
				{
					return null;
				}

				@Override
				public boolean isPropertySet(Object id)
				{
					return false;
				}

				@Override
				public void resetPropertyValue(Object id)
				{

				}

				@Override
				public void setPropertyValue(Object id, Object value)
				{

				}
			};
			return propertySource;
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class[] getAdapterList()
	{
		return new Class[] {IPropertySource.class};
	}

}
