/*
 * Stand-in for GMF's editor AbstractDocumentProvider (bundle org.eclipse.gmf.runtime.diagram.ui.resources.editor),
 * written for this project: keeps an element info (document, connection count, dirty flag, status) per connected
 * element; subclasses make (createDocument / createElementInfo) and save (doSaveDocument) the documents. Saving
 * clears the dirty flag; listeners hear of dirty state changes and of replaced contents.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Maps each connected element to an ElementInfo whose count connect raises and disconnect lowers,
 * and drops and disposes that info when the count reaches zero. The info's fCanBeSaved flag is the
 * dirty state: setCanSaveDocument sets it, and saveDocument and resetDocument clear it. Each
 * change is reported to the listeners, which are called on a copy of the list so they may remove
 * themselves.
 */
public abstract class AbstractDocumentProvider implements IDocumentProvider {

	/** What the provider keeps about a connected element. */
	protected class ElementInfo {

		public IDocument fDocument;

		public int fCount;

		public boolean fCanBeSaved;

		public IStatus fStatus;

		public ElementInfo(IDocument document) {
			fDocument = document;
			fCount = 0;
			fCanBeSaved = false;
		}
	}

	private final Map<Object, ElementInfo> elementInfoMap = new HashMap<>();

	private final List<IElementStateListener> listeners = new ArrayList<>();

	protected abstract IDocument createDocument(Object element) throws CoreException;

	protected abstract IDocument createEmptyDocument();

	protected abstract void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document,
			boolean overwrite) throws CoreException;

	protected ElementInfo createElementInfo(Object element) throws CoreException {
		return new ElementInfo(createDocument(element));
	}

	protected void disposeElementInfo(Object element, ElementInfo info) {
		// nothing to release by default
	}

	protected ElementInfo getElementInfo(Object element) {
		return elementInfoMap.get(element);
	}

	protected Iterator getConnectedElements() {
		return new ArrayList<Object>(elementInfoMap.keySet()).iterator();
	}

	public void connect(Object element) throws CoreException {
		ElementInfo info = elementInfoMap.get(element);
		if (info == null) {
			info = createElementInfo(element);
			if (info == null) {
				info = new ElementInfo(createEmptyDocument());
			}
			elementInfoMap.put(element, info);
		}
		info.fCount++;
	}

	public void disconnect(Object element) {
		ElementInfo info = elementInfoMap.get(element);
		if (info == null) {
			return;
		}
		if (--info.fCount <= 0) {
			elementInfoMap.remove(element);
			disposeElementInfo(element, info);
		}
	}

	public IDocument getDocument(Object element) {
		ElementInfo info = element == null ? null : elementInfoMap.get(element);
		return info == null ? null : info.fDocument;
	}

	/**
	 * Gives the element's document the content of a newly made document.
	 */
	public void resetDocument(Object element) throws CoreException {
		ElementInfo info = elementInfoMap.get(element);
		if (info == null) {
			return;
		}
		fireElementContentAboutToBeReplaced(element);
		IDocument fresh = createDocument(element);
		info.fDocument.setContent(fresh.getContent());
		info.fCanBeSaved = false;
		fireElementContentReplaced(element);
		fireElementDirtyStateChanged(element, false);
	}

	public void saveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException {
		doSaveDocument(monitor, element, document, overwrite);
		ElementInfo info = elementInfoMap.get(element);
		if (info != null) {
			info.fCanBeSaved = false;
			fireElementDirtyStateChanged(element, false);
		}
	}

	public long getModificationStamp(Object element) {
		return 0;
	}

	public boolean isDeleted(Object element) {
		return false;
	}

	public boolean mustSaveDocument(Object element) {
		return canSaveDocument(element);
	}

	public boolean canSaveDocument(Object element) {
		ElementInfo info = elementInfoMap.get(element);
		return info != null && info.fCanBeSaved;
	}

	public void setCanSaveDocument(Object element) {
		ElementInfo info = elementInfoMap.get(element);
		if (info != null && !info.fCanBeSaved) {
			info.fCanBeSaved = true;
			fireElementDirtyStateChanged(element, true);
		}
	}

	public void aboutToChange(Object element) {
		// nothing to prepare
	}

	public void changed(Object element) {
		// nothing to follow up
	}

	public IStatus getStatus(Object element) {
		ElementInfo info = elementInfoMap.get(element);
		return info != null && info.fStatus != null ? info.fStatus : Status.OK_STATUS;
	}

	public boolean isReadOnly(Object element) {
		return false;
	}

	public boolean isModifiable(Object element) {
		return !isReadOnly(element);
	}

	public void addElementStateListener(IElementStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeElementStateListener(IElementStateListener listener) {
		listeners.remove(listener);
	}

	protected void fireElementDirtyStateChanged(Object element, boolean isDirty) {
		for (IElementStateListener l : new ArrayList<>(listeners)) {
			l.elementDirtyStateChanged(element, isDirty);
		}
	}

	protected void fireElementContentAboutToBeReplaced(Object element) {
		for (IElementStateListener l : new ArrayList<>(listeners)) {
			l.elementContentAboutToBeReplaced(element);
		}
	}

	protected void fireElementContentReplaced(Object element) {
		for (IElementStateListener l : new ArrayList<>(listeners)) {
			l.elementContentReplaced(element);
		}
	}

	protected void fireElementDeleted(Object element) {
		for (IElementStateListener l : new ArrayList<>(listeners)) {
			l.elementDeleted(element);
		}
	}

	protected void fireElementMoved(Object originalElement, Object movedElement) {
		for (IElementStateListener l : new ArrayList<>(listeners)) {
			l.elementMoved(originalElement, movedElement);
		}
	}
}
