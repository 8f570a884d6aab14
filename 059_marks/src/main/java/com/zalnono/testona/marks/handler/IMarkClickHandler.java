/*
 * Contract for turning mark clicks into model changes. Implementations receive a visual
 * representation and a transactional editing domain through setters, then handle clicks with
 * modifier keys and explicit mark-type assignments on test and tree items.
 */
package com.zalnono.testona.marks.handler;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.utilities.ModifierKeys;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public interface IMarkClickHandler {

	/**
	 * Reacts to one click on the cell of a test item and a tree item, and the pressed modifier
	 * keys are available to change the reaction.
	 */
	void clickMark(TestItem testItemAtomic, TreeItem treeItem, ModifierKeys modifierKeys);
	
	void setMarkType(TestItem testItem, TreeItem treeItem, MarkType markType);

	VisualMarkRepresentation getRepresentation();
	void setRepresentation(VisualMarkRepresentation visualMarkRepresentation);
	
	TransactionalEditingDomain getDomain();
	void setDomain(TransactionalEditingDomain domain);	
}
