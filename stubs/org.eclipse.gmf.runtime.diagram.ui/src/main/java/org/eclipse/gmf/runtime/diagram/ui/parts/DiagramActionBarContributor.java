/*
 * Stand-in for GMF's DiagramActionBarContributor (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: the action bar contributor of a diagram editor; it hands the editor's global actions to the action bars.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public abstract class DiagramActionBarContributor extends ActionBarContributor {

	public DiagramActionBarContributor() {
		super();
	}

	protected abstract String getEditorId();

	protected abstract Class getEditorClass();

	@Override
	public void init(IActionBars bars, IWorkbenchPage page) {
		super.init(bars, page);
	}

	@Override
	protected void buildActions() {
		// the global actions come from the editor's global action handlers
	}

	@Override
	protected void declareGlobalActionKeys() {
		// none beyond the workbench's
	}

	@Override
	public void setActiveEditor(IEditorPart editor) {
		super.setActiveEditor(editor);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
