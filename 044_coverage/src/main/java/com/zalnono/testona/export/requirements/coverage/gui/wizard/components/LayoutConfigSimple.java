/*
 * Simplified grouping editor with three rows of controls placed straight into the parent, each a
 * RowLayout composite spanning two grid columns. The rows choose where requirements go, whether
 * tree items and test items are exported, and in which order. getGrouping and setGrouping
 * translate between these controls and the two-array grouping {columns, rows} of model indices,
 * where requirements are 0, tree items 1 and test items 2. Requirements sit alone on one axis and
 * the items on the other.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.components;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LayoutConfigSimple {
	
	private Button reqInRowsButton;
	private Button reqInColumnsButton;
	
	private Button exportTreeItemsButton;
	private Button exportTestItemsButton;
	
	private Button orderTestItemsFirstButton;
	private Button orderTreeItemsFirstButton;
	
	private Label reqLabel;
	private Label exportLabel;
	private Label orderLabel;
			
	public LayoutConfigSimple(Composite parent) {
		
		// Each of the three rows gets its own GridData, spanning 2 columns.
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.horizontalSpan = 2;
		
		Composite group = new Composite(parent, SWT.NONE);
		group.setLayout(new RowLayout());
		group.setLayoutData(layoutData);
		
		reqLabel = new Label(group, SWT.NONE);
		reqLabel.setText("Requirements in the");
		
		reqInRowsButton = new Button(group, SWT.RADIO);
		reqInRowsButton.setText("Rows");
		
		reqInColumnsButton = new Button(group, SWT.RADIO);
		reqInColumnsButton.setText("Columns");
		
		group = new Composite(parent, SWT.NONE);
		group.setLayout(new RowLayout());
		group.setLayoutData(GridDataFactory.copyData(layoutData));
		
		exportLabel = new Label(group, SWT.NONE);
		exportLabel.setText("Export");
		
		exportTreeItemsButton = new Button(group, SWT.CHECK);
		exportTreeItemsButton.setText("Tree Items");
		
		exportTestItemsButton = new Button(group, SWT.CHECK);
		exportTestItemsButton.setText("Test Items");
		
		group = new Composite(parent, SWT.NONE);
		group.setLayout(new RowLayout());
		group.setLayoutData(GridDataFactory.copyData(layoutData));
		
		orderLabel = new Label(group, SWT.NONE);
		orderLabel.setText("Order");
		
		orderTreeItemsFirstButton = new Button(group, SWT.RADIO);
		orderTreeItemsFirstButton.setText("Tree Items ... Test Items");
		
		orderTestItemsFirstButton = new Button(group, SWT.RADIO);
		orderTestItemsFirstButton.setText("Test Items ... Tree Items");
	}

	public int[][] getGrouping() {
		int[][] groups = new int[2][];
		
		int itemGroupIndex;
		// The requirements axis gets new int[1], whose single default entry 0 is the requirements
		// index, and the items go on the other axis. If neither radio button is selected,
		// requirements go to the rows.
		if( reqInColumnsButton.getSelection() ) {
			groups[0] = new int[1];
			itemGroupIndex = 1;
		}
		else {
			groups[1] = new int[1];
			itemGroupIndex = 0;
		}
		
		// Example: requirements in rows, both boxes checked and test items first gives {{2, 1},
		// {0}}. With neither box checked, the last branch yields test items only.
		if( exportTestItemsButton.getSelection() && exportTreeItemsButton.getSelection() ) {
			if( orderTestItemsFirstButton.getSelection() )
				groups[itemGroupIndex] = new int[] { 2, 1 };
			else
				groups[itemGroupIndex] = new int[] { 1, 2 };
		}
		else
			if( exportTreeItemsButton.getSelection() )
				groups[itemGroupIndex] = new int[] { 1 };
			else
				groups[itemGroupIndex] = new int[] { 2 };
		
		return groups;
	}
	
	public void setGrouping(int[][] groups) {
		int[] itemsGroup;
		
		// Requirements
		if( contains( groups[0], 0 ) ) {
			reqInColumnsButton.setSelection(true);
			reqInRowsButton.setSelection(false);
			itemsGroup = groups[1];
		}
		else {
			reqInRowsButton.setSelection(true);
			reqInColumnsButton.setSelection(false);
			itemsGroup = groups[0];
		}
		
		// Export Items
		exportTreeItemsButton.setSelection( contains(itemsGroup, 1) );
		exportTestItemsButton.setSelection( contains(itemsGroup, 2) );
		
		// At least one item kind always stays checked, falling back to test items.
		if( !exportTestItemsButton.getSelection()
				&& !exportTreeItemsButton.getSelection() )
			exportTestItemsButton.setSelection(true);
		
		// Ordering
		orderTreeItemsFirstButton.setSelection( itemsGroup[0] == 1 );
		orderTestItemsFirstButton.setSelection( itemsGroup[0] != 1 );
	}

	private static boolean contains( int[] array, int value ) {
		for( int i = 0; i < array.length; ++i )
			if( array[i] == value )
				return true;
		
		return false;
	}

	public void setEnabled(boolean enabled) {
		reqLabel.setEnabled(enabled);
		reqInColumnsButton.setEnabled(enabled);
		reqInRowsButton.setEnabled(enabled);
		
		exportLabel.setEnabled(enabled);
		exportTestItemsButton.setEnabled(enabled);
		exportTreeItemsButton.setEnabled(enabled);

		orderLabel.setEnabled(enabled);
		orderTestItemsFirstButton.setEnabled(enabled);
		orderTreeItemsFirstButton.setEnabled(enabled);
	}
}
