package com.zalnono.testona.diagram.coloring.manager;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * For all open editors we have an own coloring manager. This class manages the
 * coloring managers (i.e. it is the manager of all managers).
 * 
 * It listens to TestonaEditor changes.
 */
public class ColoringManagerManager {	
	/**
	 * An SWT system color. It is not owned here and must never be disposed.
	 */
	public static final Color DEFAULT_BACKGROUND = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	
	/**
	 * Created when the class loads. This registers the editor listener and creates managers for
	 * editors that are already open.
	 */
	private static final ColoringManagerManager INSTANCE = new ColoringManagerManager();
		
	private final IEditorListener editorListener; 
		
	private Map<ITestonaEditor, ColoringManager> managers;
	
	/**
	 * Returns the singleton instance of the ColoringManagerManager.
	 * (Not lazly initiated, it is inited with class loading).
	 *  
	 * @return the singleton instance of the ColoringManagerManager.
	 */
	public static ColoringManagerManager getInstance(){
		return INSTANCE;
	} 
	
	private ColoringManagerManager(){
		managers = new HashMap<ITestonaEditor, ColoringManager>();
		editorListener = new ColoringEditorListener();
		init();
	}
	
	private void init(){
		// The listener is registered before open editors are scanned. An editor reported twice is
		// caught by the duplicate check in addColoringManager.
		EditorListener.getInstance().addListener(editorListener);

		for(ITestonaEditor editor : EditorHelper.getAllOpenTestonaEditors()){
			addColoringManager(editor);
		}
	}
	
	/**
	 * Removes the manager for the given editor.
	 * 
	 * @param editor
	 */
	private void removeColoringManager(ITestonaEditor editor){
		// Removing first makes a repeated close a no-op. An unknown editor is ignored.
		ColoringManager manager = managers.remove(editor);
		if(manager == null){ //already removed
			return;
		}														
		manager.close();
	}
	
	/**
	 * Adds and inits a new ColoringManager for the given editor.
	 * 
	 * @param editor
	 * @return The ColoringManager for the given editor.
	 */
	private ColoringManager addColoringManager(ITestonaEditor editor){ 
		ColoringManager manager = managers.get(editor);
		if(manager != null){
			Logger.warn("Editor is already registered to the coloring manager manager."); //$NON-NLS-1$
			return manager;
		}
		manager = new ColoringManager(editor);
		// Registered before init(), so a lookup for this editor during init finds this manager
		// instead of creating a second one.
		managers.put(editor, manager);
		manager.init();
		return manager;
	}

	/**
	 * Returns the coloring manager for the given editor. If the editor was not
	 * yet registered to the Manager it will be added with a warning.
	 * 
	 * @param editor An open TestonaEditor.
	 * @return ColoringManager for this editor.
	 */	
	public ColoringManager getManager(ITestonaEditor editor) {
		ColoringManager manager = managers.get(editor);
		if(manager == null){
			Logger.warn("Editor should already had been registered to the coloring manager manager."); //$NON-NLS-1$
			// Unknown editors get a manager on demand, so callers never receive null.
			manager = addColoringManager(editor);
		}
		return manager;
	}	
	
	/**
	 * Listens to the changes of TestonaEditors.
	 */
	class ColoringEditorListener implements IEditorListener{
		public void editorClosed(ITestonaEditor editor) {
			removeColoringManager(editor);			
		}

		public void editorOpened(ITestonaEditor editor) {
			addColoringManager(editor);			
		}

		public void editorActivated(ITestonaEditor editor) {}

		public void editorDeactivated(ITestonaEditor editor) {}						
	}		
}
