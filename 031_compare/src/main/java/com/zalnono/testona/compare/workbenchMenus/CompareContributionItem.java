package com.zalnono.testona.compare.workbenchMenus;

import com.zalnono.testona.compare.Activator;

import java.io.IOException;
import java.io.InputStream;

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
		try (InputStream stream = classLoader.getResourceAsStream("icons/treecompare.png")) {
			image = new Image(null,stream);
		} catch (IOException e) {
			// The image is already loaded; a failure while closing the stream changes nothing.
		}
		entry.setImage(image);
		// The listener is on the parent menu so the submenu is rebuilt each time the parent opens.
		menu.addMenuListener(new CompareMenuListener(subMenu));
	}
	
	@Override
	public void dispose()	{
		// Both fields are set only in fill(), so they may still be null here.
		if (image != null) {
			image.dispose();
		}
		if (entry != null) {
			entry.dispose();
		}
		super.dispose();
	}


}
