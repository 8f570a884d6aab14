/*
 * Stand-in for GMF's StorageDiagramDocumentProvider (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor),
 * written for this project: the default document provider of diagram editors: it loads the resource of the editor
 * input's URI (URIEditorInput or IURIEditorInput) into a new GMF editing domain, takes the first diagram in it, and
 * saves the resource.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IURIEditorInput;

/**
 * GMF's provider reads IStorageEditorInput inputs. This stub reads only URIEditorInput and
 * IURIEditorInput through getURI, and createDocument throws a CoreException for any other input.
 */
public class StorageDiagramDocumentProvider extends AbstractDocumentProvider implements IDiagramDocumentProvider {

	private static final String PLUGIN_ID = "org.eclipse.gmf.runtime.diagram.ui.resources.editor"; //$NON-NLS-1$

	public StorageDiagramDocumentProvider() {
		super();
	}

	/**
	 * @return the EMF URI of the element, or <code>null</code>
	 */
	protected URI getURI(Object element) {
		if (element instanceof URIEditorInput) {
			return ((URIEditorInput) element).getURI();
		}
		if (element instanceof IURIEditorInput) {
			return URI.createURI(((IURIEditorInput) element).getURI().toString());
		}
		return null;
	}

	@Override
	protected IDocument createEmptyDocument() {
		return new DiagramDocument();
	}

	@Override
	protected IDocument createDocument(Object element) throws CoreException {
		URI uri = getURI(element);
		if (uri == null) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Unsupported editor input: " + element)); //$NON-NLS-1$
		}
		TransactionalEditingDomain domain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
		Resource resource;
		try {
			resource = domain.getResourceSet().getResource(uri, true);
		} catch (RuntimeException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Cannot load " + uri, e)); //$NON-NLS-1$
		}
		Diagram diagram = null;
		for (Iterator<EObject> i = resource.getAllContents(); i.hasNext() && diagram == null;) {
			EObject o = i.next();
			if (o instanceof Diagram) {
				diagram = (Diagram) o;
			}
		}
		if (diagram == null) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No diagram in " + uri)); //$NON-NLS-1$
		}
		return new DiagramDocument(diagram, domain);
	}

	@Override
	protected void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException {
		Diagram diagram = document instanceof IDiagramDocument ? ((IDiagramDocument) document).getDiagram() : null;
		if (diagram == null || diagram.eResource() == null) {
			return;
		}
		try {
			diagram.eResource().save(Collections.emptyMap());
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "Cannot save " + diagram.eResource().getURI(), e)); //$NON-NLS-1$
		}
	}

	@Override
	protected void disposeElementInfo(Object element, ElementInfo info) {
		if (info.fDocument instanceof IDiagramDocument) {
			TransactionalEditingDomain domain = ((IDiagramDocument) info.fDocument).getEditingDomain();
			if (domain != null) {
				domain.dispose();
			}
		}
	}

	public IDiagramDocument getDiagramDocument(Object element) {
		IDocument document = getDocument(element);
		return document instanceof IDiagramDocument ? (IDiagramDocument) document : null;
	}
}
