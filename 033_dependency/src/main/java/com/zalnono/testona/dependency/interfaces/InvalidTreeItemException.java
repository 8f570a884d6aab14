/*
 * Checked exception that names the tree item a dependency operation found invalid; getMessage
 * appends the item's name and ID, so the single-item constructor yields "Invalid TreeItem: <name>
 * (ID: <id>)".
 */
package com.zalnono.testona.dependency.interfaces;

import com.zalnono.testona.TreeItem;

public class InvalidTreeItemException extends Exception {
	private static final long serialVersionUID = -5375862114998016899L;
	
	private TreeItem treeItem;
	/**
	 * Stays -1 when built from a message alone or a null item, and the name then shows as "null".
	 */
	private int id = -1;

	public InvalidTreeItemException(final String _message) {
		super(_message);
	}
	
	public InvalidTreeItemException(final TreeItem _classNode) {
		this(_classNode, "Invalid TreeItem");
	}
	
	public InvalidTreeItemException(final TreeItem _classNode, final String _message) {
		super(_message);
		
		treeItem = _classNode;
		if (_classNode != null) {
			id = _classNode.getId();
		}
	}
	
	@Override
	public String getMessage() {
		final StringBuilder sb = new StringBuilder(super.getMessage());
		sb.append(": ");
		sb.append(treeItem != null ? treeItem.getName() : "null");
		sb.append(" (ID: ");
		sb.append(id);
		sb.append(')');
		
		return sb.toString();
	}
}
