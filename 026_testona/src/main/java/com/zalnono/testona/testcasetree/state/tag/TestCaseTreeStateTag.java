package com.zalnono.testona.testcasetree.state.tag;

import com.zalnono.testona.Tag;

import java.util.List;

/**
 * The tag of a TestonaObject that keeps which columns of the test case tree the user showed or
 * hid in this file. The tree shows the default columns, minus the hidden, plus the shown ones.
 */
public interface TestCaseTreeStateTag extends Tag {

	String TAG_TYPE = "TestCaseTreeState";

	/**
	 * Returns the registered columns that are visible without any state of the file.
	 */
	List<String> getDefaultVisibleColumns();

	/**
	 * Returns the columns the user showed in this file.
	 */
	List<String> getFileVisibleColumns();

	/**
	 * Returns the columns the user hid in this file.
	 */
	List<String> getFileHiddenColumns();

	void addRegisteredColumn(String column);

	/**
	 * The column is gone from the tree, so the file forgets its state as well.
	 */
	void removeRegisteredColumn(String column);

	/**
	 * Records that the user showed (show true) or hid the column.
	 */
	void visibilityChange(String column, boolean show);

} // TestCaseTreeStateTag
