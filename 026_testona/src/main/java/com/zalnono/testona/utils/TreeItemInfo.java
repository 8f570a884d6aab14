/*
 * Holds a tree item with its horizontal position and leaf flag, fixed at construction, and a
 * visibility flag that alone can change later through setVisible.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.TreeItem;

public class TreeItemInfo {
	private final TreeItem treeItem;
	private final int xPos;
	private final boolean isLeaf;
	private boolean isVisible;


	public TreeItemInfo(TreeItem treeItem, int xPos, boolean isLeaf, boolean isVisible) {
		this.treeItem = treeItem;
		this.xPos = xPos;
		this.isLeaf = isLeaf;
		this.isVisible = isVisible;
	}


	public TreeItem getTreeItem() {
		return treeItem;
	}

	public int getXPos() {
		return xPos;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}
}
