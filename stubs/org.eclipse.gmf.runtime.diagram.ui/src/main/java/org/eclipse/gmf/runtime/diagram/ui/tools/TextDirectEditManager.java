/*
 * Stand-in for GMF's TextDirectEditManager (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * edits the text of a label in place with a text cell editor.
 */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.TextCellEditor;

public class TextDirectEditManager extends DirectEditManagerBase {

	public TextDirectEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator) {
		super(source, editorType, locator);
	}

	/**
	 * @return the cell editor class for the edit part's label: a text cell editor
	 */
	public static Class getTextCellEditorClass(GraphicalEditPart source) {
		return TextCellEditor.class;
	}

	@Override
	protected void bringDown() {
		super.bringDown();
	}
}
