/*
 * Holds the layout options of the HTML coverage export: three tooltip/binding checkboxes, a
 * grouping editor and a statistics checkbox. Every control is built in createClient and then
 * filled from the export plugin's store by loadPrefs. savePrefs writes the same keys back. The
 * grouping is stored as two packed ints, one for x and one for y, and Converter turns each into an
 * index array and back. The public getters read the widgets live, so they are only valid after
 * createClient has run.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.html;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.gui.wizard.components.LayoutConfigSimple;
import com.zalnono.testona.export.wizard.TestonaWizardPage;
import com.zalnono.testona.utilities.tools.Converter;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This page allows the user to configure the layout settings
 */
public class HtmlLayoutPage extends TestonaWizardPage {
	/**
	 * Name of this wizard page
	 */
	private static final String PAGE_NAME = "Requirements Coverarge HTML Export";
	
	/**
	 * These three fields and layoutConfig are package-private so HtmlASLayoutPage can disable
	 * them.
	 */
	Button buttonTipCovered;
	Button buttonTipUncovered;
	LayoutConfigSimple layoutConfig;
	Button buttonBindAll;
	/**
	 * Private, so subclasses cannot disable it and its value is always taken from this page.
	 */
	private Button buttonExportStatistics;
	
	
	protected HtmlLayoutPage() {
		super(PAGE_NAME);
	}
	/**
	 * Creates the actual components of the page
	 */
	public void createClient(Composite parent) {
		// Each checkbox gets its own GridData and spans three grid columns.
		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.horizontalSpan =3;
		
		// The first checkbox takes the original GridData; later controls get copies, since SWT
		// layout data must not be shared between controls.
		buttonTipCovered = new Button(parent, SWT.CHECK);
		buttonTipCovered.setText("Tooltips for covered");
		buttonTipCovered.setToolTipText("Show tooltips for covered combinations");
		buttonTipCovered.setLayoutData(layoutData);
		
		buttonTipUncovered = new Button(parent, SWT.CHECK);
		buttonTipUncovered.setText("Tooltips for uncovered");
		buttonTipUncovered.setToolTipText("Show tooltips for uncovered combinations");
		buttonTipUncovered.setLayoutData(GridDataFactory.copyData(layoutData));
		
		buttonBindAll = new Button(parent, SWT.CHECK);
		buttonBindAll.setText("Bind all editors");
		buttonBindAll.setToolTipText("The exports includes data from all open editors");
		buttonBindAll.setLayoutData(GridDataFactory.copyData(layoutData));
		
		// The grouping editor gets no layout data here.
		layoutConfig = new LayoutConfigSimple( parent);
		
		buttonExportStatistics = new Button(parent, SWT.CHECK);
		buttonExportStatistics.setText("Export Statistics");
		buttonExportStatistics.setToolTipText("The exports includes statistic informations");
		buttonExportStatistics.setLayoutData(GridDataFactory.copyData(layoutData));
		
		// Must come after every widget exists, because loadPrefs sets each one.
		loadPrefs();
	}

	private void loadPrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		buttonTipCovered.setSelection(store.getBoolean("reqcov_html_tiplinked"));
		buttonTipUncovered.setSelection(store.getBoolean("reqcov_html_tipunlinked"));
		buttonBindAll.setSelection(store.getBoolean("reqcov_html_bindall"));
		buttonExportStatistics.setSelection(store.getBoolean("reqcov_html_statistics"));
		// The x row comes from "reqcov_html_xgroup" and the y row from "reqcov_html_ygroup".
		layoutConfig.setGrouping(new int[][] {
				Converter.indexIntToArray(store.getInt("reqcov_html_xgroup")), 
				Converter.indexIntToArray(store.getInt("reqcov_html_ygroup"))
				});
	}
	
	@Override
	protected void savePrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("reqcov_html_tiplinked", buttonTipCovered.getSelection());
		store.setValue("reqcov_html_tipunlinked", buttonTipUncovered.getSelection());
		store.setValue("reqcov_html_bindall", buttonBindAll.getSelection());
		store.setValue("reqcov_html_statistics", buttonExportStatistics.getSelection());
		
		// getGrouping is expected to return at least two rows: index 0 for x and index 1 for y.
		int[][] groups = layoutConfig.getGrouping();
		
		// Packs the x indices back into the same int form that loadPrefs unpacks.
		store.setValue("reqcov_html_xgroup", Converter.indexArrayToInt(groups[0]));
		store.setValue("reqcov_html_ygroup", Converter.indexArrayToInt(groups[1]));
		
		
	}
		
	@Override
	public void evaluateClient(Composite parent) {
		// Every combination of options is accepted, so the page is always complete.
		setPageComplete(true);
	}
	public boolean tipForCovered() {
		return buttonTipCovered.getSelection();
	}
	public boolean tipForUncovered() {
		return buttonTipUncovered.getSelection();
	}
	public int[][] getGrouping() {
		return layoutConfig.getGrouping();
	}
	public boolean bindAllEditors() {
		return buttonBindAll.getSelection();
	}
	public boolean exportStatistics() {
		return buttonExportStatistics.getSelection();
	}

	
}
