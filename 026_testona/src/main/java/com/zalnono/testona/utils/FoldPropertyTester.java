/*
 * Answers fold, unfold and subtree visibility questions for a tree item, given either as its
 * diagram edit part or as its TreeItem model, using the first element of args as the question's
 * name, compared ignoring case. For a model item the edit part is looked up in the diagram of the
 * active Testona editor, so anchor checks depend on which editor is active. Unknown names and
 * other receiver types yield false.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.core.expressions.PropertyTester;

public class FoldPropertyTester extends PropertyTester {

	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {

		// A null args array or a null first element returns false before the cast to String.
		if (args == null) {
			return false;
		} else {
			if (args[0] == null) {
				return false;
			}
		}

		final String arg = (String) args[0];

		if (receiver instanceof TestonaTreeItemEditPart) {
			TestonaTreeItemEditPart receiverEditPart = (TestonaTreeItemEditPart) receiver;

			final TreeItem item = DiagramHelper.getModelElementByEditPart(
					receiverEditPart, TreeItem.class);

			// Toggle requests are always enabled for an edit part receiver, whatever its collapse
			// state; the TreeItem branch has no such case and gives false for them.
			if (arg.equalsIgnoreCase("toggleSubtree")
					|| arg.equalsIgnoreCase("toggleFold")) {
				return true;
			}

			// "fold" needs an expanded item with at least one child, so an expanded leaf gives
			// false.
			if (arg.equalsIgnoreCase("fold") && !item.isCollapsed()
					&& item.getChildren().size() > 0) {
				return true;
			} else if (arg.equalsIgnoreCase("unfold") && item.isCollapsed()) {
				// An anchored edit part cannot be unfolded or have its subtree shown; "showanchor"
				// is the inverse and is true only for anchors.
				if (receiverEditPart.isAnchor()) {
					return false;
				}
				return true;
			} else if (arg.equalsIgnoreCase("showsubtree") && item.isCollapsed()) {
				if (receiverEditPart.isAnchor()) {
					return false;
				}
				return true;
			} else if (arg.equalsIgnoreCase("showsubtreeVISIBLE")) {
				if (receiverEditPart.isAnchor()) {
					return false;
				}
				return true;
			} else if (arg.equalsIgnoreCase("showanchor")) {
				if (receiverEditPart.isAnchor()) {
					return true;
				}
				return false;
			}
		}

		// Also reached when an edit part receiver had an unmatched name, but then this instanceof
		// fails and the method returns false.
		if (receiver instanceof TreeItem) {
			final TreeItem item = (TreeItem) receiver;

			if (arg.equalsIgnoreCase("fold") && !item.isCollapsed()
					&& item.getChildren().size() > 0) {
				return true;
			} else if (arg.equalsIgnoreCase("unfold") && item.isCollapsed()) {
				// The edit part is resolved by model element from the active editor's diagram and
				// cast, then the same anchor rules as the edit part branch apply.
				ITestonaEditor cteDiagramEditor = EditorHelper
						.getActiveTestonaEditor();
				TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper
						.getEditPartByModelElement(cteDiagramEditor
								.getTestonaDiagram(), item);
				if (editPart.isAnchor()) {
					return false;
				}
				return true;
			} else if (arg.equalsIgnoreCase("showsubtree") && item.isCollapsed()) {
				ITestonaEditor cteDiagramEditor = EditorHelper
						.getActiveTestonaEditor();
				TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper
						.getEditPartByModelElement(cteDiagramEditor
								.getTestonaDiagram(), item);
				if (editPart.isAnchor()) {
					return false;
				}
				return true;
			} else if (arg.equalsIgnoreCase("showsubtreeVISIBLE")) {
				ITestonaEditor cteDiagramEditor = EditorHelper
						.getActiveTestonaEditor();
				TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper
						.getEditPartByModelElement(cteDiagramEditor
								.getTestonaDiagram(), item);
				if (editPart.isAnchor()) {
					return false;
				}
				return true;
			} else if (arg.equalsIgnoreCase("showanchor")) {
				ITestonaEditor cteDiagramEditor = EditorHelper
						.getActiveTestonaEditor();
				TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper
						.getEditPartByModelElement(cteDiagramEditor
								.getTestonaDiagram(), item);
				if (editPart.isAnchor()) {
					return true;
				}
				return false;
			}
		}

		return false;
	}

}
