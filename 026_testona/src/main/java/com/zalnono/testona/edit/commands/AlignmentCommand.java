/*
 * Sets the text alignment of a tree item's diagram node inside a recording command. doExecute
 * finds the notation node for the item and applies the alignment to the first TextStyle in the
 * node's styles. If the node has no TextStyle yet, one is created and attached first.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.styles.StylesFactory;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.TextStyle;

public class AlignmentCommand extends RecordingCommand{

	private TextAlignment alignment;
	
	private TreeItem treeItem;
	
	public AlignmentCommand(TransactionalEditingDomain domain, TextAlignment alignment, TreeItem treeItem){
		super(domain, "Align text");
		this.alignment = alignment;
		this.treeItem = treeItem;
	}
	
	@Override
	protected void doExecute() {
		Node node = ModelHelper.getNodeByModelElement(treeItem);
		TextStyle textStyle = getTextStyle(node);
		textStyle.setTextAlignment(alignment);
	}
	
	private TextStyle getTextStyle(Node node) {
		// The first TextStyle found is used, so any later ones are never changed.
		for (Object style : node.getStyles()) {
			if (style instanceof TextStyle) {
				return (TextStyle) style;
			}
		}
		// The new style is added to the node, so a later alignment change finds it rather than
		// adding another.
		TextStyle textStyle = StylesFactory.eINSTANCE.createTextAlignmentStyle();
		node.getStyles().add(textStyle);
		return textStyle;
	}

}
