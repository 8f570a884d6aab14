/*
 * Shows an EcpTag's validity in the Eclipse Properties view as one combo property, "Validity", in
 * the "Equivalence Class" category. The combo index stands for the boolean: 0 is "invalid" and 1
 * is "valid". getPropertyValue and setPropertyValue convert between that index and the tag's flag.
 */
package com.zalnono.testona.testgenerator.ecp.ui;

import com.zalnono.testona.testgenerator.ecp.EcpTag;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class EcpTagPropertySource implements IPropertySource {

	private static final String EQUIVALENCE_CLASS_NAME = "Equivalence Class";
	private EcpTag tag;
	/**
	 * The array order defines the index mapping used by getPropertyValue and setPropertyValue.
	 */
	private String[] boolInput = { "invalid", "valid" };

	public EcpTagPropertySource(EcpTag tag) {
		this.tag = tag;
	}

	@Override
	public Object getEditableValue() {
		return this;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {

		final IPropertyDescriptor[] descriptors = new IPropertyDescriptor[] {
				new ComboBoxPropertyDescriptor(EQUIVALENCE_CLASS_NAME, "Validity", boolInput)
		};

		for (final IPropertyDescriptor d : descriptors) {
			((PropertyDescriptor) d).setCategory(EQUIVALENCE_CLASS_NAME);
		}

		return descriptors;
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (EQUIVALENCE_CLASS_NAME.equals(id)) {
			if (tag.getValid()) 
			{
				return 1;
			} 
			else 
			{
				return 0;
			}
		}

		// Any other id gives null.
		return null;
	}

	@Override
	public boolean isPropertySet(Object id) {
		// No property counts as changed from a default, and resetPropertyValue does nothing.
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {

	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		// The id is not checked. The value must be an Integer, or the cast throws, and values
		// other than 0 or 1 leave the tag unchanged.
		if ((int) value == 0) {
			tag.setValid(false);
		}
		if ((int) value == 1) {
			tag.setValid(true);
		}
	}

}
