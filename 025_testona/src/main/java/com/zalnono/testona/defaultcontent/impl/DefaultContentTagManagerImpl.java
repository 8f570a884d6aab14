package com.zalnono.testona.defaultcontent.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.defaultcontent.DefaultContentTagManager;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

/**
 * Default texts are kept in the tag's content, keyed by tag type. An empty default counts as no
 * default.
 */
public class DefaultContentTagManagerImpl extends TagImpl implements DefaultContentTagManager {

	public DefaultContentTagManagerImpl() {
		super();
		// only the TESTONA object carries this tag
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}

	public boolean hasDefaultContent(String tagType) {
		String defaultContent = getDefaultContent(tagType);
		return defaultContent != null && !defaultContent.isEmpty();
	}

	/**
	 * Returns the default text of the tag type, null if it has none.
	 */
	public String getDefaultContent(String tagType) {
		return getContent().get(tagType);
	}

	public void setDefaultContent(String tagType, String defaultContent) {
		getContent().put(tagType, defaultContent);
	}

	/**
	 * Moves the default text of a renamed tag type to its new name.
	 */
	public void renameTag(String oldTagType, String newTagType) {
		if (!getContent().containsKey(oldTagType)) {
			return;
		}
		getContent().put(newTagType, getContent().removeKey(oldTagType));
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public Map<String, String> serialize() {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : getContent().entrySet()) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		getContent().clear();
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			getContent().put(entry.getKey(), entry.getValue());
		}
		return this;
	}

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
		return false;
	}

	@Override
	public boolean isModifiable() {
		return false;
	}

} // DefaultContentTagManagerImpl
