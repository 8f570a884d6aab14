/*
 * Stand-in for GEF's tools.DirectEditManager, written for this project: edits an edit part in
 * place. show() opens a cell editor of the given type on the viewer's control, placed by the
 * locator; applying its value executes the edit part's command for a direct-edit request, and
 * applying or cancelling brings the editor down.
 */
package org.eclipse.gef.tools;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.widgets.Composite;

public abstract class DirectEditManager {

	private final GraphicalEditPart source;

	private final Class editorType;

	private final CellEditorLocator locator;

	private CellEditor cellEditor;

	private DirectEditRequest request;

	private boolean committing;

	private final ICellEditorListener cellEditorListener = new ICellEditorListener() {

		public void applyEditorValue() {
			commit();
		}

		public void cancelEditor() {
			bringDown();
		}

		public void editorValueChanged(boolean oldValidState, boolean newValidState) {
			// the value is read when it is applied
		}
	};

	public DirectEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator) {
		this.source = source;
		this.editorType = editorType;
		this.locator = locator;
	}

	public void show() {
		if (cellEditor != null) {
			return;
		}
		cellEditor = createCellEditorOn((Composite) source.getViewer().getControl());
		if (cellEditor == null) {
			return;
		}
		initCellEditor();
		cellEditor.activate();
		locator.relocate(cellEditor);
		cellEditor.getControl().setVisible(true);
		cellEditor.addListener(cellEditorListener);
		cellEditor.setFocus();
	}

	/**
	 * A cell editor of the editor type, made through its constructor that takes the parent.
	 */
	protected CellEditor createCellEditorOn(Composite composite) {
		try {
			return (CellEditor) editorType.getConstructor(Composite.class).newInstance(composite);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create cell editor " + editorType, e); //$NON-NLS-1$
		}
	}

	protected abstract void initCellEditor();

	protected void unhookListeners() {
		if (cellEditor != null) {
			cellEditor.removeListener(cellEditorListener);
		}
	}

	protected void commit() {
		if (committing) {
			return;
		}
		committing = true;
		try {
			if (cellEditor != null && cellEditor.isDirty()) {
				source.getViewer().getEditDomain().getCommandStack().execute(source.getCommand(getDirectEditRequest()));
			}
		} finally {
			bringDown();
			committing = false;
		}
	}

	protected void bringDown() {
		unhookListeners();
		if (cellEditor != null) {
			cellEditor.deactivate();
			cellEditor.dispose();
		}
		cellEditor = null;
		request = null;
	}

	protected CellEditor getCellEditor() {
		return cellEditor;
	}

	protected DirectEditRequest getDirectEditRequest() {
		if (request == null) {
			request = new DirectEditRequest();
			request.setCellEditor(cellEditor);
		}
		return request;
	}

	protected GraphicalEditPart getEditPart() {
		return source;
	}
}
