/*
 * Keeps an auto-layout tag's settings as one style string in the tag's content map under "style".
 * Each read parses that string with TestonaCSS, and each write rewrites the whole string. Getters
 * fall back to alignment 0.0, distance 16 and type 1 when a key is absent. The constructor sets
 * which tree element types may carry the tag.
 */
package com.zalnono.testona.autolayout.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.TestonaCSS;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout is kept in the tag's content under the key "style" as one style string, e.g.
 * "position:fixed; alignment:0.5; distParent:16; distX:16; distY:16; type:1". Values missing from
 * it take the defaults.
 */
public class AutoLayoutImpl extends TagImpl implements AutoLayout {

	private static final String STYLE_SERIALISATION_KEY = "style"; //$NON-NLS-1$

	private static final String POSITION = "position"; //$NON-NLS-1$
	private static final String ALIGNMENT = "alignment"; //$NON-NLS-1$
	private static final String DIST_PARENT = "distParent"; //$NON-NLS-1$
	private static final String DIST_X = "distX"; //$NON-NLS-1$
	private static final String DIST_Y = "distY"; //$NON-NLS-1$
	private static final String TYPE = "type"; //$NON-NLS-1$

	private static final float ALIGNMENT_DEFAULT = 0.0f;
	private static final int DIST_DEFAULT = 16;
	private static final int TYPE_DEFAULT = 1;

	private static final String PROPERTY_SECTION_CLASS = "com.zalnono.testona.sheet.AutoLayoutPropertySection"; //$NON-NLS-1$

	private static final String CONTRIBUTOR_ID = "com.zalnono.testona.diagram"; //$NON-NLS-1$

	/**
	 * The tree and each of its elements carry a layout.
	 */
	public AutoLayoutImpl() {
		super();
		// Every element type is forbidden first; the four calls below then mark the tree and its
		// element types as required.
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaTree.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestonaComposition.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestonaClassification.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestonaClass.class, Permission.REQUIRED);
	}

	private TestonaCSS getStyle() {
		// A missing style gives an empty TestonaCSS, so every getter then returns its default.
		String style = getContent().get(STYLE_SERIALISATION_KEY);
		return style == null ? new TestonaCSS() : new TestonaCSS(style);
	}

	private void setStyleValue(String key, String value) {
		// Parses the current string, changes one key and writes the whole string back, so the
		// other keys are kept; e.g. setting distX on "type:2" keeps type:2.
		TestonaCSS style = getStyle();
		style.setValue(key, value);
		getContent().put(STYLE_SERIALISATION_KEY, style.toCSS());
	}

	private int getIntValue(String key, int defaultValue) {
		String value = getStyle().getValue(key);
		// A value that is not an integer makes Integer.parseInt throw NumberFormatException
		// instead of returning the default.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	@Override
	public float getAlignment() {
		String value = getStyle().getValue(ALIGNMENT);
		// "alignment:0.5" gives 0.5f and an absent key gives 0.0f; a non-numeric value makes
		// Float.parseFloat throw.
		return value == null ? ALIGNMENT_DEFAULT : Float.parseFloat(value);
	}

	@Override
	public void setAlignment(float value) {
		setStyleValue(ALIGNMENT, Float.toString(value));
	}

	@Override
	public int getDistParent() {
		return getIntValue(DIST_PARENT, DIST_DEFAULT);
	}

	@Override
	public void setDistParent(int value) {
		setStyleValue(DIST_PARENT, Integer.toString(value));
	}

	@Override
	public int getDistX() {
		return getIntValue(DIST_X, DIST_DEFAULT);
	}

	@Override
	public void setDistX(int value) {
		setStyleValue(DIST_X, Integer.toString(value));
	}

	@Override
	public int getDistY() {
		return getIntValue(DIST_Y, DIST_DEFAULT);
	}

	@Override
	public void setDistY(int value) {
		setStyleValue(DIST_Y, Integer.toString(value));
	}

	@Override
	public int getType() {
		return getIntValue(TYPE, TYPE_DEFAULT);
	}

	@Override
	public void setType(int value) {
		setStyleValue(TYPE, Integer.toString(value));
	}

	@Override
	public boolean isFixed() {
		String value = getStyle().getValue(POSITION);
		// An absent position counts as not fixed; otherwise TestonaCSS matches the value against
		// the pair in VALUE_FIXED.
		return value != null && TestonaCSS.getBooleanValue(VALUE_FIXED, value);
	}

	@Override
	public void setFixed(boolean value) {
		setStyleValue(POSITION, TestonaCSS.getStringValue(VALUE_FIXED, value));
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public Map<String, String> serialize() {
		Map<String, String> map = new HashMap<String, String>();
		// Writes the parsed style back out with toCSS rather than the stored string, so a missing
		// style is written as the CSS of an empty style.
		map.put(STYLE_SERIALISATION_KEY, getStyle().toCSS());
		return map;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		// Stores the incoming string unchanged; if the map has no "style" entry, null is stored
		// and getStyle later treats it as absent.
		getContent().put(STYLE_SERIALISATION_KEY, attributes.get(STYLE_SERIALISATION_KEY));
		return this;
	}

	@Override
	public boolean showInContextMenu() {
		// The layout tag is not offered in the context menu or the tag manager and cannot be
		// extended; it is edited in its own property tab through the section class below.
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

} // AutoLayoutImpl
