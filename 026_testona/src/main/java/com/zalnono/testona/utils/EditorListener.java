/*
 * Relays open, close, activate and deactivate events of workbench editors that implement
 * ITestonaEditor to registered IEditorListener objects. Creating the single instance registers a
 * window listener on the workbench. That listener hooks a page listener on each existing and newly
 * opened window, which in turn hooks a part listener on each existing and newly opened page. The
 * part listener filters parts by type and calls this class's own IEditorListener methods, which
 * forward the event to each registered listener in registration order. getEditors does not use the
 * listeners and scans all windows and pages on demand.
 */
package com.zalnono.testona.utils;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageListener;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EditorListener implements IEditorListener {
	/**
	 * Created on the first getInstance call, which is also when the workbench hooks are installed,
	 * so editor events from before that call are never relayed.
	 */
	private static EditorListener _instance = null;
	/**
	 * Listeners are notified in insertion order; a listener added twice is notified twice, and
	 * removeListener drops only its first occurrence.
	 */
	private final List<IEditorListener> listeners = new LinkedList<IEditorListener>();

	public static EditorListener getInstance() {
		if (_instance == null) {
			_instance = new EditorListener();
		}
		return _instance;
	}

	public static Collection<ITestonaEditor> getEditors() {
		Collection<ITestonaEditor> editors = new ArrayList<ITestonaEditor>();
		for (IWorkbenchWindow window : PlatformUI.getWorkbench()
				.getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IEditorReference editorRef : page.getEditorReferences()) {
					// Passing true makes the workbench restore editors that are not yet
					// instantiated, so each open Testona editor is returned, not only those
					// already materialised.
					IEditorPart editorPart = editorRef.getEditor(true);
					if (editorPart instanceof ITestonaEditor) {
						editors.add((ITestonaEditor) editorPart);
					}
				}
			}
		}
		return editors;
	}

	private EditorListener() {
		PlatformUI.getWorkbench().addWindowListener(
				new TestonaEditorWindowListener(PlatformUI.getWorkbench()));
	}

	public void addListener(IEditorListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IEditorListener listener) {
		listeners.remove(listener);
	}

	private final class TestonaEditorWindowListener implements IWindowListener {

		TestonaEditorWindowListener(IWorkbench workbench) {
			for (IWorkbenchWindow window : workbench.getWorkbenchWindows()) {
				window.addPageListener(new TestonaEditorPageListener(window));
			}
		}

		@Override
		public void windowActivated(IWorkbenchWindow window) {
		}

		@Override
		public void windowDeactivated(IWorkbenchWindow window) {
		}

		@Override
		public void windowClosed(IWorkbenchWindow window) {
		}

		/**
		 * Windows opened after construction get their page listener here; windows that already
		 * existed were hooked by the constructor.
		 */
		@Override
		public void windowOpened(IWorkbenchWindow window) {
			window.addPageListener(new TestonaEditorPageListener(window));
		}

	}

	private class TestonaEditorPageListener implements IPageListener {

		private TestonaEditorPageListener(IWorkbenchWindow window) {
			for (IWorkbenchPage page : window.getPages()) {
				page.addPartListener(new TestonaEditorPartListener());
			}
		}

		@Override
		public void pageActivated(IWorkbenchPage page) {
		}

		@Override
		public void pageClosed(IWorkbenchPage page) {
		}

		/**
		 * Pages opened after the window was hooked get their part listener here; pages that
		 * already existed were hooked by the page listener's constructor.
		 */
		@Override
		public void pageOpened(IWorkbenchPage page) {
			page.addPartListener(new TestonaEditorPartListener());
		}

	}

	private class TestonaEditorPartListener implements IPartListener {

		/**
		 * Only parts implementing ITestonaEditor reach the outer dispatch methods, and
		 * partBroughtToTop is not forwarded at all.
		 */
		@Override
		public void partOpened(IWorkbenchPart wp) {
			if (wp instanceof ITestonaEditor) {
				editorOpened((ITestonaEditor) wp);
			}
		}

		@Override
		public void partDeactivated(IWorkbenchPart wp) {
			if (wp instanceof ITestonaEditor) {
				editorDeactivated((ITestonaEditor) wp);
			}
		}

		@Override
		public void partClosed(IWorkbenchPart wp) {
			if (wp instanceof ITestonaEditor) {
				editorClosed((ITestonaEditor) wp);
			}

		}

		@Override
		public void partBroughtToTop(IWorkbenchPart wp) {
		}

		@Override
		public void partActivated(IWorkbenchPart wp) {
			if (wp instanceof ITestonaEditor) {
				editorActivated((ITestonaEditor) wp);
			}
		}
	}

	/**
	 * The dispatch methods serve both as the part listener's target and as a public
	 * IEditorListener implementation, so any caller can also inject an event that fans out in the
	 * same way.
	 */
	@Override
	public void editorClosed(ITestonaEditor editor) {
		for (IEditorListener listener : listeners) {
			listener.editorClosed(editor);
		}

	}

	@Override
	public void editorOpened(ITestonaEditor editor) {
		for (IEditorListener listener : listeners) {
			listener.editorOpened(editor);
		}

	}

	@Override
	public void editorActivated(ITestonaEditor editor) {
		for (IEditorListener listener : listeners) {
			listener.editorActivated(editor);
		}
	}

	@Override
	public void editorDeactivated(ITestonaEditor editor) {
		for (IEditorListener listener : listeners) {
			listener.editorDeactivated(editor);
		}
	}
}
