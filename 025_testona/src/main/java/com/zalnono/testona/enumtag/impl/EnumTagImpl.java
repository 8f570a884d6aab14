package com.zalnono.testona.enumtag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.ITestonaExportSource;

import java.util.HashMap;
import java.util.Map;

/**
 * The selected value is kept in the tag's content under the key "selection".
 */
public class EnumTagImpl extends TagImpl implements EnumTag {

	private static final String SELECTION_KEY = "selection"; //$NON-NLS-1$

	private static final String PROPERTY_SECTION_CLASS = "com.zalnono.testona.sheet.EnumTagPropertySection"; //$NON-NLS-1$

	private static final String CONTRIBUTOR_ID = "com.zalnono.testona.diagram"; //$NON-NLS-1$

	public EnumTagImpl() {
		super();
	}

	@Override
	public String getSelection() {
		String selection = getContent().get(SELECTION_KEY);
		return selection == null ? "" : selection;
	}

	@Override
	public void setSelection(String value) {
		getContent().put(SELECTION_KEY, value);
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public Map<String, String> serialize() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(SELECTION_KEY, getSelection());
		return map;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		setSelection(attributes.get(SELECTION_KEY));
		return this;
	}

	/**
	 * An enumeration tag is only used as the data tag of a custom tag type, so it is offered
	 * only as the base of new custom tags.
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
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
			return new ITestonaExportSource() {
				@Override
				public String getStringRepresentation() {
					return getSelection();
				}
			};
		}
		return super.getAdapter(adapter);
	}

} // EnumTagImpl
