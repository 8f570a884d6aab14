/*
 * Builds an Eclipse view holding a check button, a bars canvas and a context menu over a
 * RequirementsModel. The display mode and the single-line and bind-all settings are read from the
 * plugin preference store when the view is created, changed through the menu, and written back
 * when the parent composite is disposed. Toggling the button replaces the model with a new one
 * that keeps these settings. While the view exists it also listens for editor activation to set up
 * undo contexts for the active editor.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.visualization.Activator;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.RequirementsModel;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class BarsView extends ViewPart {
	public static final String VIEWID="com.zalnono.testona.requirements.gui.visualization.BarsView";
	
	private VisualBars visualBars;
	private RequirementsModel model;
	private MenuItem menuShowTree;
	private MenuItem menuShowTest;
	/**
	 * Kept in a field so the same instance can be removed from the shared EditorListener when the
	 * view is disposed.
	 */
	private final IEditorListener activeEditorListener=new ActiveEditorListener();
	private Button button;

	@Override
	public void createPartControl(Composite parent) {
		GridLayout gOut=new GridLayout();
		gOut.numColumns=1;
		parent.setLayout(gOut);
	
		button=new Button(parent,SWT.CHECK);
		button.setText("Show requirements only from the current requirements view");	
		button.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// The new model takes its settings from the current model, so menu changes made
				// earlier in this view are carried over.
				RequirementsModel oldModel=model;
				model=new RequirementsModel(button.getSelection());
				model.setDisplay(oldModel.getDisplay());
				model.setSingleLine(oldModel.isSingleLine());
				model.bindAllEditors(oldModel.isBindAllEditors());
				visualBars.setModel(model);
				visualBars.redraw();
			}
		});
		
		// A new check button starts unchecked, so the first model is built with false.
		model=new RequirementsModel(button.getSelection());
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault("visualBarDisplay", 3);
		model.setDisplay(store.getInt("visualBarDisplay"));
		model.setSingleLine(store.getBoolean("visualBarSingleLine"));
		model.bindAllEditors(store.getBoolean("visualBarBindAllEditors"));
		
		// On dispose this listener saves the model settings and detaches the editor listener.
		parent.addListener(SWT.Dispose, new ThisDisposeListener());
		
		// The canvas shares the BarsLayoutAdapter singleton with every other caller of
		// getInstance.
		visualBars=new VisualBars(parent, SWT.NONE,BarsLayoutAdapter.getInstance());
		visualBars.setModel(model);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;

		visualBars.setLayoutData(gridData);
		
		Menu menu=new Menu(parent);
		MenuItem menuItem=new MenuItem(menu,SWT.CHECK);
		menuItem.setText("Bind All Editors");
		// Each check item starts from the model settings loaded above, so the menu matches the
		// stored preferences.
		menuItem.setSelection(model.isBindAllEditors());
		menuItem.addListener(SWT.Selection,new BindAllListener());

		
		menuShowTree=new MenuItem(menu,SWT.CHECK);
		menuShowTree.setText("Show Tree");
		// DISPLAY_CLASS selects the tree, DISPLAY_TESTCASES the testcases; DISPLAY_TESTCASES alone
		// shows testcases only.
		menuShowTree.setSelection((model.getDisplay() & RequirementsModel.DISPLAY_CLASS) != 0);
		menuShowTree.addListener(SWT.Selection,new DisplayListener());
		menuShowTest=new MenuItem(menu,SWT.CHECK);
		menuShowTest.setText("Show Testcases");
		menuShowTest.setSelection((model.getDisplay() & RequirementsModel.DISPLAY_TESTCASES) != 0);
		menuShowTest.addListener(SWT.Selection,new DisplayListener());

		menuItem=new MenuItem(menu,SWT.CHECK);
		menuItem.setText("Single Line");
		menuItem.setSelection(model.isSingleLine());
		menuItem.addListener(SWT.Selection,new SingleLineListener());

		
		menuItem=new MenuItem(menu,SWT.PUSH);
		menuItem.setText("Copy Image");
		menuItem.addListener(SWT.Selection,new CopyImageListener());
		
		// The menu is attached to the canvas only, not to the button above it.
		visualBars.setMenu(menu);
		
		// Removed again in ThisDisposeListener; without that, the shared listener would keep a
		// reference to this view.
		EditorListener.getInstance().addListener(activeEditorListener);
	}

	@Override
	public void setFocus() {

	}
	
	private class SingleLineListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			// The event's widget is the Single Line item, so its new check state is copied into
			// the model.
			model.setSingleLine(((MenuItem)event.widget).getSelection());
		}
	}
	private class DisplayListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			// Whichever item was just cleared forces the other one back on; e.g. clearing Show
			// Testcases while Show Tree is off turns Show Tree on.
			if(event.widget==menuShowTest) {
				//mustn't be de-selected
				if(!menuShowTest.getSelection()) {
					menuShowTree.setSelection(true);
				}
			} else {
					//mustn't be de-selected
				if(!menuShowTree.getSelection()) {
					menuShowTest.setSelection(true);
				}
			}
			
			// The mask is rebuilt from both items: tree alone gives DISPLAY_CLASS, and both
			// together give DISPLAY_CLASS | DISPLAY_TESTCASES.
			int display=0;
			if(menuShowTest.getSelection())
				display|=RequirementsModel.DISPLAY_TESTCASES;
			if(menuShowTree.getSelection())
				display|=RequirementsModel.DISPLAY_CLASS;
			model.setDisplay(display);
		}
	}
	
private class CopyImageListener implements Listener {

	@Override
	public void handleEvent(Event event) {
		Clipboard cl=new Clipboard(PlatformUI.getWorkbench().getDisplay());
		Image image=visualBars.getImage();
		try {
			// The clipboard receives the image's data rather than the Image, and the Clipboard is
			// disposed in finally even if setContents throws.
			cl.setContents(new Object[]{image.getImageData()}, new Transfer[]{ImageTransfer.getInstance()});
		} finally {
			cl.dispose();
		}
	}
	
}

	private class BindAllListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			model.bindAllEditors(((MenuItem)event.widget).getSelection());
		}
	}

	
	private class ThisDisposeListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			// Unregisters first so editor events stop reaching this view, then stores the three
			// settings that createPartControl reads back.
			EditorListener.getInstance().removeListener(activeEditorListener);
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			store.setValue("visualBarSingleLine", model.isSingleLine());
			store.setValue("visualBarBindAllEditors", model.isBindAllEditors());
			store.setValue("visualBarDisplay",model.getDisplay());
		}		
	}

	private class ActiveEditorListener implements IEditorListener {

		@Override
		public void editorClosed(ITestonaEditor editor) {}

		@Override
		public void editorOpened(ITestonaEditor editor) {}

		@Override
		public void editorActivated(ITestonaEditor editor) {
			// Runs on every editor activation, so this view's action bars follow the undo contexts
			// of the editor that is now active.
			EditorHelper.initializeUndoContexts(editor, getViewSite().getActionBars());
		}

		@Override
		public void editorDeactivated(ITestonaEditor editor) {}		
	}
}
