package com.zalnono.testona.part;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.AbstractDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.DiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocument;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDiagramDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocument;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.osgi.util.NLS;

/**
 * Document provider of the Testona editor: loads the file of a URIEditorInput into a new editing
 * domain, whose resources track their modification; a modified resource makes the document
 * savable (the editor dirty), and saving saves the loaded resources.
 * 
 * @generated
 */
public class TestonaDocumentProvider extends AbstractDocumentProvider implements IDiagramDocumentProvider {

	/**
	 * @generated
	 */
	@Override
	protected ElementInfo createElementInfo(Object element) throws CoreException {
		if (!(element instanceof URIEditorInput)) {
			throw new CoreException(new Status(IStatus.ERROR, TestonaDiagramEditorPlugin.ID, 0, NLS.bind(
					Messages.CteDocumentProvider_IncorrectInputError, new Object[] { element,
							"org.eclipse.emf.common.ui.URIEditorInput" }), //$NON-NLS-1$
					null));
		}
		IDiagramDocument document = (IDiagramDocument) createDocument(element);
		return new ResourceSetInfo(document, element);
	}

	/**
	 * @generated
	 */
	@Override
	protected IDocument createDocument(Object element) throws CoreException {
		URI uri = ((URIEditorInput) element).getURI();
		TransactionalEditingDomain domain = createEditingDomain();
		Resource resource;
		try {
			resource = domain.getResourceSet().getResource(uri, true);
		} catch (RuntimeException e) {
			domain.dispose();
			throw new CoreException(new Status(IStatus.ERROR, TestonaDiagramEditorPlugin.ID, 0,
					Messages.CteDocumentProvider_DiagramLoadingError, e));
		}
		for (EObject rootElement : resource.getContents()) {
			if (rootElement instanceof Diagram) {
				return new DiagramDocument((Diagram) rootElement, domain);
			}
		}
		domain.dispose();
		throw new CoreException(new Status(IStatus.ERROR, TestonaDiagramEditorPlugin.ID, 0,
				Messages.CteDocumentProvider_NoDiagramInResourceError, null));
	}

	/**
	 * An editing domain whose resources track their modification from the moment they are
	 * added.
	 * 
	 * @generated
	 */
	private TransactionalEditingDomain createEditingDomain() {
		TransactionalEditingDomain editingDomain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
		editingDomain.getResourceSet().eAdapters().add(new AdapterImpl() {

			@Override
			public void notifyChanged(Notification notification) {
				if (notification.getEventType() == Notification.ADD
						&& notification.getFeatureID(ResourceSet.class) == ResourceSet.RESOURCE_SET__RESOURCES
						&& notification.getNewValue() instanceof Resource) {
					((Resource) notification.getNewValue()).setTrackingModification(true);
				}
			}
		});
		return editingDomain;
	}

	/**
	 * @generated
	 */
	@Override
	protected IDocument createEmptyDocument() {
		return new DiagramDocument();
	}

	/**
	 * @generated
	 */
	@Override
	protected void disposeElementInfo(Object element, ElementInfo info) {
		if (info instanceof ResourceSetInfo) {
			((ResourceSetInfo) info).dispose();
		}
		super.disposeElementInfo(element, info);
	}

	/**
	 * @generated
	 */
	@Override
	protected void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException {
		ResourceSetInfo info = (ResourceSetInfo) getElementInfo(element);
		if (info == null) {
			return;
		}
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		ResourceSet resourceSet = info.getEditingDomain().getResourceSet();
		monitor.beginTask(Messages.CteDocumentProvider_SaveDiagramTask, resourceSet.getResources().size() + 1);
		for (Resource nextResource : resourceSet.getResources()) {
			monitor.setTaskName(NLS.bind(Messages.CteDocumentProvider_SaveNextResourceTask, nextResource.getURI()));
			if (nextResource.isLoaded() && !info.getEditingDomain().isReadOnly(nextResource)) {
				try {
					nextResource.save(TestonaDiagramEditorUtil.getSaveOptions());
				} catch (IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, TestonaDiagramEditorPlugin.ID, 0,
							e.getLocalizedMessage(), e));
				}
			}
			monitor.worked(1);
		}
		monitor.done();
	}

	/**
	 * @generated
	 */
	public IDiagramDocument getDiagramDocument(Object element) {
		IDocument doc = getDocument(element);
		if (doc instanceof IDiagramDocument) {
			return (IDiagramDocument) doc;
		}
		return null;
	}

	/**
	 * What the provider keeps about a connected editor input: its document, whose editing domain
	 * it disposes at the end, and the listener that follows the resources' modification.
	 * 
	 * @generated
	 */
	protected class ResourceSetInfo extends ElementInfo {

		/**
		 * @generated
		 */
		private final IDiagramDocument myDocument;

		/**
		 * @generated
		 */
		private final Object myEditorInput;

		/**
		 * @generated
		 */
		private final ResourceSetModificationListener myResourceSetListener;

		/**
		 * @generated
		 */
		public ResourceSetInfo(IDiagramDocument document, Object editorInput) {
			super(document);
			myDocument = document;
			myEditorInput = editorInput;
			myResourceSetListener = new ResourceSetModificationListener(this);
			getEditingDomain().getResourceSet().eAdapters().add(myResourceSetListener);
		}

		/**
		 * @generated
		 */
		public TransactionalEditingDomain getEditingDomain() {
			return myDocument.getEditingDomain();
		}

		/**
		 * @generated
		 */
		public Object getEditorInput() {
			return myEditorInput;
		}

		/**
		 * @generated
		 */
		public void dispose() {
			getEditingDomain().getResourceSet().eAdapters().remove(myResourceSetListener);
			getEditingDomain().dispose();
		}
	}

	/**
	 * Makes the document savable while one of the loaded resources is modified. Added to the
	 * resource set, it also adapts the resources and their contents.
	 * 
	 * @generated
	 */
	private class ResourceSetModificationListener extends EContentAdapter {

		/**
		 * @generated
		 */
		private final ResourceSetInfo myInfo;

		/**
		 * @generated
		 */
		public ResourceSetModificationListener(ResourceSetInfo info) {
			myInfo = info;
		}

		/**
		 * @generated
		 */
		@Override
		public void notifyChanged(Notification notification) {
			if (notification.getNotifier() instanceof ResourceSet) {
				super.notifyChanged(notification);
			}
			if (!notification.isTouch() && notification.getNotifier() instanceof Resource
					&& notification.getFeatureID(Resource.class) == Resource.RESOURCE__IS_MODIFIED) {
				Resource resource = (Resource) notification.getNotifier();
				if (resource.isLoaded()) {
					boolean modified = false;
					for (Resource nextResource : myInfo.getEditingDomain().getResourceSet().getResources()) {
						if (nextResource.isLoaded() && nextResource.isModified()) {
							modified = true;
							break;
						}
					}
					boolean dirtyStateChanged = false;
					synchronized (myInfo) {
						if (modified != myInfo.fCanBeSaved) {
							myInfo.fCanBeSaved = modified;
							dirtyStateChanged = true;
						}
					}
					if (dirtyStateChanged) {
						fireElementDirtyStateChanged(myInfo.getEditorInput(), modified);
					}
				}
			}
		}
	}
}
