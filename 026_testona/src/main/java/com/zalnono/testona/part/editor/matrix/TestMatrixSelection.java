/*
 * Immutable value holding a test item, a tree item and a mark. All three are final, set once in
 * the constructor, and read back only through the getters.
 */
package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;

public class TestMatrixSelection {

	private final TestItem testItem;
	private final TreeItem treeItem;
	private final Mark mark;
	
	public TestMatrixSelection(TestItem testItem, TreeItem treeItem, Mark mark) {
		this.testItem = testItem;
		this.treeItem = treeItem;
		this.mark = mark;
	}
	
	public TestItem getTestItem() {
		return testItem;
	}
	
	public TreeItem getTreeItem() {
		return treeItem;
	}
	
	public Mark getMark() {
		return mark;
	}
	
}
