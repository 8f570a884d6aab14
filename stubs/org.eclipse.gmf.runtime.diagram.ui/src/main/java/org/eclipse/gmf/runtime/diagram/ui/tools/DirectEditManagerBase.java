/*
 * Stand-in for GMF's DirectEditManagerBase (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * direct edit manager whose cell editor starts with the edit text of its text-aware edit part.
 */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;

public abstract class DirectEditManagerBase extends DirectEditManager {

	public DirectEditManagerBase(GraphicalEditPart source, Class editorType, CellEditorLocator locator) {
		super(source, editorType, locator);
	}

	@Override
	protected void initCellEditor() {
		if (getEditPart() instanceof ITextAwareEditPart) {
			String text = ((ITextAwareEditPart) getEditPart()).getEditText();
			getCellEditor().setValue(text == null ? "" : text); //$NON-NLS-1$
		}
	}

	@Override
	protected void bringDown() {
		super.bringDown();
	}

	@Override
	protected void commit() {
		super.commit();
	}

	@Override
	protected void unhookListeners() {
		super.unhookListeners();
	}
}
