/*
 * Keeps exactly one VariantsManager per Testona editor and tracks, per workbench window, whether
 * the variant perspective is showing. The singleton subscribes to editor events and workbench
 * window events when it is built. Editor events are forwarded to the registered listeners, and
 * closing an editor also drops and closes its manager. Each window gets one VariantWindowListener,
 * created on first request and attached to that window. It flips its active flag and notifies its
 * IPerspectiveListeners when the variant perspective is activated or deactivated. A
 * VariantsManager subscribes to its window's listener through getWindowListener while it is being
 * constructed.
 */
package com.zalnono.testona.variants.util;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * Helper class to ensure there is exactly one {@link VariantsManager} per
 * {@link ITestonaEditor} and for being able to access the currently active
 * manager.
 */
public class VariantsManagersManager {

	/**
	 * Created during class initialization, so the constructor's call to PlatformUI.getWorkbench()
	 * requires the workbench to exist when this class is first used.
	 */
	private static final VariantsManagersManager INSTANCE = new VariantsManagersManager();

	private final IEditorListener activeEditorListener;
	private final WindowListener windowListener;
	private final List<IEditorListener> activeEditorListeners;

	/**
	 * Entries are added lazily by getManager and removed only in editorClosed, so a manager lives
	 * as long as its editor stays open.
	 */
	private final Map<ITestonaEditor, VariantsManager> variantManagers = new HashMap<ITestonaEditor, VariantsManager>();

	public static VariantsManagersManager getInstance() {
		return INSTANCE;
	}

	private VariantsManagersManager() {
		activeEditorListener = new ActiveEditorListener();
		windowListener = new WindowListener();
		activeEditorListeners = new LinkedList<IEditorListener>();
		EditorListener.getInstance().addListener(activeEditorListener);
		PlatformUI.getWorkbench().addWindowListener(windowListener);
	}

	public ITestonaEditor getActiveEditor() {
		return EditorHelper.getActiveTestonaEditor();
	}

	/**
	 * Returns null when no Testona editor is active; otherwise it may create the manager as a side
	 * effect.
	 */
	public VariantsManager getActiveManager() {
		ITestonaEditor activeEditor = getActiveEditor();
		if (activeEditor == null) {
			return null;
		}
		return getManager(activeEditor);
	}

	/**
	 * Tries to get a {@link VariantsManager} for the active editor of the given
	 * {@link IWorkbenchWindow}
	 * 
	 * @return the {@link VariantsManager}, or null.
	 */
	public VariantsManager getActiveManagerInWindow(IWorkbenchWindow window) {
		// The window may have no open page, and its active editor may be some other kind of
		// editor; both cases yield null rather than a manager.
		IWorkbenchPage activePage = window.getActivePage();
		if (activePage == null) {
			return null;
		}
		IEditorPart editorPart = activePage.getActiveEditor();
		if (!(editorPart instanceof ITestonaEditor)) {
			return null;
		}
		return getManager((ITestonaEditor) editorPart);
	}

	/**
	 * The first call for an editor constructs the manager, which registers with its window's
	 * perspective listener and applies the current perspective state. Later calls return the
	 * stored instance.
	 */
	public VariantsManager getManager(ITestonaEditor editor) {
		VariantsManager manager = variantManagers.get(editor);

		if (manager == null) {
			manager = new VariantsManager(editor);
			variantManagers.put(editor, manager);
		}
		return manager;
	}

	public void addActiveEditorListener(IEditorListener listener) {
		activeEditorListeners.add(listener);
	}

	public void removeActiveEditorListener(IEditorListener listener) {
		activeEditorListeners.remove(listener);
	}

	public WindowListener getWindowListener() {
		return windowListener;
	}

	private class ActiveEditorListener implements IEditorListener {

		@Override
		public void editorClosed(ITestonaEditor editor) {
			// The editor is removed from the map before close() runs, so a later getManager call
			// for the same editor builds a fresh manager instead of reusing a detached one.
			VariantsManager manager = variantManagers.remove(editor);
			if (manager != null) {
				manager.close();
			}
			for (IEditorListener listener : activeEditorListeners) {
				listener.editorClosed(editor);
			}
		}

		@Override
		public void editorOpened(ITestonaEditor editor) {
			for (IEditorListener listener : activeEditorListeners) {
				listener.editorOpened(editor);
			}
		}

		@Override
		public void editorActivated(ITestonaEditor editor) {
			for (IEditorListener listener : activeEditorListeners) {
				listener.editorActivated(editor);
			}
		}

		@Override
		public void editorDeactivated(ITestonaEditor editor) {
			for (IEditorListener listener : activeEditorListeners) {
				listener.editorDeactivated(editor);
			}
		}
	}

	static class WindowListener implements IWindowListener {
		private final HashMap<IWorkbenchWindow, VariantWindowListener> perspectiveListeners = new HashMap<IWorkbenchWindow, VariantWindowListener>();

		public WindowListener() {
		}

		/**
		 * There is one listener per window. It is registered with the window only when it is first
		 * created, so repeated calls never add duplicate perspective listeners.
		 */
		public VariantWindowListener getPerspectiveListener(IWorkbenchWindow window) {
			VariantWindowListener listener = perspectiveListeners.get(window);
			if (listener == null) {
				listener = new VariantWindowListener(window);
				perspectiveListeners.put(window, listener);
				window.addPerspectiveListener(listener);
			}
			return listener;
		}

		@Override
		public void windowClosed(IWorkbenchWindow window) {
			// Detaches the listener from the closing window. The map entry is removed even when no
			// listener was ever created for that window.
			VariantWindowListener listener = perspectiveListeners.get(window);
			if (listener != null) {
				window.removePerspectiveListener(listener);
			}
			perspectiveListeners.remove(window);
		}

		@Override
		public void windowOpened(IWorkbenchWindow window) {

		}

		@Override
		public void windowActivated(IWorkbenchWindow window) {

		}

		@Override
		public void windowDeactivated(IWorkbenchWindow window) {

		}

	}

	/**
	 * Holds the window's variant-perspective state and forwards its changes to the subscribed
	 * VariantsManagers.
	 */
	static class VariantWindowListener extends PerspectiveAdapter {
		private boolean isActive;
		private final Collection<IPerspectiveListener> listeners = new LinkedList<IPerspectiveListener>();

		/**
		 * Starts active only if the window's current perspective is the variant perspective; later
		 * changes arrive through the two callbacks below.
		 */
		public VariantWindowListener(IWorkbenchWindow window) {
			isActive = window.getActivePage().getPerspective().getId()
					.equals("com.zalnono.testona.TestonaVariantPerspective");
		}

		public void addListener(IPerspectiveListener listener) {
			listeners.add(listener);
		}

		public void removeListener(IPerspectiveListener listener) {
			listeners.remove(listener);
		}

		/**
		 * @return the isActive
		 */
		public boolean isVariantPerspectiveActive() {
			return isActive;
		}

		@Override
		public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			// Only the variant perspective's id triggers a change, so switching between other
			// perspectives leaves the flag and the listeners untouched.
			if (perspective.getId().equals("com.zalnono.testona.TestonaVariantPerspective")) {
				isActive = false;
				for (IPerspectiveListener listener : listeners) {
					listener.onDeactivate();
				}
			}
		}

		@Override
		public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			if (perspective.getId().equals("com.zalnono.testona.TestonaVariantPerspective")) {
				// The flag is set before the listeners are notified, so any listener that calls
				// isVariantPerspectiveActive sees the new state.
				isActive = true;
				for (IPerspectiveListener listener : listeners) {
					listener.onActive();
				}
			}
		}
	}
}
