/*
 * Exposes a TestStepProperty's value as one editable text row labelled "Value", whose id and
 * category are both the tag type. getPropertyValue returns the value as a string. setPropertyValue
 * passes the entered string to setValue and logs any NumberFormatException instead of letting it
 * reach the properties view.
 */
package com.zalnono.testona.propertysources;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.teststepproperty.TestStepProperty;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class TestStepPropertySource implements IPropertySource {

	private final TestStepProperty tag;

	private static final String VALUE_VIEW_STRING = "Value";

	public TestStepPropertySource(final TestStepProperty stepProperty) {
		tag = stepProperty;
	}

	@Override
	public Object getEditableValue() {
		return this;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		IPropertyDescriptor[] descriptors = { new TextPropertyDescriptor(
				tag.getTagType(), "Value") {
			@Override
			public CellEditor createPropertyEditor(Composite parent) {
				// Rows of a reference element get no cell editor and so cannot be edited; the cast
				// assumes the container is a TestSequenceElement.
				if (((TestSequenceElement) tag.eContainer()).isReferenceElement()) {
					return null;
				}
				return super.createPropertyEditor(parent);
			}
		} };
		for (final IPropertyDescriptor d : descriptors) {
			((PropertyDescriptor) d).setCategory(tag.getTagType());
		}
		return descriptors;
	}

	@Override
	public Object getPropertyValue(final Object id) {
		final String id_part = tag.getTagType();
		if ((id_part).equals(id)) {
			// Concatenating with an empty string gives text whatever type getValue returns, which
			// is what the text cell editor shows.
			return "" + tag.getValue();
		}
		return null;
	}

	@Override
	public boolean isPropertySet(final Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(final Object id) {
	}

	@Override
	public void setPropertyValue(final Object id, final Object value) {
		try {
			final String id_part = tag.getTagType();
			if ((id_part).equals(id)) {
				tag.setValue((String) value);
			}
		} catch (final NumberFormatException e) {
			Logger.error(e);
		}
	}

}
