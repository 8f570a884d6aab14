/*
 * Keeps an element's text in the content map inherited from TagImpl, under the key "textcontent".
 * It reads, stores and serialises that text the same way the test step property handles its value.
 * Unlike that tag, it is required on every element type, is shown in the context menu and the tag
 * manager, and can be extended. It also names its own property tab by giving a section class and a
 * contributor ID as strings.
 */
package com.zalnono.testona.textualtag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

/**
 * The text is kept in the tag's content under the key "textcontent".
 */
public class TextualTagImpl extends TagImpl implements TextualTag {

	private static final String TEXT_CONTENT_KEY = "textcontent"; //$NON-NLS-1$

	/**
	 * This is only a class name held as a string. The section class is not referenced from this
	 * code.
	 */
	private static final String PROPERTY_SECTION_CLASS = "com.zalnono.testona.sheet.TextualTagPropertySection"; //$NON-NLS-1$

	private static final String CONTRIBUTOR_ID = "com.zalnono.testona.diagram"; //$NON-NLS-1$

	/**
	 * Every element carries a description.
	 */
	public TextualTagImpl() {
		super();
		// A single REQUIRED for all element types, with no exceptions, is how every element ends
		// up carrying a description.
		getTagPermission().setPermissionForAll(Permission.REQUIRED);
	}

	@Override
	public String getTextContent() {
		String text = getContent().get(TEXT_CONTENT_KEY);
		return text == null ? "" : text;
	}

	@Override
	public void setTextContent(String value) {
		getContent().put(TEXT_CONTENT_KEY, value);
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public Map<String, String> serialize() {
		Map<String, String> map = new HashMap<String, String>();
		// getTextContent maps a missing text to "", so the serialised map never holds null for
		// this key.
		map.put(TEXT_CONTENT_KEY, getTextContent());
		return map;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		// If the attributes lack "textcontent", null is stored, and getTextContent then reports
		// "".
		setTextContent(attributes.get(TEXT_CONTENT_KEY));
		return this;
	}

	@Override
	public boolean showInContextMenu() {
		return true;
	}

	@Override
	public boolean showInTagManagerGui() {
		return true;
	}

	@Override
	public boolean isExtendable() {
		return true;
	}

	@Override
	public boolean hasOwnPropertyTab() {
		return true;
	}

	@Override
	public String getPropertySectionClass() {
		return PROPERTY_SECTION_CLASS;
	}

	@Override
	public String getContributorId() {
		return CONTRIBUTOR_ID;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == ITestonaExportSource.class) {
			// The text is read when getStringRepresentation is called, not when the adapter is
			// created, so later edits still show up.
			return new ITestonaExportSource() {
				@Override
				public String getStringRepresentation() {
					return getTextContent();
				}
			};
		}
		return super.getAdapter(adapter);
	}

} // TextualTagImpl
