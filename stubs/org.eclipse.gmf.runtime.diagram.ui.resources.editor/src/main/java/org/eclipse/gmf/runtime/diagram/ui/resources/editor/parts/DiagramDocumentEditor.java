/*
 * Stand-in for GMF's DiagramDocumentEditor (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor), written for
 * this project: a diagram editor on an editor input: its document provider (getDocumentProvider(input): the
 * subclass's, else a StorageDiagramDocumentProvider) makes the input's diagram document, whose diagram the editor
 * shows and whose editing domain it edits in; saving saves the document. It is dirty while the command stack has
 * changes since the last save or the provider says the document can be saved. Its title is the input's name.
 * close closes it later on the UI thread.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.parts;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorWithFlyOutPalette;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IElementStateListener;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.StorageDiagramDocumentProvider;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

public class DiagramDocumentEditor extends DiagramEditorWithFlyOutPalette {

	private static final IDocumentProvider DEFAULT_PROVIDER = new StorageDiagramDocumentProvider();

	private final boolean hasFlyoutPalette;

	private IDocumentProvider documentProvider;

	private final IElementStateListener elementStateListener = new IElementStateListener() {
		public void elementDirtyStateChanged(Object element, boolean isDirty) {
			if (element == getEditorInput()) {
				firePropertyChange(PROP_DIRTY);
			}
		}

		public void elementContentAboutToBeReplaced(Object element) {
			if (element == getEditorInput()) {
				handleElementContentAboutToBeReplaced();
			}
		}

		public void elementContentReplaced(Object element) {
			if (element == getEditorInput()) {
				handleElementContentReplaced();
			}
		}

		public void elementDeleted(Object element) {
			// the editor stays open on its document
		}

		public void elementMoved(Object originalElement, Object movedElement) {
			// the editor keeps its input
		}
	};

	public DiagramDocumentEditor(boolean hasFlyoutPalette) {
		super();
		this.hasFlyoutPalette = hasFlyoutPalette;
	}

	protected boolean hasFlyoutPalette() {
		return hasFlyoutPalette;
	}

	public IDocumentProvider getDocumentProvider() {
		return documentProvider;
	}

	/**
	 * @return the provider for the input: a storage diagram document provider shared by all editors
	 */
	protected IDocumentProvider getDocumentProvider(IEditorInput input) {
		return DEFAULT_PROVIDER;
	}

	protected void setDocumentProvider(IDocumentProvider provider) {
		documentProvider = provider;
	}

	protected void setDocumentProvider(IEditorInput input) {
		setDocumentProvider(getDocumentProvider(input));
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setDocumentProvider(input);
		IDocumentProvider provider = getDocumentProvider();
		try {
			provider.connect(input);
		} catch (CoreException e) {
			throw new PartInitException(e.getStatus());
		}
		provider.addElementStateListener(elementStateListener);
		super.init(site, input);
		setDiagram(diagramOf(provider.getDocument(input)));
		setPartName(input.getName());
		setTitleToolTip(input.getToolTipText());
	}

	private static Diagram diagramOf(IDocument document) {
		return document instanceof IDiagramDocument ? ((IDiagramDocument) document).getDiagram() : null;
	}

	protected IDiagramDocument getDiagramDocument() {
		IDocument document = getDocumentProvider() == null || getEditorInput() == null ? null
				: getDocumentProvider().getDocument(getEditorInput());
		return document instanceof IDiagramDocument ? (IDiagramDocument) document : null;
	}

	@Override
	public Diagram getDiagram() {
		IDiagramDocument document = getDiagramDocument();
		return document != null && document.getDiagram() != null ? document.getDiagram() : super.getDiagram();
	}

	@Override
	public TransactionalEditingDomain getEditingDomain() {
		IDiagramDocument document = getDiagramDocument();
		return document == null ? null : document.getEditingDomain();
	}

	@Override
	public boolean isDirty() {
		return super.isDirty()
				|| getDocumentProvider() != null && getDocumentProvider().canSaveDocument(getEditorInput());
	}

	@Override
	public void doSave(IProgressMonitor progressMonitor) {
		IDocumentProvider provider = getDocumentProvider();
		if (provider == null) {
			return;
		}
		try {
			provider.aboutToChange(getEditorInput());
			provider.saveDocument(progressMonitor, getEditorInput(), provider.getDocument(getEditorInput()), true);
			provider.changed(getEditorInput());
			if (getEditDomain() != null) {
				getCommandStack().markSaveLocation();
			}
		} catch (CoreException e) {
			System.err.println("Saving " + getEditorInput().getName() + " failed: " + e.getStatus()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public void doSaveAs() {
		performSaveAs(null);
	}

	/**
	 * Saves the document under another input; none by default.
	 */
	protected void performSaveAs(IProgressMonitor progressMonitor) {
		// subclasses choose the new input
	}

	/**
	 * Closes the editor later on the UI thread (so it may be called while the editor is being made), saving it
	 * first where asked.
	 */
	public void close(final boolean save) {
		getSite().getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (getGraphicalViewer() != null) {
					getSite().getPage().closeEditor(DiagramDocumentEditor.this, save);
				}
			}
		});
	}

	/**
	 * Called before the document's content is replaced.
	 */
	protected void handleElementContentAboutToBeReplaced() {
		// nothing to keep
	}

	/**
	 * Called after the document's content was replaced: shows the new diagram.
	 */
	protected void handleElementContentReplaced() {
		Diagram diagram = diagramOf(getDocumentProvider().getDocument(getEditorInput()));
		setDiagram(diagram);
		if (getGraphicalViewer() != null && diagram != null) {
			getGraphicalViewer().setContents(diagram);
		}
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public void dispose() {
		IDocumentProvider provider = getDocumentProvider();
		if (provider != null) {
			provider.removeElementStateListener(elementStateListener);
			if (getEditorInput() != null) {
				provider.disconnect(getEditorInput());
			}
		}
		super.dispose();
	}
}
