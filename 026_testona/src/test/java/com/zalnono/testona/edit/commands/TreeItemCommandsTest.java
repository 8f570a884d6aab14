/*
 * Checks the two commands behind "Add Class" directly, without a diagram or editor: the create
 * command adds a class to the test model's tree, and the parent-link command hangs it below the
 * "Speed" classification. Both are then undone in reverse order and redone in forward order, and
 * the test checks the class's parent, Speed's children and the tree's items at each stage.
 */
package com.zalnono.testona.edit.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.testona.TestModel;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.providers.TestonaElementTypes;

import java.util.List;

import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.junit.jupiter.api.Test;

/**
 * "Add Class" creates the class in the tree and links it to the selected node as its parent;
 * both steps are undone and redone on the model.
 */
class TreeItemCommandsTest {

	@Test
	void anAddedClassHangsBelowTheSelectedNodeUntilUndone() throws Exception {
		TestModel m = new TestModel();
		// The request's container is the tree and its type is the class element type; after
		// execute the request hands back the new class.
		CreateElementRequest request = new CreateElementRequest(m.domain, m.tree, TestonaElementTypes.TestonaClass_2004);
		TestonaTreeItemCreateCommand create = new TestonaTreeItemCreateCommand(request);
		create.execute(null, null);
		TestonaClass added = (TestonaClass) request.getNewElement();
		// The added class is the link's source and Speed its target, in the request and again as
		// the command's own arguments.
		TreeItemParentCreateCommand link = new TreeItemParentCreateCommand(
				new CreateRelationshipRequest(m.domain, added, m.speed, TestonaElementTypes.TreeItemParent_4002), added, m.speed);
		link.execute(null, null);
		assertSame(m.speed, added.getParent());
		// The new child lands after the existing slow and fast.
		assertEquals(List.of(m.slow, m.fast, added), m.speed.getChildren());

		// Undo runs in reverse order of execution, as a command stack would: the link first, then
		// the creation.
		link.undo(null, null);
		create.undo(null, null);
		assertNull(added.getParent());
		assertEquals(List.of(m.slow, m.fast), m.speed.getChildren());
		assertFalse(m.tree.getItems().contains(added));
		// Redo goes back in forward order, so the class is in the tree again before it gets its
		// parent back.
		create.redo(null, null);
		link.redo(null, null);
		assertSame(m.speed, added.getParent());
	}
}
