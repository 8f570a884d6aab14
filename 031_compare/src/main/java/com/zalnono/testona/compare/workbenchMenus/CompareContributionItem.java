package com.zalnono.testona.compare.workbenchMenus;

import com.zalnono.testona.compare.Activator;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * 
 * Adds a submenu to a menu to list all open Testona diagram editors and call the
 * comparison for the selected one.
 * 
 */
public class CompareContributionItem extends ContributionItem {
	
	private MenuItem entry;
	private Image image;

	@Override
	public void fill(Menu menu, int index) {
		entry = new MenuItem(menu, SWT.CASCADE, index);
		entry.setText("Compare Trees");
		Menu subMenu = new Menu(entry);

		entry.setMenu(subMenu);
		ClassLoader classLoader = Activator.class.getClassLoader();
		// SWT images are not garbage-collected, so this one must be released in dispose().
		image = new Image(null,classLoader.getResourceAsStream("icons/treecompare.png"));
		entry.setImage(image);
		// The listener is on the parent menu so the submenu is rebuilt each time the parent opens.
		menu.addMenuListener(new CompareMenuListener(subMenu));
	}
	
	@Override
	public void dispose()	{
		// Requires fill() to have run first, since both fields are set only there.
		image.dispose();
		entry.dispose();
		super.dispose();
	}


}
