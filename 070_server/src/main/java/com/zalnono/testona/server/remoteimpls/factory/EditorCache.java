package com.zalnono.testona.server.remoteimpls.factory;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.server.remoteimpls.TestonaEditorImpl;
import com.zalnono.testona.utils.EditorHelper;

import java.rmi.NoSuchObjectException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Static registry that maps each remote editor's exported RMI stub to its server-side
 * implementation. Access to the map is synchronized.
 */
public class EditorCache {

	
	/**
	 * 
	 * The map that holds all remote editor implementations currently alive.
	 */
	private static Map<ITestonaEditor, TestonaEditorImpl> stub2RemoteEditor = Collections.synchronizedMap(new HashMap<ITestonaEditor, TestonaEditorImpl>());
	
	/**
	 * 
	 * The close listener that cleans up the cache for closed editor windows
	 */
	private static CloseListener closeListener;
		
	public static void addRemoteEditor(TestonaEditorImpl remoteEditor){
		try {
			// RemoteObject.toStub throws NoSuchObjectException for an object that is not exported.
			// In that case the editor is only logged and never cached.
			stub2RemoteEditor.put((ITestonaEditor)RemoteObject.toStub(remoteEditor), remoteEditor);
		}catch (NoSuchObjectException e){
			Logger.error(e);
		}
	}

	
	public static TestonaEditorImpl getRemoteForStub(ITestonaEditor stub){
		// A caller in the same JVM may hold the implementation itself rather than a stub. It is
		// returned unchanged and also registered under its stub, so later lookups by stub find it.
		if(stub instanceof TestonaEditorImpl){
			// probably we already have an internal reference, therefore we add the stub for it
			addRemoteEditor((TestonaEditorImpl)stub);
			return (TestonaEditorImpl)stub;
		}
		// Returns null for a stub that was never registered or whose editor has since been
		// removed.
		return stub2RemoteEditor.get(stub);
	}
	
	public static com.zalnono.testona.part.editor.ITestonaEditor getEditorForStub(ITestonaEditor stub){
		com.zalnono.testona.part.editor.ITestonaEditor editor = null;
		TestonaEditorImpl impl = getRemoteForStub(stub);
		if(impl != null){
			editor = impl.getEditor();
		}
		return editor;
	}
	
	/**
	 * Linear scan that returns the first implementation whose editor equals the argument, or null.
	 * Every cached implementation must return a non-null editor here.
	 */
	public static TestonaEditorImpl getRemoteForEditor(com.zalnono.testona.part.editor.ITestonaEditor editor){
		TestonaEditorImpl result = null;
		for(TestonaEditorImpl impl : stub2RemoteEditor.values()){
			if(impl.getEditor().equals(editor)){
				result = impl;
				break;
			}
		}
		return result;
	}
			
	/**
	 * 
	 * Removes all instances related to a given ITestonaEditor. Called by the close listener.
	 * 
	 * @param testonaEditor the editor that was closed
	 */
	static void removeEditor(com.zalnono.testona.part.editor.ITestonaEditor testonaEditor) {
		Map.Entry<ITestonaEditor, TestonaEditorImpl> entry;
		ITestonaEditor key = null;
		// Only the first entry wrapping this editor is removed. The key is remembered and removed
		// after the loop, so the map is not changed while it is being iterated.
		for(Iterator<Map.Entry<ITestonaEditor, TestonaEditorImpl>> i = stub2RemoteEditor.entrySet().iterator(); i.hasNext(); ){
			entry = i.next();
			if(testonaEditor.equals(entry.getValue().getEditor())){
				key = entry.getKey();
				break;
			}
		}
		if(key != null){
			stub2RemoteEditor.remove(key);
		}
		// if no more editors for this TestonaObject are open, remove the ModelCache
		TestonaObject testonaObj = testonaEditor.getTestonaObject();
		boolean remove = true;
		Iterator<? extends com.zalnono.testona.part.editor.ITestonaEditor> iterator = EditorHelper.getAllOpenTestonaEditors().iterator();
		while(iterator.hasNext()){
			com.zalnono.testona.part.editor.ITestonaEditor editor = iterator.next();
			if(!editor.equals(testonaEditor) && editor.getTestonaObject().equals(testonaEditor.getTestonaObject())){
				remove = false;
				break;
			}
		}
		if(remove){
			ModelCache.removeCacheInstance(testonaObj);
		}
	}
	
	/**
	 * The listener is attached only to the window that is active at this moment. syncExec blocks
	 * until the UI thread has added it.
	 */
	public static void initCache(){
		closeListener = new CloseListener();
		final CloseListener finalCloseListener = closeListener;
		// close listener
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
	
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				window.getPartService().addPartListener(finalCloseListener);
			}
		});
	}
	
	public static void clearCache(){
		for(TestonaEditorImpl remoteEditor: stub2RemoteEditor.values()){
			try {
				UnicastRemoteObject.unexportObject(remoteEditor, true);
			}catch (NoSuchObjectException e){
				Logger.error(e);
			}
		}
		
		stub2RemoteEditor.clear();
		
		final CloseListener finalCloseListener = closeListener;
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable(){
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if(window != null && finalCloseListener != null){
					window.getPartService().removePartListener(finalCloseListener);
				}
			}
		});
		closeListener = null;
	}
	
}
