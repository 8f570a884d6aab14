/*
 * Turns a click on a mark cell into a change of mark state and type; only no-modifier and Shift
 * clicks have any effect.
 */
package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.marks.handler.AbstractMarkClickHandler;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.utilities.ModifierKeys;

/**
 * Handles clicks on marks with implicit and explicit mark types.
 */
public class ImplicitMarkClickHandler extends AbstractMarkClickHandler {

	public void clickMark(TestItem testItem, TreeItem treeItem, ModifierKeys mod) {
		if (testItem == null || treeItem == null || mod == null) {
			return;
		}

		// The clicked tree item may be redirected; a null result means there is nothing to mark.
		treeItem = getTargetTreeItem(testItem, treeItem);

		if (treeItem == null) {
			return;
		}

		// Parent marks are purged before the mark is read, so the decisions below see the state
		// after purging.
		MarkUtils.purgeParentMarks(testItem, treeItem);

		Mark mark = representation.getMark(testItem, treeItem);
		// With no mark the type is null, and isAnyImplicitType(null) is false, so the else branch
		// handles it.
		MarkType type = ((mark == null) ? null : mark.getMarkType());

		if (mod == ModifierKeys.None) {
			if (IMMAUtils.isAnyImplicitType(type)) {
				// An implicit mark belonging to another tree item is first turned into a mark on
				// this item before its type is set.
				if (mark != null && mark.getClassRef() != treeItem) {
					setMarkState(testItem, treeItem, VisualMarkState.Marked);
				}
				// Implicit becomes explicit, e.g. "circle" maps to "solidcircle" through the pair
				// table.
				setMarkType(testItem, treeItem,
						IMMAUtils.getExplicitType(type));
			} else {
				VisualMarkState markState = representation.getMarkState(
						testItem, treeItem);

				// A marked atomic item is simply unmarked; a group is unmarked only if no atomic
				// descendant shows a non-explicit type, otherwise it is made explicit.
				if (markState == VisualMarkState.Marked) {
					if (testItem instanceof TestItemAtomic) {
						//Mark kann enfernt werden
						setMarkState(testItem, treeItem, VisualMarkState.NoMark);
					} else if (IMMAUtils.containsImplicitChild(testItem, treeItem, this.representation)) {
						//Mark kann nun nicht mehr restlos entfernt werden
						//es muss ein expliziter type erzeugt werden
						setMarkType(testItem, treeItem,
								IMMAUtils.getExplicitType(type));
					} else {
						//Mark kann entfernt werden
						setMarkState(testItem, treeItem, VisualMarkState.NoMark);
					}

				} else {
					// Unmarked cells become marked; groups additionally get an explicit type,
					// atomic items keep whatever type setMarkState gives.
					setMarkState(testItem, treeItem, VisualMarkState.Marked);
					if (!(testItem instanceof TestItemAtomic)) {
						setMarkType(testItem, treeItem,
								IMMAUtils.getExplicitType(type));
					}
				}
			}

		} else if (mod == ModifierKeys.Shift) {
			// Only "triangle" is both implicit and don't-care, so only that type takes this
			// branch.
			if (IMMAUtils.isAnyImplicitType(type)
					&& IMMAUtils.isDCType(type)) {
				setMarkType(testItem, treeItem,
						IMMAUtils.getExplicitType(type));
			} else {
				VisualMarkState state = representation.getMarkState(testItem,
						treeItem);
				// A cell that is already don't-care is left unchanged; otherwise it gets the
				// explicit don't-care type, which is always "solidtriangle".
				if (state != VisualMarkState.DontCare) {
					setMarkState(testItem, treeItem,
							VisualMarkState.DontCare);
					setMarkType(testItem, treeItem,
							IMMAUtils.getExplicitDCType(type));
				}
			}
		}
	}

}
