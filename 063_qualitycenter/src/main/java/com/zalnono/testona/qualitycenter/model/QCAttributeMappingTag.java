/*
 * Attaches an AttributeMappingState to a model object as a tag and converts it to and from a map
 * of strings. serialize marshals the state to XML under one key, and unserialize reads that key
 * back into the state, so both depend on the same key and root type. The tag is hidden from the
 * context menu and the tag manager, and it cannot be extended.
 */
package com.zalnono.testona.qualitycenter.model;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXB;

public class QCAttributeMappingTag extends TagImpl implements Tag {

	public static final String TAG_TYPE = "QCAttributeMappingTag";

	public static final String ATTRIBUTE_MAPPING_KEY = "AttributeMapping";

	private AttributeMappingState attributeMappingState;

	public QCAttributeMappingTag() {
		initPermissions();
	}

	private void initPermissions() {
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}

	/**
	 * @return the attributeMappingState
	 */
	public AttributeMappingState getAttributeMappingState() {
		return attributeMappingState;
	}

	/**
	 * @param attributeMappingState the attributeMappingState to set
	 */
	public void setAttributeMappingState(AttributeMappingState attributeMappingState) {
		this.attributeMappingState = attributeMappingState;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see com.zalnono.testona.Tag#serialize()
	 */
	@Override
	public Map<String, String> serialize() {
		// Returns an empty map when there is no state or when marshalling fails, and the failure
		// is logged. Otherwise the map holds exactly one entry, whose value is the whole XML
		// document.
		StringWriter sw = new StringWriter();
		Map<String, String> map = new HashMap<String, String>();
		if (attributeMappingState == null) {
			return map;
		}
		try {
			JAXB.marshal(attributeMappingState, sw);
		} catch (javax.xml.bind.DataBindingException e) {
			Logger.error(e);
			return map;
		}
		map.put(ATTRIBUTE_MAPPING_KEY, sw.toString());
		return map;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see com.zalnono.testona.Tag#unserialize(java.util.Map)
	 */
	@Override
	public Tag unserialize(Map<String, String> map) {
		// A map without the key leaves the current state untouched. On a parse error the error is
		// logged and the previous state also stays, so every path returns this.
		String mapping = map.get(ATTRIBUTE_MAPPING_KEY);
		if (mapping == null)
			return this;
		StringReader sr = new StringReader(mapping);
		try {
			this.attributeMappingState = JAXB.unmarshal(sr, AttributeMappingState.class);
		} catch (javax.xml.bind.DataBindingException e) {
			Logger.error(e);
		}
		return this;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see com.zalnono.testona.Tag#getTagType()
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see com.zalnono.testona.Tag#showInContextMenu()
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see com.zalnono.testona.Tag#showInTagManagerGui()
	 */
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see com.zalnono.testona.Tag#isExtendable()
	 */
	@Override
	public boolean isExtendable() {
		return false;
	}
}
