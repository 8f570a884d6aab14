/*
 * Rebuilds the compare submenu each time its parent menu opens. With no active Testona editor it
 * shows only a hint entry. Otherwise it lists every open Testona editor, each wired to a
 * CompareStartListener that compares that editor with the active one.
 */
package com.zalnono.testona.compare.workbenchMenus;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * 
 * listen on menu event such as opening and fill the menu entries depending
 * on the active editor.
 * 
 */
public class CompareMenuListener implements MenuListener {
	
	private Menu subMenu;

	protected CompareMenuListener(Menu subMenu) {
		this.subMenu = subMenu;
	}

	@Override
	public void menuHidden(MenuEvent e) {
	}

	@Override
	public void menuShown(MenuEvent e) {
		// The submenu can be disposed while the parent menu still fires events, so nothing is
		// rebuilt then.
		if (subMenu.isDisposed()) return;
		// Items from the previous opening are removed so entries never pile up.
		for (MenuItem item : subMenu.getItems()) {
			item.dispose();
		}
		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
		if (activeEditor == null) {
			MenuItem entry = new MenuItem(subMenu, SWT.NONE);
			entry.setText("select a Testona Diagram Editor");
			return;
		} else {
			subMenu.setVisible(true);
		}
		List<ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
		for (ITestonaEditor editor : editors) {
			MenuItem entry = new MenuItem(subMenu, SWT.NONE);
			entry.setText(editor.getTitle());
			entry.setToolTipText(editor.getTitleToolTip());
			entry.setImage(editor.getTitleImage());
			// An editor whose model shares the active editor's resource, including the active
			// editor itself, is greyed out, so a resource is never offered for comparison with
			// itself.
			entry.setEnabled(editor.getTestonaObject().eResource() !=
				activeEditor.getTestonaObject().eResource());
			entry.addSelectionListener(new CompareStartListener(editor));
		}
		
	}

}
