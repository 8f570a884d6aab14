/*
 * Base for set adapters that follow whichever Testona editor is active. init registers with the
 * global EditorListener and attaches to the current editor, and each editor switch moves a
 * ResourceSetListener from the old editor's editing domain to the new one's. Resource set changes
 * go to the subclass's resourceSetChanged, while editor switches, openings and closings trigger
 * its update. Subclasses call fireEvent to tell registered ISetAdapterListeners, such as a
 * CoverageModel that added this set, that their data changed.
 */
package com.zalnono.testona.utilities.matrix.model;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class ASetAdapter<T> implements ICoverageSetAdapter<T> {
	private final List<ISetAdapterListener> listeners = new LinkedList<ISetAdapterListener>();

	private ResourceSetListener resourceSetListener;
	private IEditorListener activeEditorListener;
	protected ITestonaEditor activeTestonaEditor;

	@Override
	public void addListener(ISetAdapterListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ISetAdapterListener listener) {
		listeners.remove(listener);
	}

	public void fireEvent() {
		for (ISetAdapterListener listener : listeners) {
			listener.fireModelChanged();
		}
	}

	/**
	 * Must run before setTestonaEditor, because it creates the resource set listener that
	 * setTestonaEditor attaches.
	 */
	protected void init() {
		this.resourceSetListener = new ViewResourceSetListener();
		this.activeEditorListener = new TestonaEditorListener();

		EditorListener.getInstance().addListener(activeEditorListener);

		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
		if (activeEditor != null) {
			setTestonaEditor(activeEditor);
		}
	}

	/**
	 * Sets the active Testona editor.
	 *
	 * @param testonaEditor
	 *            The editor which should be active, or <b>null</b>.
	 */
	public void setTestonaEditor(ITestonaEditor testonaEditor) {
		// Selecting the same editor again returns without calling update; any real change,
		// including to or from null, goes on to update.
		if (activeTestonaEditor == testonaEditor) {
			return;
		}
		removeActiveEditor();

		activeTestonaEditor = testonaEditor;
		if (activeTestonaEditor != null) {
			activeTestonaEditor.getEditingDomain().addResourceSetListener(resourceSetListener);
		}

		update();
	}

	protected abstract void update();

	@Override
	public void dispose() {
		EditorListener.getInstance().removeListener(activeEditorListener);

		removeActiveEditor();
	}

	/**
	 * Detaches only the listener; activeTestonaEditor keeps its value, which setTestonaEditor
	 * overwrites right after this call.
	 */
	private void removeActiveEditor() {
		if (activeTestonaEditor != null) {
			TransactionalEditingDomain editingDomain = activeTestonaEditor.getEditingDomain();
			if (editingDomain != null) {
				editingDomain.removeResourceSetListener(resourceSetListener);
			}
		}
	}

	private class ViewResourceSetListener implements ResourceSetListener {
		@Override
		public NotificationFilter getFilter() {
			return null;
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent arg0) throws RollbackException {
			// Contributes no command before commit; this listener only reacts once changes are
			// made.
			return null;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			ASetAdapter.this.resourceSetChanged(event);
		}
	}

	protected abstract void resourceSetChanged(ResourceSetChangeEvent event);

	/**
	 * Deactivation is ignored, so the adapter keeps following the last activated editor until
	 * another one is activated or that editor is closed.
	 */
	private class TestonaEditorListener implements IEditorListener {
		@Override
		public void editorClosed(ITestonaEditor editor) {
			if (editor == activeTestonaEditor) {
				setTestonaEditor(null);
			} else {
				update();
			}
		}

		@Override
		public void editorOpened(ITestonaEditor editor) {
			update();
		}

		@Override
		public void editorActivated(ITestonaEditor editor) {
			setTestonaEditor(editor);
		}

		@Override
		public void editorDeactivated(ITestonaEditor editor) {
		}
	}
}
