/*
 * Presents a priority tag in an Eclipse properties view as three editable text properties
 * (occurrence probability, error probability and cost), grouped under a category named by the tag
 * type. Each property ID is the tag type followed by the display name. getPropertyValue and
 * setPropertyValue match against the same concatenated strings that getPropertyDescriptors builds.
 */
package com.zalnono.testona.testgenerator.priority2.ui;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.impl.TestonaPriorityGenTagImpl;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class TestonaPriorityGenTagPropertySource implements IPropertySource{

	private final TestonaPriorityGenTag tag;
	private static final String OCCURENCE_PROPERTY = "Occurrence Probability";
	private static final String ERROR_PROPERTY = "Error Probability";
	private static final String COST_PROPERTY = "Cost";

	public TestonaPriorityGenTagPropertySource(TestonaPriorityGenTag gentag) {
		this.tag = gentag;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Each ID is the tag type with the display name appended, for example type "T" plus "Cost"
		// gives "TCost".
		IPropertyDescriptor[] descriptors = {
				new TextPropertyDescriptor(tag.getTagType()
						+ OCCURENCE_PROPERTY, OCCURENCE_PROPERTY),
				new TextPropertyDescriptor(tag.getTagType() + ERROR_PROPERTY, ERROR_PROPERTY),
				new TextPropertyDescriptor(tag.getTagType() + COST_PROPERTY, COST_PROPERTY)};
		for (IPropertyDescriptor d : descriptors) {
			((PropertyDescriptor) d).setCategory(tag.getTagType());
		}
		return descriptors;
	}

	/**
	 * Values are returned as strings to suit the text descriptors, and an unknown ID gives null.
	 */
	public Object getPropertyValue(Object id) {
		final String idPart = tag.getTagType();
		// The exact class comparison means subclasses skip this step; an impl tag built from a
		// test item has its priorities recalculated before every read.
		if (tag.getClass() == TestonaPriorityGenTagImpl.class){
			TestonaPriorityGenTagImpl realTag = (TestonaPriorityGenTagImpl) tag;
			if (realTag.isFromTestItem()){
				realTag.calculatePriorities();
			}
		}
		if ((idPart + OCCURENCE_PROPERTY).equals(id)) {
			return tag.getOccurrenceProbability() + "";
		}
		if ((idPart + ERROR_PROPERTY).equals(id)) {
			return tag.getErrorProbability() + "";
		}
		if ((idPart + COST_PROPERTY).equals(id)) {
			return tag.getCost() + "";
		}
		return null;
	}

	/**
	 * No property is ever reported as set, and reset does nothing.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
		return;
	}

	public void setPropertyValue(Object id, Object value) {
		final Object finalId = id;
		// Accepts a decimal comma: "0,5" becomes "0.5" and parses to 0.5f. A null value fails
		// here, outside the try block.
		final String finalValue = value.toString().replace(',', '.');
		try {
			final String idPart = tag.getTagType();
			if ((idPart + OCCURENCE_PROPERTY).equals(finalId)) {
				float floatValue = Float.parseFloat(finalValue);
				tag.setOccurrenceProbability(floatValue);
			}
			if ((idPart + ERROR_PROPERTY).equals(finalId)) {
				float floatValue = Float.parseFloat(finalValue);
				tag.setErrorProbability(floatValue);
			}
			if ((idPart + COST_PROPERTY).equals(finalId)) {
				float floatValue = Float.parseFloat(finalValue);
				tag.setCost(floatValue);
			}
		} catch (NumberFormatException e) {
			Logger.error(e);
		}
	}
}
