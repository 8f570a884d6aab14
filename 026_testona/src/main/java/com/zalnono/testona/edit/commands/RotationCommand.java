/*
 * Sets the same rotation value on the notation node of each given tree item, inside one recorded
 * transaction. A node that has no RotationStyle gets a new one first.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.styles.StylesFactory;
import com.zalnono.testona.util.ModelHelper;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Node;

public class RotationCommand extends RecordingCommand {

	private int dir;
	private List<TreeItem> treeItems;

	public RotationCommand(TransactionalEditingDomain domain, String label, int dir, List<TreeItem> treeItems) {
		super(domain, label);
		this.dir = dir;
		this.treeItems = treeItems;
	}

	@Override
	protected void doExecute() {
		for (TreeItem t : treeItems) {
			Node node = ModelHelper.getNodeByModelElement(t);
			RotationStyle rotationStyle = getRotationStyle(node, true);
			rotationStyle.setRotation(dir);
		}
	}	

	/**
	 * Returns the node's first RotationStyle. Otherwise it makes a new style, which is attached to
	 * the node only when createIfMissing is true, so with false the caller gets a style the node
	 * does not hold.
	 */
	private RotationStyle getRotationStyle(Node node, boolean createIfMissing){
		for (Object style : node.getStyles()) {
			if(style instanceof RotationStyle){
				return ((RotationStyle)style);
			}
		}

		// If the style doesn't exist, create a new one!
		RotationStyle rotationStyle = StylesFactory.eINSTANCE.createRotationStyle();

		if(createIfMissing){
			node.getStyles().add(rotationStyle);
		}

		return rotationStyle;
	}
}
