package com.zalnono.shared.database.ui.listeners;

import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ui.listeners.PrevoiusSelectionContentListener.Component;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Saves the path of the selected database item as the previous selection of the component, so a
 * PrevoiusSelectionContentListener can restore it the next time the tree is loaded. Only the
 * first selected element counts; other elements and empty selections save nothing.
 */
public class TreeViewerSaveSelectionListener implements ISelectionChangedListener {

	private final Component comp;

	public TreeViewerSaveSelectionListener(Component comp) {
		this.comp = comp;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}
		Object element = ((IStructuredSelection) selection).getFirstElement();
		if (element instanceof IDatabaseItemAdapter) {
			PrevoiusSelectionContentListener.savePrevSelection(comp, (IDatabaseItemAdapter) element);
		}
	}
}
