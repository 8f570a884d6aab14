package com.zalnono.testona.propertysources;

import com.zalnono.testona.Tag;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the property sources of tags: keeps the tag and the category under which its
 * properties are grouped in the property sheet.
 */
public abstract class AbstractTagPropertySource implements IPropertySource {

	protected final Tag tag;

	protected String category;

	protected AbstractTagPropertySource(final Tag tag, final String category) {
		this.tag = tag;
		this.category = category;
	}

	public void setCategory(final String category) {
		this.category = category;
	}
}
