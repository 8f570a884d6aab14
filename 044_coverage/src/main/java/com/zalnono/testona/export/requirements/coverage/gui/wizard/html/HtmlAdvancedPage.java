/*
 * Shows a CSS editor for the HTML coverage export and keeps its text in the export plugin's
 * preference "reqcov_html_css". The editor is filled from the store when it is created. The text
 * is written back only when savePrefs is called.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.html;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.gui.wizard.components.CSSComponent;
import com.zalnono.testona.export.wizard.TestonaWizardPage;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;

public class HtmlAdvancedPage extends TestonaWizardPage {

	/**
	 * Name of this wizard page
	 */
	private static final String PAGE_NAME = "Requirements Coverarge HTML Export";
	
	/**
	 * Package-private so HtmlASAdvancedPage can enable and disable it.
	 */
	CSSComponent cssConfig;
	
	protected HtmlAdvancedPage() {
		super(PAGE_NAME);
	}

	@Override
	public void createClient(Composite parent) {
		cssConfig = new CSSComponent(parent);
		// Must follow the component's creation, because loadPrefs writes into it.
		loadPrefs();
	}

	private void loadPrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		cssConfig.setCSS(store.getString("reqcov_html_css"));	
	}

	@Override
	protected void savePrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		// Stores whatever the editor currently holds, including edits that were not exported.
		store.setValue("reqcov_html_css", cssConfig.getCSS());
	}

	@Override
	public void evaluateClient(Composite parent) {
		// The page does no validation, so it is always complete.
		setPageComplete(true);
	}

	public String getCSS() {
		return cssConfig.getCSS();
	}

	

}
