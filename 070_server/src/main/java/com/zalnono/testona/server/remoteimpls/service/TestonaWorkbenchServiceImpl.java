/*
 * Keeps a map from normalised file paths to remote editor wrappers and serves remote requests to
 * find, open, create and list editors. init fills the map from the editors already open. The
 * constructor registers open and close listeners that keep it current, and dispose removes them
 * and empties the map. openEditor(String) uses the map as a cache and createEditor adds to it,
 * while getEditorByPath only reads from it. The active-editor, list-all and sub-tree calls build
 * new wrappers without touching the map, and most calls run through a Dispatcher.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.remoteclient.service.IWorkbenchService;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.utils.EditorHelper;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TestonaWorkbenchServiceImpl extends UnicastRemoteObject implements IWorkbenchService {
	private static final long serialVersionUID = 5842560939646745558L;

	/**
	 * Keys come from normalizePath, so "C:\Tests\A.tst" and "c:/tests/a.tst " share one entry, and
	 * values are wrappers from TestonaRemoteFactory.createEditor. The listeners and
	 * getEditorByPath read and write this plain HashMap directly, without a Dispatcher.
	 */
	private Map<String, com.zalnono.testona.remoteclient.ITestonaEditor> editorMap;

	/**
	 * A path that is already mapped keeps its existing wrapper. Exceptions are only logged as
	 * warnings, so a failure never reaches the code that fired the event.
	 */
	private final EditorHelper.EditorOpenListener openL = editor -> {
		try {
			String localPath = EditorHelper.getFullFileName(editor);
			localPath = normalizePath(localPath);
			if (localPath == null)
				return;

			if (!editorMap.containsKey(localPath)) {
				final com.zalnono.testona.remoteclient.ITestonaEditor remoteEditor = TestonaRemoteFactory.createEditor(editor);
				editorMap.put(localPath, remoteEditor);
				Logger.info("Editor opened: " + localPath);
			}
		} catch (final Exception e) {
			Logger.warn("Error handling editorOpened event: " + e.getMessage());
		}
	};

	/**
	 * Removing a key that is not in the map does nothing, so a close for an editor that was never
	 * cached is harmless.
	 */
	private final EditorHelper.EditorCloseListener closeL = editor -> {
		try {
			String localPath = EditorHelper.getFullFileName(editor);
			localPath = normalizePath(localPath);
			if (localPath == null)
				return;

			editorMap.remove(localPath);
			Logger.info("Editor closed: " + localPath);
		} catch (final Exception e) {
			Logger.warn("Error handling editorClosed event: " + e.getMessage());
		}
	};

	public TestonaWorkbenchServiceImpl() throws RemoteException {
		// The map must be assigned before the listeners are registered below, because both lambdas
		// read editorMap whenever an event fires.
		editorMap = new HashMap<String, com.zalnono.testona.remoteclient.ITestonaEditor>();

		EditorHelper.addEditorOpenListener(openL);
		EditorHelper.addEditorCloseListener(closeL);
	}

	@Override
	public void dispose() {
		// Each step has its own try block, so a failure while unregistering still lets the map be
		// cleared. Throwable is caught, which means dispose never throws.
		try {
			EditorHelper.removeEditorOpenListener(openL);
			EditorHelper.removeEditorCloseListener(closeL);
		} catch (Throwable t) {
			Logger.warn("Error during TestonaWorkbenchService.dispose(): " + t.getMessage());
		}
		try {
			editorMap.clear();
		} catch (Throwable t) {
			Logger.warn("Error while clearing editorMap:" + t.getMessage());
		}
	}

	@Override
	public void init() throws RemoteException {
		// The map is cleared before dispatching and then rebuilt from the editors open now. If two
		// open editors normalise to the same key, the first one keeps the entry.
		editorMap.clear();
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				final List<ITestonaEditor> activeEditors = EditorHelper.getAllOpenTestonaEditors();
				for (final ITestonaEditor editor : activeEditors) {
					String localPath = EditorHelper.getFullFileName(editor);
					localPath = normalizePath(localPath);
					if (localPath == null)
						continue;

					if (!editorMap.containsKey(localPath)) {
						final com.zalnono.testona.remoteclient.ITestonaEditor remoteEditor = TestonaRemoteFactory.createEditor(editor);
						editorMap.put(localPath, remoteEditor);
					}
				}
				return null;
			}
		};
		d.run();
	}

	@Override
	public com.zalnono.testona.remoteclient.ITestonaEditor getActiveTestonaEditor() throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				// A new wrapper is made on each call, and the map is neither checked nor updated.
				// The method returns null when no editor is active.
				final com.zalnono.testona.part.editor.ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
				if (editor == null) {
					Logger.warn("No active editor found.");
					return null;
				}
				return TestonaRemoteFactory.createEditor(editor);
			}
		};
		return (com.zalnono.testona.remoteclient.ITestonaEditor) d.run();
	}

	@Override
	public List<com.zalnono.testona.remoteclient.ITestonaEditor> getAllOpenTestonaEditors() throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				// Every open editor gets a fresh wrapper, separate from the ones cached in
				// editorMap.
				final List<com.zalnono.testona.remoteclient.ITestonaEditor> result = new ArrayList<com.zalnono.testona.remoteclient.ITestonaEditor>();
				for (final com.zalnono.testona.part.editor.ITestonaEditor editor : EditorHelper
						.getAllOpenTestonaEditors()) {
					final com.zalnono.testona.remoteclient.ITestonaEditor remoteEditor = TestonaRemoteFactory.createEditor(editor);
					result.add(remoteEditor);
				}
				return result;
			}
		};
		return (List<com.zalnono.testona.remoteclient.ITestonaEditor>) d.run();
	}

	@Override
	public com.zalnono.testona.remoteclient.ITestonaEditor openEditor(String localPath) throws RemoteException {

		final Dispatcher d = new Dispatcher() {

			@Override
			protected Object doRun() throws Exception {
				// A null path returns null before any editor is opened.
				final String key = normalizePath(localPath);
				if (key == null)
					return null;

				final com.zalnono.testona.remoteclient.ITestonaEditor cached = editorMap.get(key);
				if (cached != null) {
					// The open check is given the raw localPath, while the cache lookup uses the
					// normalised key.
					if (EditorHelper.isEditorOpen(localPath))
						return cached;

					// editor is no longer open: dismiss outdated cached entry
					editorMap.remove(key);
				}

				// This path is reached when there is no cached entry or a stale one was just
				// removed, and the new wrapper is cached only if it is not null.
				final com.zalnono.testona.part.editor.ITestonaEditor editor = EditorHelper.openEditor(localPath);
				final com.zalnono.testona.remoteclient.ITestonaEditor r = TestonaRemoteFactory.createEditor(editor);
				if (r != null)
					editorMap.put(key, r);

				return r;
			}

		};
		return (com.zalnono.testona.remoteclient.ITestonaEditor) d.run();

	}

	@Override
	public com.zalnono.testona.remoteclient.ITestonaEditor createEditor(String localPath, boolean overwrite) throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				final String key = normalizePath(localPath);
				if (key == null)
					return null;

				// overwrite is passed straight through, and a null editor returns null without
				// changing the map.
				final com.zalnono.testona.part.editor.ITestonaEditor editor = EditorHelper.createTestonaEditor(localPath, overwrite);
				if (editor == null)
					return null;

				final com.zalnono.testona.remoteclient.ITestonaEditor r = TestonaRemoteFactory.createEditor(editor);
				// put replaces any wrapper already cached under the same normalised key.
				if (r != null)
					editorMap.put(key, r);

				return r;
			}
		};

		return (com.zalnono.testona.remoteclient.ITestonaEditor) d.run();
	}

	@Override
	public com.zalnono.testona.remoteclient.ITestonaEditor openEditor(String localPath, int subTreeId) throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				// This variant neither consults nor fills editorMap.
				final com.zalnono.testona.part.editor.ITestonaEditor editor = EditorHelper.openEditor(localPath, subTreeId);
				return TestonaRemoteFactory.createEditor(editor);
			}
		};
		return (com.zalnono.testona.remoteclient.ITestonaEditor) d.run();
	}

	@Override
	public boolean isEditorOpen(String localPath) throws RemoteException {
		final Dispatcher d = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				return EditorHelper.isEditorOpen(localPath);
			}
		};
		// run returns a Boolean, which is unboxed here.
		return (boolean) d.run();
	}

	/**
	 * This method only reads the cache and never opens an editor, so an unknown or null path gives
	 * null.
	 */
	public com.zalnono.testona.remoteclient.ITestonaEditor getEditorByPath(String localPath) {
		String key = normalizePath(localPath);
		if (key == null)
			return null;

		return editorMap.get(key);
	}

	/**
	 * Backslashes become forward slashes, then the text is lower-cased and trimmed; for example "
	 * C:\Work\Seq.TST" becomes "c:/work/seq.tst". A null path returns null, and every caller
	 * treats that as "nothing to do".
	 */
	private String normalizePath(String path) {
		if (path == null)
			return null;
		return path.replace("\\", "/").toLowerCase().trim();
	}

}
