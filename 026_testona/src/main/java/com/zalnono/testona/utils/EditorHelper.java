package com.zalnono.testona.utils;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorUtil;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.util.ITestonaFileType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.render.clipboard.AWTClipboardHelper;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;

public final class EditorHelper {
	private EditorHelper() {
		// Private constructor to prevent instantiation.
	}
	// Interfaces
    public interface EditorOpenListener {
        void editorOpened(ITestonaEditor editor);
    }
    
    public interface EditorCloseListener {
        void editorClosed(ITestonaEditor editor);
    }
    
    // Listener management
    private static final List<EditorOpenListener> openListeners = new ArrayList<>();
    private static final List<EditorCloseListener> closeListeners = new ArrayList<>();
    private static IPartListener2 partListener;
    private static IWorkbenchPage listenerPage;
    private static boolean initialized = false;

    // Public API for adding/removing listeners
    public static void addEditorOpenListener(EditorOpenListener listener) {
        openListeners.add(listener);
    }
    
    public static void addEditorCloseListener(EditorCloseListener listener) {
        closeListeners.add(listener);
    }
    
    public static void removeEditorOpenListener(EditorOpenListener listener) {
        openListeners.remove(listener);
    }
    
    public static void removeEditorCloseListener(EditorCloseListener listener) {
        closeListeners.remove(listener);
    }
    
    // Initialization and shutdown
    public static void initializeEditorListeners() {
        // The flag keeps repeated calls from registering a second part listener.
        if (initialized) return;
        
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // When there is no window or page, the method returns without setting the flag, so a later
        // call can try again.
        if (window == null) return;
        
        IWorkbenchPage page = window.getActivePage();
        if (page == null) return;
        
        partListener = new IPartListener2() {
            public void partOpened(IWorkbenchPartReference ref) {
                // getPart(false) does not restore the part. A reference whose part is not
                // instantiated yields null and no notification.
                Object part = ref.getPart(false);
                if (part instanceof ITestonaEditor) {
                    notifyEditorOpened((ITestonaEditor)part);
                }
            }
     
            public void partClosed(IWorkbenchPartReference ref) {
                Object part = ref.getPart(false);
                if (part instanceof ITestonaEditor) {
                    notifyEditorClosed((ITestonaEditor)part);
                }
            }
        };
        
        page.addPartListener(partListener);
        listenerPage = page;
        initialized = true;
    }
    
    public synchronized static void shutdownEditorListeners() {
        if (!initialized) return;
        
        if (listenerPage != null && partListener != null) {
            listenerPage.removePartListener(partListener);
        }
        
        // All registered open and close listeners are dropped. Callers must add them again after
        // re-initializing.
        partListener = null;
        listenerPage = null;
        openListeners.clear();
        closeListeners.clear();
        initialized = false;
    }
    
    // Helper methods for notifying listeners
    public static void notifyEditorOpened(ITestonaEditor editor) {
        // Listeners must not add or remove listeners during notification, because modifying the
        // ArrayList while iterating throws ConcurrentModificationException.
        for (EditorOpenListener l : openListeners) {
            l.editorOpened(editor);
        }
    }
    
    public static void notifyEditorClosed(ITestonaEditor editor) {
        for (EditorCloseListener l : closeListeners) {
            l.editorClosed(editor);
        }
    }
	
	/**
	 * Returns the active workbench window or {@code null} if the workbench is currently not running.
	 * 
	 * @return The active workbench window or {@code null} if the workbench is currently not running.
	 * @see PlatformUI#getWorkbench()
	 * @see IWorkbench#getActiveWorkbenchWindow()
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		// When the workbench is not running, this returns null and logs a warning.
		if (!PlatformUI.isWorkbenchRunning()) {
			Logger.warn("Workbench is not running.");
			return null;
		}
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}
	
	/**
	 * Returns the active workbench page or {@code null} if the workbench is currently not running.
	 * 
	 * @return The active workbench page or {@code null} if the workbench is currently not running.
	 * @see IWorkbenchWindow#getActivePage()
	 * @see EditorHelper#getActiveWorkbenchWindow()
	 */
	public static IWorkbenchPage getActiveWorkbenchPage() {
		IWorkbenchWindow workbenchWindow = getActiveWorkbenchWindow();
		if (workbenchWindow == null) {
			return null;
		}
		return workbenchWindow.getActivePage();
	}
	
	/**
	 * Returns the active workbench part or {@code null} if the workbench is currently not running.
	 * 
	 * @return The active workbench part or {@code null} if the workbench is currently not running.
	 * @see IWorkbenchPage#getActivePart()
	 * @see EditorHelper#getActiveWorkbenchPage()
	 */
	public static IWorkbenchPart getActiveWorkbenchPart() {
		IWorkbenchPage workbenchPage = getActiveWorkbenchPage();
		if (workbenchPage == null) {
			return null;
		}
		return workbenchPage.getActivePart();
	}
	
	/**
	 * Returns the active editor or {@code null} if the workbench is currently not running.
	 * 
	 * @return The active editor or {@code null} if the workbench is currently not running.
	 * @see IWorkbenchPage#getActiveEditor()
	 * @see EditorHelper#getActiveWorkbenchPage()
	 */
	public static IEditorPart getActiveEditor() {
		IWorkbenchPage workbenchPage = getActiveWorkbenchPage();
		if (workbenchPage == null) {
			return null;
		}
		return workbenchPage.getActiveEditor();
	}
	
	/**
	 * Returns the active Testona editor or {@code null} if the workbench is currently not running
	 * or the active editor is not a Testona editor.
	 * 
	 * @return The active Testona editor or {@code null} if the workbench is currently not running
	 * or the active editor is not a Testona editor.
	 * @see EditorHelper#getActiveEditor()
	 * @see ITestonaEditor
	 */
	public static ITestonaEditor getActiveTestonaEditor() {
		IEditorPart editorPart = getActiveEditor();
		if (!(editorPart instanceof ITestonaEditor)) {
			return null;
		}
		return (ITestonaEditor) editorPart;
	}
	
	/**
	 * Returns the Testona diagram of the active editor or {@code null} if the workbench is currently not running
	 * or the active editor is not a Testona diagram.
	 * 
	 * @return The Testona diagram of the active editor or {@code null} if the workbench is currently not running
	 * or the active editor is not a Testona diagram.
	 * @see EditorHelper#getActiveTestonaEditor()
	 * @see ITestonaEditor#getTestonaDiagram()
	 */
	public static ITestonaDiagram getActiveTestonaDiagram(){
		ITestonaEditor activeTestonaEditor = getActiveTestonaEditor();
		return (activeTestonaEditor != null) ? activeTestonaEditor.getTestonaDiagram() : null;
	}
	
	/**
	 * Returns the active editing domain or {@code null} if the workbench is currently not running
	 * or the active editor is not a Testona diagram.
	 * 
	 * @return The active editing domain or {@code null} if the workbench is currently not running
	 * or the active editor is not a Testona diagram.
	 * @see EditorHelper#getActiveTestonaEditor()
	 * @see ITestonaEditor#getEditingDomain()
	 */
	public static TransactionalEditingDomain getActiveEditingDomain(){
		ITestonaEditor editor = getActiveTestonaEditor();
		if(editor == null){
			return null;
		}
		return editor.getEditingDomain();
	}
	
	/**
	 * Returns a list of all open Testona editors.
	 * If an editor was not opened yet this method forcibly (re)opens it.
	 * 
	 * @return A list of all open Testona editors.
	 */
	public static List<ITestonaEditor> getAllOpenTestonaEditors(){
		List<ITestonaEditor> editors = new ArrayList<ITestonaEditor>();
		
		IWorkbench workbench = PlatformUI.getWorkbench();
		// If the workbench or its window list is null, the result is an empty list rather than
		// null.
		if(workbench == null || workbench.getWorkbenchWindows() == null){
			return editors;
		}
		
		for(IWorkbenchWindow window : workbench.getWorkbenchWindows()){
			if(window.getPages() == null){
				continue;
			}
			for(IWorkbenchPage page : window.getPages()){
				for(IEditorReference editorRef : page.getEditorReferences()){
					IEditorPart editor = editorRef.getEditor(true); // getting the editor will re-open it if needed!
					if(editor instanceof ITestonaEditor){
						editors.add((ITestonaEditor)editor);	
					}
				}
			}
		}
		return editors;
	}
	
	/**
	 * Sets focus on the given principal editor.
	 * 
	 * @param editor A principal editor.
	 */
	public static void setFocus(ITestonaEditor editor){
		if(editor == null || editor.getSite() == null || editor.getSite().getPage() == null){
			Logger.warn("Cannot set focus: Editor or site is null.");
			return;
		}
		editor.getSite().getPage().activate(editor);
	}
    
	/**
	 * Closes the given editor.
	 * 
	 * @param editor A principal editor.
	 * @return True when the editor could be closed.
	 */
    public static boolean closeEditor(ITestonaEditor editor) {
        if (editor == null) {
            Logger.warn("Editor is null, cannot close.");
            return false;
        }
        
        // Without a diagram viewer, the editor is not closed at all and false is returned.
        if (editor.getTestonaDiagram() != null && editor.getTestonaDiagram().getDiagramGraphicalViewer() != null) {
            editor.getTestonaDiagram().getDiagramGraphicalViewer().flush();
            // Passing false closes without a save prompt, so unsaved changes are discarded.
            // reopenEditor saves first for this reason.
            boolean closed = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(editor, false);
            if (closed && partListener == null) {
                // When the part listener is installed, close listeners are reached through
                // partClosed instead.
                notifyEditorClosed(editor);
            }
            return closed;
        } else {
            Logger.warn("Editor has no diagram viewer, skipping close.");
            return false;
        }
    }
    
    /**
     * Save the given principal editor.
     * 
     * @param editor Editor that should be saved.
     * @return True when the save succeeded, false if it was cancelled or the editor is null.
     */
	public static boolean saveEditor(ITestonaEditor editor){		
		if(editor == null){
			Logger.warn("Cannot save: Editor is null.");
			return false;
		}
		// Passing false saves without asking the user for confirmation.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().saveEditor(editor, false);
	}
	
    /**
     * Saves the given editor.
     * 
     * @param editor The editor to be saved.
     * @param confirm Should the user be asked to confirm the save?
     * @return True if the save succeeded, false if it was cancelled.
     */
    public static boolean saveEditor(ITestonaEditor editor, Boolean confirm) {
        IEditorPart part = editor;
        // confirm is auto-unboxed, so a null value throws NullPointerException.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().saveEditor(part, confirm);
    }
	
	/**
	 * Saves the current Testona editor under a new name and opens the new file in an editor instance.
	 * 
	 * @param editor A Testona editor.
	 * @param fullFileName The absolute path, inclusive of file name and extension.
	 * @param overwrite Overwrite if file already exists.
	 * @param type The type of the new file.
	 * @return True if the new file was saved and the given editor was closed.
	 * @throws IOException In case of problems writing the file.
	 */
    public static boolean saveEditorAs(ITestonaEditor editor, String fullFileName, boolean overwrite, Class<? extends ITestonaFileType> type) throws IOException{
    	
    	URI newURI = URI.createFileURI(fullFileName);
    	ITestonaFileType fileType;
		try {
			// The type needs an accessible no-arg constructor. Any failure here returns false
			// before the file system or the resource is touched.
			fileType = type.newInstance();
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
    	File f = new File(newURI.toFileString());

    	// If the target is missing, the method proceeds. If it exists and overwrite is false, it
    	// returns false. If it exists and is not writable, it throws IOException.
    	if(f.exists()){
    		if(overwrite){
    			if(!f.canWrite()){
    				throw new IOException("Access denied. You don't have permissions to modify the choosen file.");
    			}
    		} else {
    			return false;
    		}
    	}

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if(window != null && window.getActivePage() != null){
			IEditorReference[] editors = window.getActivePage().getEditorReferences();
			for(IEditorReference iEditorReference : editors){
				// getEditor(false) does not restore editors that are not yet instantiated, so
				// those are not checked against the target URI.
				if((iEditorReference.getEditor(false)) instanceof ITestonaEditor){
					ITestonaEditor testonaEditor = (ITestonaEditor) iEditorReference.getEditor(false);
					if(testonaEditor != null){
						// Every Testona editor's input is expected to be a URIEditorInput. Any
						// other input type fails with ClassCastException.
						URI input = ((URIEditorInput)(testonaEditor).getEditorInput()).getURI();
						if(input.equals(newURI)){
							// The chosen file is already opened in another editor part!
							return false;
						}
					}
				}
			}
		}
		
		// The first resource of the editing domain is treated as the model file. It is re-pointed
		// to the new URI before saving so that save() writes to the new location. If the save
		// fails, the old URI is restored so the editor keeps referring to the original file, and
		// the exception is rethrown.
		URI oldURI =editor.getEditingDomain().getResourceSet().getResources().get(0).getURI();
		editor.getEditingDomain().getResourceSet().getResources().get(0).setURI(newURI);
		try {
			Map<String, ITestonaFileType> saveOptions= new HashMap<>();
			// The file type instance travels to the resource under the "FILTER" save option key.
			saveOptions.put("FILTER", fileType);
			editor.getEditingDomain().getResourceSet().getResources().get(0).save(saveOptions);
		} catch (IOException e) {
			editor.getEditingDomain().getResourceSet().getResources().get(0).setURI(oldURI);
			Logger.error(e);
			throw e;
		}

    	java.net.URI jnuri = java.net.URI.create(newURI.toString());
	    IFileStore store = EFS.getLocalFileSystem().getStore(jnuri);
	    try {
			IDE.openEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), store);
		} catch (PartInitException e) {
			Logger.error(e);
		}
	    
	    // The result reflects only whether the original editor closed. A failed open of the new
	    // file is logged above and does not change the return value.
	    return closeEditor(editor);
    }
    
	/**
	 * Saves a copy of the current Testona editor under a new name and opens the new file in an editor instance.
	 * 
	 * @param editor A Testona editor.
	 * @param fullFileName The absolute path, inclusive of file name and extension.
	 * @param overwrite Overwrite if file already exists.
	 * @param type The type of the new file.
	 * @return True if the new file was saved and the given editor was closed.
	 * @throws IOException In case of problems writing the file.
	 */
    public static boolean saveCopyAs(ITestonaEditor editor, String fullFileName, boolean overwrite, Class<? extends ITestonaFileType> type) throws IOException  {
    	
    	URI newURI = URI.createFileURI(fullFileName);
    	ITestonaFileType fileType;
		try {
			fileType = type.newInstance();
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
    	File f = new File(newURI.toFileString());

    	if(f.exists()){
    		if(overwrite){
    			if(!f.canWrite()){
    				throw new IOException("Access denied. You don't have permissions to modify the choosen file.");
    			}
    		} else {
    			return false;
    		}
    	}

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if(window != null && window.getActivePage() != null){
			IEditorReference[] editors = window.getActivePage().getEditorReferences();
			for(IEditorReference iEditorReference : editors){
				if(!((iEditorReference.getEditor(false)) instanceof ITestonaEditor)){
					continue;
				}
				ITestonaEditor testonaEditor = (ITestonaEditor) iEditorReference.getEditor(false);
				if(testonaEditor != null){
					URI input = ((URIEditorInput)(testonaEditor).getEditorInput()).getURI();
					if(input.equals(newURI)){
						// The chosen file is already opened in another editor part!
						return false;
					}
				}
			}
		}
		
		// On success the resource keeps the new URI, exactly as in saveEditorAs, and the original
		// editor is then closed.
		URI oldURI =editor.getEditingDomain().getResourceSet().getResources().get(0).getURI();
		editor.getEditingDomain().getResourceSet().getResources().get(0).setURI(newURI);
		try {
			Map<String, ITestonaFileType> saveOptions= new HashMap<>();
			saveOptions.put("FILTER", fileType);
			editor.getEditingDomain().getResourceSet().getResources().get(0).save(saveOptions);
		} catch (IOException e) {
			editor.getEditingDomain().getResourceSet().getResources().get(0).setURI(oldURI);
			Logger.error(e);
			throw e;
		}

    	java.net.URI jnuri = java.net.URI.create(newURI.toString());
	    IFileStore store = EFS.getLocalFileSystem().getStore(jnuri);
	    try {
			IDE.openEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), store);
		} catch (PartInitException e) {
			Logger.error(e);
		}
	    
	    return closeEditor(editor);
    }
    
    /**
     * Creates a new Testona model file and opens an editor for it.
     * 
     * @param fullFileName The absolute path including the file name and extension.
     * @param overwrite If the file already exists should it be overwritten?
     * @return The newly created editor, or null on error.
     */
    public static ITestonaEditor createTestonaEditor(String fullFileName, boolean overwrite){
    	
		URI uri = URI.createFileURI(fullFileName);
		File f = new File(uri.toFileString());
    	
    	// An existing file is replaced only when overwrite is true.
    	if(f.exists() && !overwrite){
    		return null;
    	}
    	
    	Resource diagramResource = TestonaDiagramEditorUtil.createDiagram(uri, new NullProgressMonitor());
    	
    	// If the diagram resource cannot be created, the method returns null without opening
    	// anything.
    	if(diagramResource == null){
    		return null;
    	}
    	
        try {
        	return (ITestonaEditor) TestonaDiagramEditorUtil.openDiagram(diagramResource);
		} catch (PartInitException e) {
			Logger.error(e);
		}
		return null;
    }
    
    /**
	 * Opens the given file.
	 * 
	 * @param fullFileName The absolute path including the file name and extension.
	 * @return The editor instance.
	 */
    public static ITestonaEditor openEditor(String fullFileName){
    	// The file must exist on disk; otherwise IllegalArgumentException is thrown before any
    	// editor lookup.
    	if(!new File(fullFileName).exists()){
			throw new IllegalArgumentException("Cannot open " + fullFileName + " because it does not exist.");
    	}

    	ITestonaEditor result = null;
    	
	    final IFileStore store = EFS.getLocalFileSystem().getStore(Path.fromOSString(fullFileName));
    	
	    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    IWorkbenchPage page = null;
    	if(window != null){
    		page = window.getActivePage();

    		// Subtree editors on the same file are skipped. If only subtree editors show this
    		// file, a new full editor is opened.
    		for(ITestonaEditor testonaEditor : getAllOpenTestonaEditors()){
    			URI uri = ((URIEditorInput) testonaEditor.getEditorInput()).getURI();
    			if(store.toURI().toString().equals(uri.toString())){
    				// The file is already open.
    				if(!testonaEditor.getTestonaDiagram().isSubtree()){
	    				page.activate(testonaEditor);
	    				result = testonaEditor;
	    				break;
    				}
    			}
    		}
    	}
    	
    	boolean reused = result != null;
    	if(result == null && window != null){
        	IEditorPart editorPart = null;
			try {
				editorPart = IDE.openEditorOnFileStore(window.getActivePage(), store);
			} catch (PartInitException e1) {
				Logger.error(e1);
			}
			if(editorPart instanceof ITestonaEditor){
				result = (ITestonaEditor) editorPart;
			}
    	}
    	
    	if(result != null && (reused || partListener == null)) {
    		// Listeners are notified here for reused editors. When the part listener is installed,
    		// a newly opened editor reaches them through partOpened instead.
    		notifyEditorOpened(result);
    	}
    	
		return result;
    }
    
    /**
     * Checks if a specified file is currently open in any Testona editor.
     * 
     * @param fullFileName The absolute path including the file name and extension.
     * @return True if the file is currently open in a Testona editor, false otherwise.
     */
    public static boolean isEditorOpen(String fullFileName) {
        if (fullFileName == null || fullFileName.isEmpty()) {
            Logger.warn("Cannot check if editor is open: File name is null or empty.");
            return false;
        }
        
        File file = new File(fullFileName);
        if (!file.exists()) {
            Logger.warn("File does not exist: " + fullFileName);
            return false;
        }
        
        IFileStore store = EFS.getLocalFileSystem().getStore(Path.fromOSString(fullFileName));
        String fileUriString = store.toURI().toString();
        
        // getAllOpenTestonaEditors restores editors that were not yet instantiated, so this check
        // can instantiate editors as a side effect.
        for (ITestonaEditor testonaEditor : getAllOpenTestonaEditors()) {
            // Subtree editors do not count as the file being open, which matches the reuse rule in
            // openEditor(String).
            if (testonaEditor.getTestonaDiagram().isSubtree()) {
                continue;
            }
            
            URI editorUri = ((URIEditorInput)testonaEditor.getEditorInput()).getURI();
            if (fileUriString.equals(editorUri.toString())) {
                return true;
            }
        }
        
        return false;
    }

	/**
	 * Opens a diagram from a given tree item ID.
	 * 
	 * @param fullFileName The absolute path including the file name and extension.
	 * @param id The ID of the modeled tree item that should be used as the root node of the new diagram view.
	 * @return The editor instance.
	 */
	public static ITestonaEditor openEditor(String fullFileName, int id){
    	if(!new File(fullFileName).exists()){
			throw new IllegalArgumentException("Cannot open " + fullFileName + " because it does not exist.");
    	}
	    
    	ITestonaEditor result = null;
	    final IFileStore store = EFS.getLocalFileSystem().getStore(Path.fromOSString(fullFileName));
	    
    	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    	IWorkbenchPage page = window.getActivePage();
    	for(ITestonaEditor testonaEditor : getAllOpenTestonaEditors()){
    		URI uri = ((URIEditorInput) testonaEditor.getEditorInput()).getURI();
    		
    		// URIs are matched by exact string. Two spellings of the same path that encode
    		// differently are treated as different files.
    		if(store.toURI().toString().equals(uri.toString())){
    			// The file is already open.
				if(testonaEditor.getTestonaDiagram().getSubtreeNodeID() == id
						||	(!testonaEditor.getTestonaDiagram().isSubtree() && testonaEditor.getTestonaObject().getTree().getRootNode().getId() == id)){
		    		// The sub tree with the given ID is already opened in the current editor!
    				page.activate(testonaEditor);
    				result = testonaEditor;
    				break;
				}
    		}
    	}
    	
    	if(result == null){
        	try {
        		// The previously active editor is captured before opening, because the opened
        		// editor may become the active one. GUI state is copied from this earlier editor.
        		ITestonaEditor oldEditor = getActiveTestonaEditor();
				result = (ITestonaEditor) IDE.openEditorOnFileStore(window.getActivePage(), store);
		    	configureSubtreeEditor(result, id, oldEditor);
			} catch (PartInitException | IllegalArgumentException e) {
				Logger.error(e);
			}
    	}
    	
		return result;
	}

	private static void configureSubtreeEditor(ITestonaEditor editor, int subTreeRootId, ITestonaEditor oldEditor){
			final TreeItem rootTreeItem = (TreeItem) DiagramHelper.getModelElementById(editor, subTreeRootId);
		// The id must resolve to a TreeItem that is either collapsed or has no children; otherwise
		// IllegalArgumentException is thrown.
		if(rootTreeItem == null || (!rootTreeItem.isCollapsed() && rootTreeItem.getChildren().size() > 0)){
			throw new IllegalArgumentException("The subtree root id is invalid.");
		}

		TestonaTreeItemEditPart subtreeRootEditPart = (TestonaTreeItemEditPart)DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), rootTreeItem);
		subtreeRootEditPart.setAnchor(true);
		
		// The subtree node id is set only when the item is not the tree's root node.
		if(rootTreeItem != editor.getTestonaObject().getTree().getRootNode()){
			// This is a sub tree editor.
			editor.getTestonaDiagram().setSubtreeNodeID(subTreeRootId); 
		}
		
		// GUI state is copied only when both editors are TestonaEditor instances.
		if(oldEditor instanceof TestonaEditor && editor instanceof TestonaEditor){
			((TestonaEditor)editor).copyGuiState((TestonaEditor) oldEditor);
		}
		
		// Refresh the diagram, outline and selection so the subtree editor shows the new root.
		editor.getTestonaDiagram().refreshChildren();
		TestonaOutline outline = editor.getAdapter(TestonaOutline.class);
		// The outline is notified only once its control exists.
		if(outline != null && outline.getControl() != null){
			outline.editorInputSwapped();	
		}
		editor.synchronizeEditor();
		// rootTreeItem is always non-null here because of the check at the top.
		if(rootTreeItem != null){
			editor.getTestonaDiagram().selectTreeItems(Arrays.asList(rootTreeItem));
		}
		if(editor instanceof TestonaEditor){
			((TestonaEditor)editor).updateEditorTitle();
		}
	}
	
	/**
	 * Returns the file name (without the absolute path) of the underlying Testona model file.
	 * 
	 * @param editor The principal editor.
	 * @return The file name of the underlying Testona model.
	 */
    public static String getFileName(ITestonaEditor editor){
    	if(editor == null || editor.getEditorInput() == null){
    		Logger.warn("Cannot retrieve file name: Editor or input is null.");
    		return null;
    	}
    	// Only URIEditorInput is supported; any other input type yields null.
    	if(editor.getEditorInput() instanceof URIEditorInput){
    		return getFileName(((URIEditorInput)editor.getEditorInput()).getURI());
    	}
    	return null;
    }
    
    /**
     * Returns the file name (without the absolute path) of the Testona object.
     * 
     * @param testonaObj A Testona object.
     * @return The file name of the given Testona object.
     */
    public static String getFileName(TestonaObject testonaObj) {
		return getFileName(testonaObj.eResource().getURI());
	}

	/**
	 * This expects a file URI, since toFileString supplies the path.
	 */
	private static String getFileName(URI uri) {
		return new File(uri.toFileString()).getName();
	}

	/**
     * Returns the file name including the absolute path of the underlying Testona model file.
     * 
     * @param editor The principal editor.
     * @return The file name including the absolute path of the underlying Testona model.
     */
    public static String getFullFileName(ITestonaEditor editor){
    	if(editor == null || editor.getEditorInput() == null){
    		Logger.warn("Cannot retrieve file name: Editor or input is null.");
    		return null;
    	}
    	// Only URIEditorInput is supported; any other input type yields null.
    	if(editor.getEditorInput() instanceof URIEditorInput){
    		URIEditorInput input = (URIEditorInput)editor.getEditorInput();
    		return input.getURI().toFileString();
    	}
    	return null;
    }
    
    /**
     * To use the undo and redo functionality we have to register those actions with the UI item of our choice.
     * This can be a button, a menu item etc.
     * 
     * @param testonaEditor The editor in which the new context should be created.
     * @param actionBars The new context will be configured by those action bars.
     */
	public static void initializeUndoContexts(ITestonaEditor testonaEditor, IActionBars actionBars){
	    // The editor's undo and redo handlers are copied into the given action bars.
	    // updateActionBars makes the change take effect.
	    IAction action = testonaEditor.getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.UNDO.getId());
	    actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), action);
	    
	    action = testonaEditor.getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.REDO.getId());
	    actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), action);

	    actionBars.updateActionBars();
	}

	/**
	 * Reopens the given editor (which means it closes the given editor and opens a new one with the same diagram data).
	 * 
	 * @param editor The editor to be reopened.
	 * @return The newly opened editor with the same diagram.
	 */
	public static ITestonaEditor reopenEditor(ITestonaEditor editor) {
		// The path is read before closing, while the editor input is still available.
		String path = getFullFileName(editor);
		saveEditor(editor); // just in case the editor is dirty...
		closeEditor(editor);
		return openEditor(path);
	}
	
	/* --- Undo / Redo management --- */
	
	/**
	 * To use the undo and redo functionality we have to register those actions with the UI item of our choice.
	 * This can be a button, a menu item etc., but in case of separate shells
	 * we have to register them manually.
	 * 
	 * @param editor The editor which sets up the new context.
	 * @param shell The editor's child shell.
	 */
	public static void addUndoContext(final ITestonaEditor editor, final Shell shell){
		// Undo and redo key filters are installed on the display while the shell is active. They
		// are removed on deactivation and on disposal.
		shell.addListener(SWT.Activate, new Listener() {
			public void handleEvent(Event event) {
				initializeUndoContexts(editor, shell);
			}
       	});
		shell.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event event) {
				removeUndoContext(shell);
			}
		});
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				removeUndoContext(shell);
			}
		});
	}

	private static void removeUndoContext(final Shell shell) {
       Display display = shell.getDisplay();
       display.removeFilter(SWT.KeyDown, UndoActionWrapperKeyListener.getInstance());
       display.removeFilter(SWT.KeyDown, RedoActionWrapperKeyListener.getInstance());
	}

	private static void initializeUndoContexts(final ITestonaEditor testonaEditor, final Shell shell) {
		Display display = shell.getDisplay();
	    IAction action = testonaEditor.getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.UNDO.getId());
	    // The wrapper is shared. A new instance replaces it when a different editor's action is
	    // passed, so the keys run the action of the editor that was activated last.
	    display.addFilter(SWT.KeyDown, UndoActionWrapperKeyListener.getInstance(SWT.CTRL,'z',action));
	    
	    action = testonaEditor.getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.REDO.getId());
	    display.addFilter(SWT.KeyDown, RedoActionWrapperKeyListener.getInstance(SWT.CTRL,'y',action));
	}

	private static class UndoActionWrapperKeyListener implements Listener {
		
		private final IAction action;
		private final int stateMask;
		private final char keyCode;

		private static UndoActionWrapperKeyListener instance = null;
		
		/**
		 * Returns null until the three-argument getInstance has been called once.
		 */
		public static UndoActionWrapperKeyListener getInstance(){
			return instance;
		}
		
		public static UndoActionWrapperKeyListener getInstance(int stateMask, char keyCode, IAction action){
			if(instance == null || instance.action != action){
				instance = new UndoActionWrapperKeyListener(stateMask, keyCode, action);
			}
			return instance;
		}
		
		private UndoActionWrapperKeyListener(int stateMask, char keyCode, IAction action) {
			this.action = action;
			this.stateMask = stateMask;
			this.keyCode = keyCode;
		}
		
	   public void handleEvent(Event event) {
			// The modifier mask must match exactly, so Ctrl+Shift+Z does not trigger. SWT reports
			// letter key codes in lower case, which is why 'z' and 'y' are compared.
			if(event.stateMask == stateMask && event.keyCode == keyCode){
				try {
					// Actions that do not support running are ignored silently.
					action.runWithEvent(event);
				} catch (UnsupportedOperationException e) {}
			}
		}
	}
	
	private static class RedoActionWrapperKeyListener implements Listener {
		
		private final IAction action;
		private final int stateMask;
		private final char keyCode;
		
		private static RedoActionWrapperKeyListener instance = null;
		
		public static RedoActionWrapperKeyListener getInstance(int stateMask, char keyCode, IAction action){
			if(instance == null || instance.action != action){
				instance = new RedoActionWrapperKeyListener(stateMask, keyCode, action);
			}
			return instance;
		}
		
		/**
		 * Returns null until the three-argument getInstance has been called once.
		 */
		public static RedoActionWrapperKeyListener getInstance(){
			return instance;
		}
		
		private RedoActionWrapperKeyListener(int stateMask, char keyCode, IAction action) {
			this.action = action;
			this.stateMask = stateMask;
			this.keyCode = keyCode;
		}

		public void handleEvent(Event event) {
			if(event.stateMask == stateMask && event.keyCode == keyCode){
				try {
					action.runWithEvent(event);
				} catch (UnsupportedOperationException e) {}
			}
		}
	}
	
	/**
	 * Checks if a TreeItemEditPart is used as the subtree root of a TestonaEditor.
	 * 
	 * @param editPart The TreeItemEditPart.
	 * @return True if the TreeItemEditPart is the subtree root of a TestonaEditor.
	 */
	public static boolean isEditPartSubTreeRoot(EditPart editPart){
		if(!(editPart instanceof TestonaTreeItemEditPart)){
			return false;
		}
		ITestonaEditor testonaEditor = DiagramHelper.getContainingEditor(editPart);
		if(testonaEditor == null){
			return false;
		}
		ITestonaDiagram testonaDiagram = testonaEditor.getTestonaDiagram();
		if(testonaDiagram == null){
			return false;
		}
		// The edit part is compared against the diagram's subtree node id.
		TreeItem item = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		if(testonaDiagram.getSubtreeNodeID() == item.getId()){
			return true;
		}
		return false;
	}

	/**
	 * Retrieves the custom data string from the Eclipse clipboard.
	 * 
	 * @return The custom data string from the Eclipse clipboard.
	 */
	public static String getClipboardCustomDataString() {
		AWTClipboardHelper instance = AWTClipboardHelper.getInstance();
		if(!instance.hasCustomData()){
			// When the clipboard holds no custom data, the result is an empty string rather than
			// null.
			return "";
		}
		// The custom data bytes are decoded as UTF-8.
		return new String(instance.getCustomData().getData(), Charset.forName("UTF-8"));
	}

	/**
	 * Sets the text in the status line of the current active editor.
	 * 
	 * @param text Text of the status line.
	 */
	public static void setStatusLine(String text) {
		// Any exception is logged here, so a status line update never propagates a failure to the
		// caller.
		try {
			ITestonaEditor editor = getActiveTestonaEditor();
			if (editor == null || editor.getEditorSite() == null) {
				Logger.warn("Cannot set status line: No active editor found.");
				return;
			}
			editor.getEditorSite().getActionBars().getStatusLineManager().setMessage(text);
		} catch (Exception e) {
			Logger.error("Error setting status line: " + e.getMessage(), e);
		}
	}

}
