/*
 * Preference page for editing the bar visualization colors held by the BarsLayoutAdapter
 * singleton. The tree has two roots: Colors, whose four children carry an Integer color key as
 * item data, and Indicators, whose children mirror the adapter's indicator colors by position.
 * Edits, additions and removals change the adapter at once; OK and Apply save its preferences,
 * Cancel reloads the saved ones, and Defaults loads defaults and rebuilds the tree. A selection
 * listener enables the three buttons according to the selected row.
 */
package com.zalnono.testona.requirements.visualization.gui.preferences;

import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars.ABarsLayoutAdapter;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars.BarsLayoutAdapter;

import java.util.Iterator;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class VisualBarPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Root of the indicator rows; a child's index under it is the indicator's index in the
	 * adapter.
	 */
	private TreeItem indicatorTreeItem;
	/**
	 * Root of the fixed color rows, read back by loadTreeItems through each child's data key.
	 */
	private TreeItem colorTreeItem;
	
	private Button createButton;
	private Button removeButton;
	private Button editButton;
	private Tree tree;

	protected Control createContents(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		comp.setLayout(layout);
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessVerticalSpace = true;
		layoutData.verticalAlignment = SWT.FILL;
		// Spans four rows so the tree fills the first column beside the stacked buttons in the
		// second.
		layoutData.verticalSpan = 4;
		tree = new Tree(comp, SWT.BORDER);
		tree.setLayoutData(layoutData);
		tree.addListener(SWT.Selection, new TreeSelectionListener());
		
		// Color Tree
		colorTreeItem = new TreeItem(tree, SWT.NONE);
		colorTreeItem.setText("Colors");
		TreeItem treeItem = new TreeItem(colorTreeItem, SWT.NONE);
		treeItem.setText("Background");
		// Item data is the color key for getColor/setColor; display order differs from key order
		// (BACKGROUND, LINKS, STRACE, CTRACE).
		treeItem.setData(ABarsLayoutAdapter.BACKGROUND);
		treeItem = new TreeItem(colorTreeItem, SWT.NONE);
		treeItem.setText("Traces");
		treeItem.setData(ABarsLayoutAdapter.LINKS);
		treeItem = new TreeItem(colorTreeItem, SWT.NONE);
		treeItem.setText("Selected Trace");
		treeItem.setData(ABarsLayoutAdapter.STRACE);
		treeItem = new TreeItem(colorTreeItem, SWT.NONE);
		treeItem.setText("Checked Trace");
		treeItem.setData(ABarsLayoutAdapter.CTRACE);
		
		// Indicators
		indicatorTreeItem = new TreeItem(tree, SWT.NONE);
		indicatorTreeItem.setText("Indicators");
		
		// Runs only after both roots exist, since it reads the color children and refills the
		// indicator root.
		loadTreeItems();

		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.verticalAlignment = GridData.BEGINNING;
		editButton = new Button(comp, SWT.PUSH);
		editButton.setText("Edit...");
		editButton.setLayoutData(layoutData);
		editButton.addListener(SWT.Selection, new EditColorListener());
		// Buttons start disabled and are enabled only by the tree selection listener.
		editButton.setEnabled(false);
		
		createButton = new Button(comp, SWT.PUSH);
		createButton.setText("Create...");
		createButton.setLayoutData(layoutData);
		createButton.setEnabled(false);
		createButton.addListener(SWT.Selection, new AddIndicatorListener());
		
		removeButton = new Button(comp, SWT.PUSH);
		removeButton.setText("Remove");
		removeButton.setLayoutData(layoutData);
		removeButton.setEnabled(false);
		removeButton.addListener(SWT.Selection, new RemoveIndicatorListener());

		return comp;
	}
	
	/**
	 * The color rows keep their data keys and only get fresh backgrounds; the indicator rows are
	 * rebuilt.
	 */
	private void loadTreeItems() {
		BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();

		TreeItem[] treeItems = colorTreeItem.getItems();
		int i;
		for (i = 0; i < treeItems.length; i++) {
			Color color = reqLayout.getColor((Integer) treeItems[i].getData());
			treeItems[i].setBackground(color);
		}
		colorTreeItem.setExpanded(true);

		// Cleared before refilling so that a reload after defaults does not duplicate rows.
		indicatorTreeItem.removeAll();
		Iterator<Color> iter = reqLayout.indicatorColorIterator();
		// The iterator supplies only the count; each row's color comes from getTickColor(0, i), so
		// row i shows tick color i.
		for (i = 0; iter.hasNext(); i++) {
			iter.next();
			TreeItem treeItem = new TreeItem(indicatorTreeItem, SWT.NONE);
			Color color = reqLayout.getTickColor(0, i);
			treeItem.setBackground(color);
			treeItem.setText(color.getRGB().toString());
		}
		indicatorTreeItem.setExpanded(true);
	}
	
	/**
	 * Appends both the row and the adapter entry at the end, keeping the position mapping aligned.
	 */
	private void addIndicatorColor(Color color) {
		TreeItem treeItem = new TreeItem(indicatorTreeItem, SWT.NONE);
		treeItem.setBackground(color);
		treeItem.setText(color.getRGB().toString());
		
		BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();
		reqLayout.addIndicatorColor(color);
	}
	
	public void removeIndicatorColor(TreeItem treeItem) {
		// Index among indicator rows equals the adapter index; -1 means the item is not an
		// indicator row, such as the Indicators root itself.
		int index = indicatorTreeItem.indexOf(treeItem);
		if (index == -1) {
			return;
		}

		BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();
		// The row is disposed only when the adapter reports a removal, so the rows stay aligned
		// with the adapter's list.
		if (reqLayout.removeIndicator(index)) {
			treeItem.dispose();
		}
	}
	
	public void init(IWorkbench workbench) {
	}
	
	public boolean performOk() {
		BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();
		reqLayout.savePrefs();
		return true;
	}
	
	public boolean performCancel() {
		BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();
		// Discards the changes this page already wrote to the adapter by reloading the stored
		// preferences.
		reqLayout.loadPrefs();
		return true;
	}
	
	public void performApply() {
		BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();
		reqLayout.savePrefs();
	}
	
	public void performDefaults() {
		BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();
		reqLayout.loadDefaultPrefs();
		// Rebuilds the tree so the rows show the default colors just loaded.
		loadTreeItems();
	}
	
	private class EditColorListener implements Listener {
		public void handleEvent(Event event) {
			if (tree.getSelectionCount() == 0) {
				return;
			}
			// The tree is single-select, so the first selected item is the only one.
			TreeItem treeItem = tree.getSelection()[0];
			ColorDialog colorDialog = new ColorDialog(getShell());
			// The dialog opens at the row's current color; open returns null when the user
			// cancels.
			colorDialog.setRGB(treeItem.getBackground().getRGB());
			RGB rgb = colorDialog.open();
			if (rgb == null) {
				return;
			}
			BarsLayoutAdapter reqLayout = BarsLayoutAdapter.getInstance();
			Color color = new Color(PlatformUI.getWorkbench().getDisplay(), rgb);
			treeItem.setBackground(color);
			
			// Indicator rows map to an adapter index by their position; color rows use the key
			// stored in their data.
			if (treeItem.getParentItem() == indicatorTreeItem) {
				TreeItem[] treeItems = indicatorTreeItem.getItems();
				for (int i = 0; i < treeItems.length; i++) {
					if (treeItems[i] == treeItem) {
						reqLayout.setIndicatorColor(i, color);
					}
				}
			} else {
				reqLayout.setColor((Integer) treeItem.getData(), color);
			}
		}
	}
	
	private class RemoveIndicatorListener implements Listener {
		public void handleEvent(Event event) {
			if (tree.getSelectionCount() == 0) {
				return;
			}
			TreeItem treeItem = tree.getSelection()[0];
			removeIndicatorColor(treeItem);
		}
	}

	private class AddIndicatorListener implements Listener {
		public void handleEvent(Event event) {
			ColorDialog colorDialog = new ColorDialog(getShell());
			RGB rgb = colorDialog.open();
			if (rgb == null) {
				return;
			}
			addIndicatorColor(new Color(Display.getDefault(), rgb));
		}
	}
	
	private class TreeSelectionListener implements Listener {
		public void handleEvent(Event event) {
			if (tree.getSelectionCount() == 0) {
				return;
			}
			TreeItem treeItem = tree.getSelection()[0];
			// Create is enabled on the Indicators root or any indicator row, Remove only on
			// indicator rows, and Edit on any non-root row.
			createButton.setEnabled(treeItem.getParentItem() == indicatorTreeItem
					|| treeItem == indicatorTreeItem);
			removeButton.setEnabled(treeItem.getParentItem() == indicatorTreeItem);
			editButton.setEnabled(treeItem.getParentItem() != null);
		}
	}

}
