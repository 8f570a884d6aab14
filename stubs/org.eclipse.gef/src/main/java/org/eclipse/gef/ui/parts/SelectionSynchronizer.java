/*
 * Stand-in for GEF's ui.parts.SelectionSynchronizer, written for this project: keeps the selection
 * of several viewers of one model in step: a selection in one viewer selects the edit parts of the
 * same models in the others.
 */
package org.eclipse.gef.ui.parts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class SelectionSynchronizer implements ISelectionChangedListener {

	private final List<EditPartViewer> viewers = new ArrayList<>();

	private boolean synchronizing;

	public void addViewer(EditPartViewer viewer) {
		viewer.addSelectionChangedListener(this);
		viewers.add(viewer);
	}

	public void removeViewer(EditPartViewer viewer) {
		viewer.removeSelectionChangedListener(this);
		viewers.remove(viewer);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		if (synchronizing || !(event.getSelection() instanceof IStructuredSelection)) {
			return;
		}
		synchronizing = true;
		try {
			EditPartViewer source = (EditPartViewer) event.getSelectionProvider();
			for (EditPartViewer viewer : viewers) {
				if (viewer != source) {
					viewer.setSelection(convert((IStructuredSelection) event.getSelection(), viewer));
				}
			}
		} finally {
			synchronizing = false;
		}
	}

	/** The edit parts of the viewer for the models of the selected edit parts. */
	private StructuredSelection convert(IStructuredSelection selection, EditPartViewer viewer) {
		List<Object> parts = new ArrayList<>();
		for (Object o : selection.toList()) {
			if (o instanceof EditPart) {
				Object part = viewer.getEditPartRegistry().get(((EditPart) o).getModel());
				if (part != null) {
					parts.add(part);
				}
			}
		}
		return new StructuredSelection(parts);
	}
}
