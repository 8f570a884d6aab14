package com.zalnono.shared.database.ui.view.valuemapping;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.ui.Activator;
import com.zalnono.shared.database.ui.preferences.RequirementAttributePreferencePage;

/**
 * Gives the text stored for a table entry in the model: the value of the first field of the
 * requirement mapping preference (REQUIREMENT_MAPPING) that the entry has.
 */
public class TagValueProviderMgr {

	public static final TagValueProviderMgr INSTANCE = new TagValueProviderMgr();

	private TagValueProviderMgr() {
	}

	/**
	 * The value of the first mapped field of the entry, or its name when it has none of them.
	 * Null when the entry cannot be read.
	 */
	public String getValue(ITableEntryAdapter tableEntry) {
		return getValue(tableEntry, Activator.getDefault().getPreferenceStore()
				.getString(RequirementAttributePreferencePage.REQUIREMENT_MAPPING));
	}

	/**
	 * The mapping is a comma-separated list of field names, checked in the listed order against
	 * the title and the id of each attribute, ignoring case.
	 */
	String getValue(ITableEntryAdapter tableEntry, String mapping) {
		try {
			for (String fieldName : mapping.split(",")) {
				final String name = fieldName.trim();
				if (name.isEmpty()) {
					continue;
				}
				for (AttributeAdapter attribute : tableEntry.getAttributes()) {
					if (!name.equalsIgnoreCase(attribute.getTitle()) && !name.equalsIgnoreCase(attribute.getId())) {
						continue;
					}
					// A null value means the entry does not have the field.
					final AttributeValueAdapter value = tableEntry.getAttributeValue(attribute);
					if (value != null) {
						return value.getString();
					}
				}
			}
			return tableEntry.getName();
		} catch (ConnectionException e) {
			e.printStackTrace();
			return null;
		}
	}
}
