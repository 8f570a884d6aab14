package com.zalnono.testona.testcasetree.state.tag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.testcasetree.state.tag.TestCaseTreeStateTag;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The column lists are kept in fields, not in the tag's content, because the user changes them
 * through menu actions outside of any write transaction; they reach the file when it is saved,
 * under the keys "visible" and "hidden" as names joined by ";".
 */
public class TestCaseTreeStateTagImpl extends TagImpl implements TestCaseTreeStateTag {

	private static final String VISIBLE_KEY = "visible"; //$NON-NLS-1$

	private static final String HIDDEN_KEY = "hidden"; //$NON-NLS-1$

	private static final String SEPARATOR = ";"; //$NON-NLS-1$

	private final List<String> registeredColumns = new ArrayList<String>();

	private final List<String> visibleColumns = new ArrayList<String>();

	private final List<String> hiddenColumns = new ArrayList<String>();

	/**
	 * Only the TestonaObject carries this tag, and every TestonaObject does.
	 */
	public TestCaseTreeStateTagImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}

	/**
	 * None: the test case tree shows only its head column by default, and that one is not
	 * registered.
	 */
	@Override
	public List<String> getDefaultVisibleColumns() {
		return Collections.emptyList();
	}

	@Override
	public List<String> getFileVisibleColumns() {
		return Collections.unmodifiableList(visibleColumns);
	}

	@Override
	public List<String> getFileHiddenColumns() {
		return Collections.unmodifiableList(hiddenColumns);
	}

	@Override
	public void addRegisteredColumn(String column) {
		if (!registeredColumns.contains(column)) {
			registeredColumns.add(column);
		}
	}

	@Override
	public void removeRegisteredColumn(String column) {
		registeredColumns.remove(column);
		visibleColumns.remove(column);
		hiddenColumns.remove(column);
	}

	/**
	 * Only columns of the tree are recorded.
	 */
	@Override
	public void visibilityChange(String column, boolean show) {
		if (!registeredColumns.contains(column)) {
			return;
		}
		(show ? hiddenColumns : visibleColumns).remove(column);
		List<String> target = show ? visibleColumns : hiddenColumns;
		if (!target.contains(column)) {
			target.add(column);
		}
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 * Empty lists are left out, so a file without column changes stores no such tag.
	 */
	@Override
	public Map<String, String> serialize() {
		Map<String, String> map = new HashMap<String, String>();
		if (!visibleColumns.isEmpty()) {
			map.put(VISIBLE_KEY, String.join(SEPARATOR, visibleColumns));
		}
		if (!hiddenColumns.isEmpty()) {
			map.put(HIDDEN_KEY, String.join(SEPARATOR, hiddenColumns));
		}
		return map;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		visibleColumns.clear();
		hiddenColumns.clear();
		visibleColumns.addAll(split(attributes.get(VISIBLE_KEY)));
		hiddenColumns.addAll(split(attributes.get(HIDDEN_KEY)));
		return this;
	}

	private static List<String> split(String names) {
		return names == null || names.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(names.split(SEPARATOR));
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

} // TestCaseTreeStateTagImpl
