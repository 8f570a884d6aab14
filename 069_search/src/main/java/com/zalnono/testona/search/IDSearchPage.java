/*
 * Provides a search dialog page where the user types a wildcard pattern for element IDs and picks
 * from recently used patterns. Typing in the combo calls validate(), which turns the container's
 * perform button on only while the text is non-empty. performAction() starts an IDSearchQuery in
 * the background and then moves the text to the front of a history kept in the plugin's dialog
 * settings. validate() uses the container, so setContainer() must have been called before the page
 * is created or shown.
 */
package com.zalnono.testona.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class IDSearchPage extends DialogPage implements ISearchPage {
	
	private Combo searchCombo;

	private ISearchPageContainer container;
	
	/**
	 * Settings key for the recent search strings, newest first, at most ten.
	 */
	private static final String PREFS_ID_SEARCH_PAGE_SEARCH_HISTORY = "PREFS_ID_SEARCH_PAGE_SEARCH_HISTORY";

	
	public void createControl(Composite parent) {
		parent.setLayout(new GridLayout());
		
		Label searchStringLabel = new Label(parent, SWT.NONE);
		searchStringLabel.setText("Search string (*=any string, ?=any character):");
		searchStringLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		// DROP_DOWN lets the user type a new pattern or reuse an earlier one from the list.
		searchCombo = new Combo(parent, SWT.DROP_DOWN | SWT.BORDER);
		searchCombo.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		searchCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {					
				validate();
			}
		});

		// History is loaded before focus is set, so the dropdown already lists earlier patterns.
		initSearchStringHistory();

		initSearchScope();
				
		searchCombo.setFocus();

		super.setControl(parent);
	}

	
	/**
	 * Returning true lets the container close the dialog after the query is queued.
	 */
	public boolean performAction() {
		NewSearchUI.runQueryInBackground(new IDSearchQuery(searchCombo.getText()));
		addSearchStringHistory(searchCombo.getText());
		return true;
	}

	public void setContainer(ISearchPageContainer container) {
		this.container = container;
	}	
	
	private void validate() {
		container.setPerformActionEnabled(isValid());
	}
	
	private void initSearchStringHistory() {
		searchCombo.setItems(loadSearchStringHistory());
	}
	
	/**
	 * An empty array stands in when nothing has been saved yet, so callers never get null.
	 */
	public static String[] loadSearchStringHistory() {
		String[] history = Activator.getDefault().getDialogSettings().getArray(PREFS_ID_SEARCH_PAGE_SEARCH_HISTORY);
		
		if (history == null) {
			history = new String[0];
		}
		
		return history;
	}
	
	private void initSearchScope() {	
	}

	/**
	 * Only empty text is rejected; a pattern of spaces still enables the search.
	 */
	private boolean isValid() {		
		if (searchCombo.getText() == null || "".equals(searchCombo.getText())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Example: history [a, b, c] plus "b" gives [b, a, c]. Adding a new string to a full list
	 * drops the oldest entry.
	 */
	public static void addSearchStringHistory(String value) {
		String[] history = loadSearchStringHistory();
		
		List<String> list = new ArrayList<String>(Arrays.asList(history));
		if (list.contains(value)) {
			list.remove(value);
		}
		list.add(0, value);
		
		while (list.size() > 10) {
			list.remove(list.size()-1);
		}
		
		history = list.toArray(new String[list.size()]); 
		
		Activator.getDefault().getDialogSettings().put(PREFS_ID_SEARCH_PAGE_SEARCH_HISTORY, history);
	}


	/**
	 * Re-validating before showing keeps the button state in step with the combo text when the
	 * page is reopened.
	 */
	@Override
	public void setVisible(boolean visible) {
		validate();
		super.setVisible(visible);
	}
}
