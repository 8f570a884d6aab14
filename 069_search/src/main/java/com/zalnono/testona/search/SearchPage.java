/*
 * Provides a search dialog page where the user enters a wildcard search string, ticks which fields
 * of test cases and tree items to search, and may restrict the search to chosen tags.
 * createControl builds the widgets and fills the tag table from the active editor's tag manager.
 * It also restores the last string history and scope from the plugin's dialog settings.
 * performAction turns the checkbox state into a bit mask and an optional array of tag names,
 * starts a SearchQuery in the background, then stores the string and scope back into the same
 * settings. The static history and scope helpers read and write those settings keys without
 * needing a page instance, while validate depends on the container handed in by setContainer.
 */
package com.zalnono.testona.search;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Search Page for the Testona Search Engine
 */
public class SearchPage extends DialogPage implements ISearchPage {
	/**
	 * Keys into the plugin's dialog settings; the history key holds a string array, and each scope
	 * key holds one boolean per checkbox.
	 */
	private static final String PREFS_SEARCH_PAGE_SEARCH_HISTORY = "PREFS_SEARCH_PAGE_SEARCH_HISTORY";
	private static final String PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_NAME = "PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_NAME";
	private static final String PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_DESC = "PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_DESC";
	private static final String PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_TAG = "PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_TAG";
	private static final String PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_NAME = "PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_NAME";
	private static final String PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_DESC = "PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_DESC";
	private static final String PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_TAG = "PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_TAG";

	/**
	 * Supplied by the search dialog through setContainer and used by validate to enable or disable
	 * the dialog's search button, so it must be set before any text change or visibility change
	 * reaches validate.
	 */
	private ISearchPageContainer container;

	// --- Controls ---
	private Combo searchCombo;
	private Button testItemNameButton;
	private Button testItemDescButton;
	private Button testItemTagButton;
	private Button treeItemNameButton;
	private Button treeItemDescButton;
	private Button treeItemTagButton;
	private CheckboxTableViewer tagFilterViewer;

	/**
	 * Search Scope Enumeration
	 */
	public static enum SearchScopeEnum {
		/**
		 * createCriteria uses each ordinal as a bit position, so reordering or inserting constants
		 * changes the mask values handed to SearchQuery.
		 */
		TEST_ITEM_NAME,
		TEST_ITEM_DESC,
		TEST_ITEM_TAG,
		TREE_ITEM_NAME,
		TREE_ITEM_DESC,
		TREE_ITEM_TAG
	}

	@Override
	public void createControl(final Composite parent) {
		// The page lays out the container-supplied parent itself and registers it as its control
		// at the end, rather than creating a child composite.
		parent.setLayout(new GridLayout());
		Label searchStringLabel = new Label(parent, SWT.NONE);
		searchStringLabel.setText("Search string (*=any string, ?=any character):");
		searchStringLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// Every text change, typed or picked from the history, revalidates, so the search button
		// is enabled only while the combo holds text.
		searchCombo = new Combo(parent, SWT.SINGLE | SWT.BORDER);
		searchCombo.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		searchCombo.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				validate();
			}
		});

		// -- search in grp --
		Group searchIn = new Group(parent, SWT.NONE);
		// Two equal columns; the labels and checkboxes below are added in pairs, so SWT fills them
		// row by row with test case options on the left and tree item options on the right.
		searchIn.setLayout(new GridLayout(2, true));
		searchIn.setText("Search in");
		searchIn.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// -- tags in --
		final Group tagsIn = new Group(parent, SWT.NONE);
		tagsIn.setText("Tags in");
		tagsIn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		FillLayout gl = new FillLayout(SWT.HORIZONTAL);
		tagsIn.setLayout(gl);

		// The check state of the rows in this table is the tag filter that performAction reads.
		tagFilterViewer = CheckboxTableViewer.newCheckList(tagsIn, SWT.H_SCROLL | SWT.V_SCROLL);

		{
			tagFilterViewer.getTable().setHeaderVisible(false);

			TableViewerColumn column1 = new TableViewerColumn(tagFilterViewer, SWT.NONE);
			column1.getColumn().setWidth(210);
			column1.setLabelProvider(new CellLabelProvider() {
				@Override
				public void update(final ViewerCell cell) {
					Tag tag = (Tag) cell.getElement();
					cell.setText(tag.getName());
				}
			});
			TableViewerColumn column2 = new TableViewerColumn(tagFilterViewer, SWT.NONE);
			column2.getColumn().setWidth(150);
			column2.setLabelProvider(new CellLabelProvider() {
				@Override
				public void update(final ViewerCell cell) {
					Tag tag = (Tag) cell.getElement();
					// display the underlying tag type instead of the internal wrapper class
					String result = "";
					// A wrapper's own class name would be the same for every wrapped tag, so the
					// type of the wrapped data tag is shown instead.
					if (tag instanceof CustomTagWrapper) {
						String tagType = ((CustomTagWrapper) tag).getDataTag().getClass().getSimpleName();
						result = tagType;
					} else {
						result = tag.getClass().getSimpleName();
					}
					// replace strips every occurrence of "Impl", so a class named FooImpl is shown
					// as Foo.
					cell.setText(result.replace("Impl", ""));
				}
			});

			tagFilterViewer.setContentProvider(new ArrayContentProvider());
		}

		// The list is given to the viewer while still empty and filled further down;
		// ArrayContentProvider only reads it when the viewer refreshes, which is why refresh is
		// called after filling.
		List<Object> tagList = new LinkedList<Object>();
		tagFilterViewer.setInput(tagList);

		// --- test item group ---
		Label testItemLabel = new Label(searchIn, SWT.NONE);
		testItemLabel.setText("Test Cases");
		Label treeItemLabel = new Label(searchIn, SWT.NONE);
		treeItemLabel.setText("Tree Items");

		testItemNameButton = new Button(searchIn, SWT.CHECK);
		testItemNameButton.setText("Name");
		treeItemNameButton = new Button(searchIn, SWT.CHECK);
		treeItemNameButton.setText("Name");
		testItemDescButton = new Button(searchIn, SWT.CHECK);
		testItemDescButton.setText("Description");
		treeItemDescButton = new Button(searchIn, SWT.CHECK);
		treeItemDescButton.setText("Description");
		testItemTagButton = new Button(searchIn, SWT.CHECK);
		testItemTagButton.setText("Tags");
		treeItemTagButton = new Button(searchIn, SWT.CHECK);
		treeItemTagButton.setText("Tags");

		// Keeps the tag table visible while either tag checkbox is ticked; when the last one is
		// cleared, the table is hidden and its checks are reset so a hidden filter cannot still
		// restrict the next search.
		testItemTagButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				Button button = (Button) e.widget;
				if (button.getSelection()) {
					tagsIn.setVisible(true);
				} else {
					// Check if No other button is selected
					if (!treeItemTagButton.getSelection()) {
						tagsIn.setVisible(false);
						tagFilterViewer.setAllChecked(false);
					}
				}
			}
		});

		// Mirror of the test case listener, checking the test case tag box before hiding the
		// table.
		treeItemTagButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				Button button = (Button) e.widget;
				if (button.getSelection()) {
					tagsIn.setVisible(true);
				} else {
					// Check if No other button is selected
					if (!testItemTagButton.getSelection()) {
						tagsIn.setVisible(false);
						tagFilterViewer.setAllChecked(false);
					}
				}
			}
		});

		// Collect the available tags from the active editor's tag manager
		ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
		// Without an active editor the tag table stays empty and no tag filter can be chosen.
		if (activeTestonaEditor != null) {
			TestonaObject testonaObject = activeTestonaEditor.getTestonaObject();
			TagManagerTag tagManager = testonaObject.getTag(TagManagerTag.class);

			// Tag names are walked in natural String order so the table is alphabetical; the raw
			// iterator's elements are cast to String, so getAvailableTags is expected to hold
			// names.
			for (Iterator iterator = asSortedList(tagManager.getAvailableTags()).iterator(); iterator.hasNext();) {
				String tagName = (String) iterator.next();
				Tag tag = tagManager.getNewTagForName(tagName);
				// Tags hidden from the tag manager GUI and the tag named "Description" are not
				// offered as filters.
				if (tag.showInTagManagerGui() && !tagName.equals("Description")) {
					// The name set here is what performAction later reads back to build the filter
					// array.
					tag.setName(tagName);
					tagList.add(tag);
				}
			}
		}

		tagFilterViewer.refresh();

		initSearchStringHistory();
		initSearchScope();
		// Programmatic setSelection in initSearchScope fires no selection events, so the listeners
		// above never ran; the table's initial visibility is therefore set here from the restored
		// checkbox state.
		tagsIn.setVisible(testItemTagButton.getSelection() || treeItemTagButton.getSelection());

		searchCombo.setFocus();

		super.setControl(parent);
	}

	/**
	 * Convert a Collection to a sorted List
	 * @param <T> any generic type
	 * @param c Collection to be sorted
	 * @return List
	 */
	private <T extends Comparable<? super T>> List<T> asSortedList(final Collection<T> c) {
		// Copies into a new list so the caller's collection is not reordered; the elements must be
		// mutually comparable or the sort throws.
		List<T> list = new ArrayList<T>(c);
		Collections.sort(list);
		return list;
	}

	/**
	 * Fill the search combo with the saved search string history
	 */
	private void initSearchStringHistory() {
		// setItems replaces all items with the stored history, most recent first as kept by
		// addSearchStringHistory.
		searchCombo.setItems(loadSearchStringHistory());
	}

	/**
	 * Initialize the Search Scope checkboxes with values from the dialog settings
	 */
	private void initSearchScope() {
		// settings.get returns null for a key never stored, while getBoolean on such a key yields
		// false, so the null checks are what let name and description default to ticked on first
		// use.
		IDialogSettings settings = Activator.getDefault().getDialogSettings();

		// Check if No value is set when use default value -- true
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_NAME) == null) {
			testItemNameButton.setSelection(true);
		} else {
			testItemNameButton.setSelection(settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_NAME));
		}

		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_DESC) == null) {
			testItemDescButton.setSelection(true);
		} else {
			testItemDescButton.setSelection(settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_DESC));
		}

		// Check if No value is set when use default value -- false
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_TAG) == null) {
			testItemTagButton.setSelection(false);
		} else {
			testItemTagButton.setSelection(settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_TAG));
		}

		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_NAME) == null) {
			treeItemNameButton.setSelection(true);
		} else {
			treeItemNameButton.setSelection(settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_NAME));
		}

		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_DESC) == null) {
			treeItemDescButton.setSelection(true);
		} else {
			treeItemDescButton.setSelection(settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_DESC));
		}

		// Check if No value is set when use default value -- false
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_TAG) == null) {
			treeItemTagButton.setSelection(false);
		} else {
			treeItemTagButton.setSelection(settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_TAG));
		}
	}

	/**
	 * Determine the selected Criteria from the checkboxes
	 * @return bit mask of the selected search scopes
	 */
	protected int createCriteria() {
		// Each ticked box adds 2 raised to its enum ordinal; for example, test case name (ordinal
		// 0) plus tree item description (ordinal 4) gives 1 + 16 = 17. The compound += narrows
		// Math.pow's double result to int, which is exact for these small powers.
		int searchTypes = 0;
		if (testItemNameButton.getSelection()) {
			searchTypes += Math.pow(2, SearchScopeEnum.TEST_ITEM_NAME.ordinal());
		}
		if (testItemDescButton.getSelection()) {
			searchTypes += Math.pow(2, SearchScopeEnum.TEST_ITEM_DESC.ordinal());
		}
		if (testItemTagButton.getSelection()) {
			searchTypes += Math.pow(2, SearchScopeEnum.TEST_ITEM_TAG.ordinal());
		}
		if (treeItemNameButton.getSelection()) {
			searchTypes += Math.pow(2, SearchScopeEnum.TREE_ITEM_NAME.ordinal());
		}
		if (treeItemDescButton.getSelection()) {
			searchTypes += Math.pow(2, SearchScopeEnum.TREE_ITEM_DESC.ordinal());
		}
		if (treeItemTagButton.getSelection()) {
			searchTypes += Math.pow(2, SearchScopeEnum.TREE_ITEM_TAG.ordinal());
		}
		return searchTypes;
	}

	@Override
	public boolean performAction() {
		// Collects the same six states as createCriteria, in enum order, as a list so they can be
		// saved after the query starts.
		List<SearchScopeEnum> searchScope = new ArrayList<SearchScopeEnum>();
		if (testItemNameButton.getSelection()) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_NAME);
		}
		if (testItemDescButton.getSelection()) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_DESC);
		}
		if (testItemTagButton.getSelection()) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_TAG);
		}
		if (treeItemNameButton.getSelection()) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_NAME);
		}
		if (treeItemDescButton.getSelection()) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_DESC);
		}
		if (treeItemTagButton.getSelection()) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_TAG);
		}

		// Returning false tells the search dialog not to close, so the user can tick a box and try
		// again.
		if (!testItemNameButton.getSelection() && !testItemDescButton.getSelection()
				&& !testItemTagButton.getSelection() && !treeItemNameButton.getSelection()
				&& !treeItemDescButton.getSelection() && !treeItemTagButton.getSelection()) {
			MessageDialog.openError(getShell(), "No criteria selected.", "Please check at least 1 criteria.");
			return false;
		}

		// Stays null when no tag row is checked, and null is then what SearchQuery receives as its
		// filter.
		String[] filterArray = null;

		Object[] checkedTags = tagFilterViewer.getCheckedElements();

		// only if some tags are selected a tag filter is passed to the query
		if (checkedTags.length > 0) {
			List<String> filterList = new LinkedList<String>();
			for (Object tag : checkedTags) {
				filterList.add(((Tag) tag).getName());
			}
			filterArray = filterList.toArray(new String[0]);
		}

		// The query runs as a background job, so the history and scope below are saved as soon as
		// it is scheduled, not after results arrive.
		NewSearchUI.runQueryInBackground(new SearchQuery(createCriteria(), filterArray, searchCombo.getText()));
		addSearchStringHistory(searchCombo.getText());
		// The list is never empty here, because the check above has already returned when nothing
		// is ticked, so saveSearchScope writes all six keys on this path.
		saveSearchScope(Arrays.asList(searchScope.toArray(new SearchScopeEnum[searchScope.size()])));
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.search.ui.ISearchPage#setContainer(org.eclipse.search.ui.ISearchPageContainer)
	 */
	@Override
	public void setContainer(final ISearchPageContainer container) {
		this.container = container;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(final boolean visible) {
		// Runs before the page appears so the search button matches whatever text the combo
		// already holds.
		validate();
		super.setVisible(visible);
	}

	/**
	 * Validate the search string
	 * @return true/false
	 */
	private boolean isValid() {
		// Only an empty string is rejected; a string of spaces counts as valid.
		if (searchCombo.getText() == null || "".equals(searchCombo.getText())) {
			return false;
		}
		return true;
	}

	/**
	 * Validate current fields and set the "Search" button state accordingly
	 */
	private void validate() {
		container.setPerformActionEnabled(isValid());
	}

	/**
	 * Add an entry to the saved search string history. If value is already inside the history put it to the front
	 * @param value Search string entry
	 */
	public static void addSearchStringHistory(final String value) {
		// Moves an existing entry to the front instead of duplicating it and keeps at most 10
		// entries, dropping from the end; for example, history [a, b, c] plus b gives [b, a, c],
		// and a new entry added to a full history pushes out the tenth.
		String[] history = loadSearchStringHistory();
		List<String> list = new ArrayList<String>(Arrays.asList(history));
		if (list.contains(value)) {
			list.remove(value);
		}
		list.add(0, value);
		while (list.size() > 10) {
			list.remove(list.size() - 1);
		}
		history = list.toArray(new String[list.size()]);
		Activator.getDefault().getDialogSettings().put(PREFS_SEARCH_PAGE_SEARCH_HISTORY, history);
	}

	/**
	 * Removes an entry from the saved search string history
	 * @param value Search string entry
	 */
	public static void removeSearchStringHistory(final String value) {
		// Removes the first matching entry, if any, and writes the rest back in their order; an
		// absent value leaves the stored history as it was.
		String[] history = loadSearchStringHistory();
		List<String> list = new ArrayList<String>(Arrays.asList(history));
		if (list.contains(value)) {
			list.remove(value);
		}
		history = list.toArray(new String[list.size()]);
		Activator.getDefault().getDialogSettings().put(PREFS_SEARCH_PAGE_SEARCH_HISTORY, history);
	}

	/**
	 * Saves the currently set search scopes to the dialog settings
	 * @param scope
	 */
	public static void saveSearchScope(final List<SearchScopeEnum> scope) {
		// A null or empty scope leaves every stored key untouched, so the previously saved scope
		// survives.
		if (scope != null && scope.size() > 0) {
			IDialogSettings settings = Activator.getDefault().getDialogSettings();

			settings.put(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_NAME, scope.contains(SearchScopeEnum.TEST_ITEM_NAME));
			settings.put(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_DESC, scope.contains(SearchScopeEnum.TEST_ITEM_DESC));
			settings.put(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_TAG, scope.contains(SearchScopeEnum.TEST_ITEM_TAG));
			settings.put(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_NAME, scope.contains(SearchScopeEnum.TREE_ITEM_NAME));
			settings.put(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_DESC, scope.contains(SearchScopeEnum.TREE_ITEM_DESC));
			settings.put(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_TAG, scope.contains(SearchScopeEnum.TREE_ITEM_TAG));
		}
	}

	/**
	 * Retrieve the history for the search string
	 * @return Array
	 */
	public static String[] loadSearchStringHistory() {
		// getArray returns null when the key was never stored; an empty array is returned instead
		// so callers can iterate it or pass it to Combo.setItems directly.
		String[] history = Activator.getDefault().getDialogSettings().getArray(PREFS_SEARCH_PAGE_SEARCH_HISTORY);
		if (history == null) {
			history = new String[0];
		}

		return history;
	}

	/**
	 * Retrieve the saved search scopes
	 * @return List of search scopes
	 */
	public static List<SearchScopeEnum> loadSearchScope() {
		// Scopes are appended in enum order, matching the order performAction builds; only a
		// stored false leaves a scope out.
		List<SearchScopeEnum> searchScope = new ArrayList<SearchScopeEnum>();

		IDialogSettings settings = Activator.getDefault().getDialogSettings();

		// No value set: include the scope by default
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_NAME) == null) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_NAME);
		} else if (settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_NAME)) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_NAME);
		}

		// No value set: include the scope by default
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_DESC) == null) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_DESC);
		} else if (settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_DESC)) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_DESC);
		}

		// No value set: include the scope by default
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_TAG) == null) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_TAG);
		} else if (settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TEST_ITEM_TAG)) {
			searchScope.add(SearchScopeEnum.TEST_ITEM_TAG);
		}

		// No value set: include the scope by default
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_NAME) == null) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_NAME);
		} else if (settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_NAME)) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_NAME);
		}

		// No value set: include the scope by default
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_DESC) == null) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_DESC);
		} else if (settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_DESC)) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_DESC);
		}

		// No value set: include the scope by default
		if (settings.get(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_TAG) == null) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_TAG);
		} else if (settings.getBoolean(PREFS_SEARCH_PAGE_SCOPE_TREE_ITEM_TAG)) {
			searchScope.add(SearchScopeEnum.TREE_ITEM_TAG);
		}

		return searchScope;
	}

	/**
	 * Clear all entries in the search string history
	 */
	public static void clearSearchHistory() {
		// Writes an empty array rather than removing the key, so loadSearchStringHistory returns
		// zero entries afterward.
		Activator.getDefault().getDialogSettings().put(PREFS_SEARCH_PAGE_SEARCH_HISTORY, new String[0]);
	}

}
