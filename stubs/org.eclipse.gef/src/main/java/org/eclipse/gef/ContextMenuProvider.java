/*
 * Stand-in for GEF's ContextMenuProvider, written for this project: a viewer's context menu,
 * rebuilt by buildContextMenu each time it is shown.
 */
package org.eclipse.gef;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

public abstract class ContextMenuProvider extends MenuManager implements IMenuListener {

	private EditPartViewer viewer;

	public ContextMenuProvider(EditPartViewer viewer) {
		this.viewer = viewer;
		setRemoveAllWhenShown(true);
		addMenuListener(this);
	}

	public abstract void buildContextMenu(IMenuManager menu);

	public void menuAboutToShow(IMenuManager menu) {
		buildContextMenu(menu);
	}

	protected EditPartViewer getViewer() {
		return viewer;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}
}
