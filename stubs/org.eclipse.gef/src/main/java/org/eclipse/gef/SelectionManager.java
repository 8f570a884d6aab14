/*
 * Stand-in for GEF's SelectionManager, written for this project: keeps a viewer's selected edit
 * parts in order, the last one primary, sets their selection states and has the viewer tell its
 * listeners. An empty selection reads as the viewer's contents.
 */
package org.eclipse.gef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class SelectionManager {

	private EditPartViewer viewer;

	private Runnable notifier;

	private List<EditPart> selection = new ArrayList<>();

	public static SelectionManager createDefault() {
		return new SelectionManager();
	}

	protected SelectionManager() {
	}

	/**
	 * Binds this manager to its viewer; the notifier tells the viewer's listeners of a change.
	 */
	public void internalInitialize(EditPartViewer viewer, Runnable notifier) {
		this.viewer = viewer;
		this.notifier = notifier;
	}

	public List getSelectedEditParts() {
		return Collections.unmodifiableList(selection);
	}

	public ISelection getSelection() {
		if (selection.isEmpty() && viewer.getContents() != null) {
			return new StructuredSelection(viewer.getContents());
		}
		return new StructuredSelection(selection);
	}

	public void appendSelection(EditPart editpart) {
		if (!selection.isEmpty()) {
			selection.get(selection.size() - 1).setSelected(EditPart.SELECTED);
		}
		selection.remove(editpart);
		selection.add(editpart);
		editpart.setSelected(EditPart.SELECTED_PRIMARY);
		notifier.run();
	}

	public void deselect(EditPart editpart) {
		editpart.setSelected(EditPart.SELECTED_NONE);
		selection.remove(editpart);
		if (!selection.isEmpty()) {
			selection.get(selection.size() - 1).setSelected(EditPart.SELECTED_PRIMARY);
		}
		notifier.run();
	}

	public void deselectAll() {
		List<EditPart> old = selection;
		selection = new ArrayList<>();
		for (EditPart part : old) {
			part.setSelected(EditPart.SELECTED_NONE);
		}
		notifier.run();
	}

	/**
	 * Selects the edit parts of a structured selection, in its order; anything else in it is
	 * ignored.
	 */
	public void setSelection(ISelection newSelection) {
		if (!(newSelection instanceof IStructuredSelection)) {
			return;
		}
		List<EditPart> parts = new ArrayList<>();
		for (Object o : ((IStructuredSelection) newSelection).toList()) {
			if (o instanceof EditPart && !parts.contains(o)) {
				parts.add((EditPart) o);
			}
		}
		List<EditPart> old = selection;
		selection = parts;
		for (EditPart part : old) {
			if (!parts.contains(part)) {
				part.setSelected(EditPart.SELECTED_NONE);
			}
		}
		for (int i = 0; i < parts.size(); i++) {
			parts.get(i).setSelected(i == parts.size() - 1 ? EditPart.SELECTED_PRIMARY : EditPart.SELECTED);
		}
		notifier.run();
	}
}
