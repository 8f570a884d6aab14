/*
 * Composite with two multi-select lists of model names, one for columns and one for rows, used to
 * edit a grouping: an array of two int arrays of model indices, index 0 for columns and index 1
 * for rows. setGrouping shows the grouped names first and selected, followed by the remaining
 * names unselected. getGrouping turns the current selection back into indices.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.components;

import com.zalnono.testona.requirements.visualization.data.shared.SharedCoverageModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class LayoutConfig extends Composite {
	
	private List rowList;
	private List columnList;
	
	public LayoutConfig(Composite parent) {
		super(parent, SWT.NONE);
		init();
	}
	
	private void init() {
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);
		
		Label label = new Label(this, SWT.NONE);
		label.setText("Columns");
		
		label = new Label(this, SWT.NONE);
		label.setText("Rows");
		
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.grabExcessVerticalSpace = true;
		layoutData.verticalAlignment = GridData.FILL;
		
		columnList = new List(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | 0x20000);
		columnList.setLayoutData(layoutData);
		
		rowList = new List(this, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		rowList.setLayoutData(layoutData);
	}

	public void setGrouping(int[][] groups) {
		setGrouping(columnList, groups[0]);
		setGrouping(rowList, groups[1]);
	}
	
	/**
	 * Example with three model names: group {2, 0} lists names 2 and 0 as selected, then name 1
	 * unselected. Every index in group must be valid for MODEL_NAMES.
	 */
	private static void setGrouping(List list, int[] group) {
		list.removeAll();
		
		boolean[] modelAdded = new boolean[SharedCoverageModel.MODEL_NAMES.length];
		
		for(int i = 0; i < group.length; i++) {
			list.add(SharedCoverageModel.MODEL_NAMES[group[i]]);
			
			// Put it among grouped models
			modelAdded[group[i]] = true;
		}
		
		// Selecting all before the remaining names are added leaves only the grouped names
		// selected.
		list.selectAll();
		
		// Add remaining models so user can choose them if he wants to
		for(int i = 0; i < modelAdded.length; i++) {
			if( !modelAdded[i] )
				list.add(SharedCoverageModel.MODEL_NAMES[i]);
		}
	}
	
	public int[][] getGrouping() {
		int[][] groups = new int[2][];
		groups[0] = getGrouping(columnList);
		groups[1] = getGrouping(rowList);
		
		return groups;
	}
	
	private static int[] getGrouping(List list) {
		// getSelection returns items in list order, so the order set by setGrouping is kept and
		// newly picked names come after it; an empty selection gives an empty array.
		String[] selection = list.getSelection();
		int[] group = new int[selection.length];
		
		for( int i = 0; i < selection.length; ++i ) {
			int index = SharedCoverageModel.getIndexFromName( selection[i] );
			group[i] = index;
		}
		
		return group;
	}
}
