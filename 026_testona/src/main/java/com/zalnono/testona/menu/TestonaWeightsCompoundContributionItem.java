/*
 * Inserts three SWT check items straight into the menu. Each item toggles display of one named
 * weight on the active editor's diagram and then refreshes the diagram.
 */
package com.zalnono.testona.menu;

import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Weight-Contribution
 * 
 * 
 */
public class TestonaWeightsCompoundContributionItem extends ContributionItem {

	public void fill(Menu menu, int index) {
		final ITestonaDiagram diagram = EditorHelper.getActiveTestonaEditor().getTestonaDiagram();

		// All three items use the same index, so each one is inserted in front of the previous
		// one. The final order is Occurrence, Error, Cost.
		createMenuItem(menu, index, diagram, "Cost", "Cost");
		createMenuItem(menu, index, diagram, "Error", "ErrorProbability");
		createMenuItem(menu, index, diagram, "Occurrence", "OccurrenceProbability");

	}

	private void createMenuItem(Menu menu, int index, final ITestonaDiagram diagram, String text,
			final String weightIdentifier) {
		MenuItem menuItem = new MenuItem(menu, SWT.CHECK, index);		
		// The shown state is captured when the menu is filled. A click sets the opposite of that
		// snapshot, not of the widget's current selection.
		final boolean isShown = diagram.isWeightShown(weightIdentifier);		
		menuItem.setText(text);		
		menuItem.setSelection(isShown);
		menuItem.addSelectionListener(new SelectionAdapter() {			
			public void widgetSelected(SelectionEvent e) {
				diagram.setWeightShown(weightIdentifier, !isShown);
				DiagramHelper.refreshDiagram();					
			}
		});	
	}
}
