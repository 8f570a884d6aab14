/*
 * Base for drop listeners on rule buttons: it records the drop operation the user chose, turns a
 * default drop into a copy, and derives from the recorded operation the brackets and operator
 * wrapping a drop should use.
 */
package com.zalnono.testona.utils;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;

public abstract class TestonaRuleDropTargetAdapter extends DropTargetAdapter {

	/**
	 * Holds the event detail before the default-to-copy rewrite, so a default drop reaches
	 * fillGlobalStartAndStop as DROP_DEFAULT and leaves everything empty.
	 */
	protected int orgDetail = DND.DROP_NONE;
	protected String globalStart = "";
	protected String globalStop = "";
	protected boolean surroundWithOperators = false;
	
	
	@Override
	public void dragEnter(DropTargetEvent e) {
		orgDetail = e.detail;
		if (e.detail == DND.DROP_DEFAULT) {
			e.detail = DND.DROP_COPY;
		}
	}
	
	@Override
	public void dragOperationChanged(DropTargetEvent e) {
		orgDetail = e.detail;
		if (e.detail == DND.DROP_DEFAULT) {
			e.detail = DND.DROP_COPY;
		}
	}
	
	protected void fillGlobalStartAndStop() {
		initGlobalStartAndStop();
		// Copy gives brackets and operators, move gives brackets only, link gives operators only;
		// any other value keeps the cleared defaults.
		switch (orgDetail) {
			case DND.DROP_COPY:
				globalStart = "(";
				globalStop = ")";
				surroundWithOperators = true;
				break;
			case DND.DROP_MOVE:
				globalStart = "(";
				globalStop = ")";
				break;
			case DND.DROP_LINK:
				surroundWithOperators = true;
				break;
			default:
				break;
		}
	}
	
	/**
	 * find the button which send the drop event
	 * @param e - DropEvent
	 * @param buttons - Buttons of the Rule
	 * @return the index of the button or -1 when not found
	 */
	protected int findButton(DropTargetEvent e, Button[] buttons) {
		int result = -1;
		if (e == null) {
			return result;
		}
		if ((e.getSource() != null) && (e.getSource() instanceof DropTarget)) {
			DropTarget target = (DropTarget) e.getSource();
			Control control = target.getControl();
			if (control == null) {
				return result;
			}
			// The loop does not stop at a match, so a button listed twice yields its last index.
			for (int i = 0; i < buttons.length; i++) {
				Button b = buttons[i];
				if (control == b) {
					result = i;
				}
			}
		}
		return result;
	}
	
	protected void initGlobalStartAndStop() {
		surroundWithOperators = false;
		globalStart = "";
		globalStop = "";
	}

}
