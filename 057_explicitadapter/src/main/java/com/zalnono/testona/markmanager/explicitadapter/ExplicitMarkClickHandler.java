/*
 * Applies a click to the mark of a test item at a tree position. It returns early on null
 * arguments and on an unresolvable target tree item, and purges parent marks before the new state
 * is set. A plain click toggles between Marked and NoMark, Shift sets DontCare, and other
 * modifiers change nothing.
 */
package com.zalnono.testona.markmanager.explicitadapter;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.marks.handler.AbstractMarkClickHandler;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.utilities.ModifierKeys;

public class ExplicitMarkClickHandler extends AbstractMarkClickHandler {

	@Override
	public final void clickMark(TestItem testElem, TreeItem treeElem, ModifierKeys modifier) {
		if (testElem == null || treeElem == null || modifier == null) {
			return;
		}

		treeElem = getTargetTreeItem(testElem, treeElem);
		if (treeElem == null) {
			return;
		}

		MarkUtils.purgeParentMarks(testElem, treeElem);

		switch (modifier) {
		case None:
			VisualMarkState currentMarkState = representation.getMarkState(testElem, treeElem);

			// Every state except Marked, including DontKnow, DontCare and Mixed, becomes Marked,
			// so a plain click never produces DontCare.
			switch (currentMarkState) {
			case DontKnow:
			case DontCare:
			case Mixed:
			case NoMark:
				setMarkState(testElem, treeElem, VisualMarkState.Marked);
				break;
			case Marked:
				setMarkState(testElem, treeElem, VisualMarkState.NoMark);
				break;
			default:
				break;
			}
			break;
		case Shift:
			setMarkState(testElem, treeElem, VisualMarkState.DontCare);
			break;
		default:
			break;
		}
	}
}
