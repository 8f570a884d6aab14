/*
 * Shows the dependency rules of the editor's model object in a sortable four-column table and lets
 * the user create, edit, toggle and delete them. updateTable rebuilds both the table rows and the
 * `rules` map, and every action finds its rule through the text of the Rule column, so rule names
 * act as keys. New rules come from the managers listed by DependencyManagerManager: a split button
 * with one menu item per manager when there is more than one entry, a plain button otherwise.
 * Column widths, sort column and direction, window size and the last chosen "New" menu entry are
 * kept in the plugin's dialog settings. The resource-set listener is attached to the editing
 * domain in open and removed in close.
 */
package com.zalnono.testona.dependency.ui;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.Activator;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.SortUtil;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;
import com.zalnono.testona.utils.EditorHelper;

import de.ikoffice.widgets.SplitButton;
import de.ikoffice.widgets.SplitButtonSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class DependencyDialog extends TitleAreaDialog {

	final private static String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_dep_main.htm";
	private TestonaEditor editor;
	private TestonaObject cteObj;
	/**
	 * Parent shell given to the constructor, not the dialog's own shell; it is the shell passed to
	 * deleteRule.
	 */
	private Shell shell;
	private String windowTitle;

	/**
	 * The width key gets the column index appended, so the Description column is stored under
	 * "dependencyDialogColumnWidth2".
	 */
	private static final String SETTING_COLUMN_WIDTH = "dependencyDialogColumnWidth";
	private static final String SETTING_COLUMN_SORT = "dependencyDialogColumnSort";
	private static final String SETTING_COLUMN_SORT_DIR = "dependencyDialogColumnSortDIR";

	private static final String SETTING_WINDOW_WIDTH = "dependencyDialogWindowWidth";
	private static final String SETTING_WINDOW_HEIGHT = "dependencyDialogWindowHeight";
	private static final String[] COLUMNS = { "State", "Rule", "Description",
			"Type" };
	/**
	 * Holds the text of the split-button menu item that was active when OK was pressed.
	 */
	private static final String LAST_NEW_RULE = "LAST_NEW_RULE";

	/**
	 * These indices must follow the order of COLUMNS.
	 */
	private static final int STATE_COLUMN = 0;
	private static final int RULE_COLUMN = 1;
	private static final int DESCRIPTION_COLUMN = 2;
	private static final int TYPE_COLUMN = 3;

	/**
	 * Pixel widths per column, used when no stored width can be read.
	 */
	private static final int[] COLUMN_DEFAULT_WIDTHS = { 50, 100, 250, 100 };
	/**
	 * Given in dialog units; initializeBounds converts them to pixels.
	 */
	private static final int DEFAULT_WINDOW_HEIGHT = 210;
	private static final int DEFAULT_WINDOW_WIDTH = 350;

	private TableColumn[] tableColumns = new TableColumn[COLUMNS.length];
	private Table table;

	/**
	 * Rebuilt by each updateTable; if two rules share a name, only the last one read stays in the
	 * map.
	 */
	private HashMap<String, IDependencyRule> rules = new HashMap<String, IDependencyRule>();

	private Button deleteButton;

	private Button editButton;

	private Button activateButton;

	private Button newButton;

	/**
	 * Only one of newCombo and newButton is created, depending on how many manager entries exist
	 * when the dialog area is built.
	 */
	private SplitButton newCombo;

	private SplitButtonSelectionListener newSplitElementSelection;

	private NewElementListener newElementSelection;

	private final DependencyDialogResourceSetListener resourceSetListener;

	/**
	 * Makes updateTable skip a nested call while a rebuild is already running.
	 */
	private boolean updateInProgress;

	public DependencyDialog(Shell parentShell, TestonaEditor editor,
			String windowTitle) {

		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setHelpAvailable(true);
		shell = parentShell;
		this.editor = editor;
		this.cteObj = editor.getTestonaObject();
		this.windowTitle = windowTitle;

		// Created once here but only registered with the editing domain while the dialog is open.
		resourceSetListener = new DependencyDialogResourceSetListener(this);

	}

	@Override
	public int open() {
		// Without an editing domain no listener is registered; close applies the same null check.
		TransactionalEditingDomain domain = editor.getEditingDomain();
		if (domain != null)
			domain.addResourceSetListener(resourceSetListener);
		return super.open();
	}

	@Override
	public boolean close() {
		// Unregister the listener
		TransactionalEditingDomain domain = editor.getEditingDomain();
		if (domain != null)
			domain.removeResourceSetListener(resourceSetListener);
		return super.close();
	}

	@Override
	protected Control createContents(Composite parent) {
		// The superclass call builds the title area, the dialog area and the button bar before the
		// title, icon and message are set below.
		Control contents = super.createContents(parent);
		parent.getShell().setText(windowTitle);
		parent.getShell().setMinimumSize(
				new Point(convertHorizontalDLUsToPixels(240),
						convertVerticalDLUsToPixels(155)));
		final Image icon = DependencyHelper.getDepIcon();
		parent.getShell().setImage(icon);

		setTitle("Edit dependency rules");
		final Image titleImage = Activator.imageDescriptorFromPlugin(
				"com.zalnono.testona.dependency",
				"icons/DependencyRules_Wizban.png").createImage();
		setTitleImage(titleImage);
		// Both images are disposed together with the shell.
		parent.getShell().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				titleImage.dispose();
				icon.dispose();
			}
		});
		setMessage("");

		setMessage("Define new dependency rules or modify existing ones.",
				IMessageProvider.NONE);

		// Links the editor's undo context to the dialog shell through EditorHelper.
		EditorHelper.addUndoContext(editor, getShell());
		return contents;
	}

	protected Control createHelpControl(final Composite parent) {
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);
		Composite composite = new Composite((Composite) control, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		table = new Table(composite, SWT.MULTI | SWT.FULL_SELECTION
				| SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		table.setLayoutData(data);

		// Ctrl+A and Delete are handled by TableKeyListener; a double click goes to the edit
		// listener, which acts only when exactly one row is selected.
		table.addListener(SWT.KeyDown, new TableKeyListener());
		table.addListener(SWT.Selection, new TableSelectionListener());

		final EditButtonListener editListener = new EditButtonListener();
		table.addListener(SWT.MouseDoubleClick, editListener);

		ControlListener columnResizeListener = new ControlListener() {

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// The width is stored under the column's position in tableColumns.
				int width = ((TableColumn) e.getSource()).getWidth();
				int position = Arrays.asList(tableColumns).indexOf(e.getSource());
				String key = SETTING_COLUMN_WIDTH + position;
				Activator.getDefault().getDialogSettings().put(key, width);
			}
		};

		Listener sortListener = new Listener() {

			// Clicking the column that is already sorted reverses its direction; clicking another
			// column sorts it ascending. Example: sorted by Rule ascending, a click on Rule gives
			// descending, then a click on Type gives Type ascending.
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				TableColumn sortColumn = table.getSortColumn();
				TableColumn currentColumn = ((TableColumn) e.widget);
				int dir = table.getSortDirection();
				if (sortColumn == currentColumn) {
					dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				} else {
					table.setSortColumn(currentColumn);
					sortColumn = currentColumn;
					dir = SWT.UP;
				}
				table.setSortDirection(dir);

				// The sort column and direction are stored before SortUtil.sortTable reorders the
				// rows.
				Activator.getDefault()
						.getDialogSettings()
						.put(SETTING_COLUMN_SORT,
								Arrays.asList(table.getColumns()).indexOf(
										sortColumn));
				Activator.getDefault().getDialogSettings()
						.put(SETTING_COLUMN_SORT_DIR, dir);

				SortUtil.sortTable(table);

			}
		};

		for (int i = 0; i < COLUMNS.length; i++) {

			tableColumns[i] = new TableColumn(table, SWT.LEFT);
			tableColumns[i].setText(COLUMNS[i]);

			int width;
			// IDialogSettings.getInt parses the stored string, so a missing or non-numeric value
			// ends in the default width.
			try {
				width = Activator.getDefault().getDialogSettings()
						.getInt(SETTING_COLUMN_WIDTH + i);
			} catch (NumberFormatException e) {
				width = COLUMN_DEFAULT_WIDTHS[i];
			}

			tableColumns[i].setWidth(width);
			// Listeners are added after setWidth, so setting the initial width does not write it
			// back to the settings.
			tableColumns[i].addControlListener(columnResizeListener);
			tableColumns[i].addListener(SWT.Selection, sortListener);
		}

		table.setHeaderVisible(true);

		// Create CONTROLS for buttonbar
		Group buttonGroup = new Group(composite, SWT.NONE);
		buttonGroup.setLayout(new RowLayout());

		// With more than one manager entry a split button is used; its menu item i and the
		// generator at list index i are added in the same loop step, which is what lets
		// buttonSelected map a menu index to a manager.
		if (DependencyManagerManager.getInstance().getEntries().size() > 1) {
			newCombo = new SplitButton(buttonGroup, SWT.NONE);
			newSplitElementSelection=new NewSplitElementListener();
			for (String s : DependencyManagerManager.getInstance().getEntries()) {
				
				// Only the first entry labels the button; later entries just add menu items.
				if (newCombo.getText().equals("")) {
					newCombo.setText("New " + s + " Rule");
					newCombo.setToolTipText("Create New " + s + " Rule");
				}
				final MenuItem newRuleMenu = new MenuItem(newCombo.getMenu(),
						SWT.PUSH);
				newRuleMenu.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						// Choosing a menu item only makes it the active item and relabels the
						// button; the rule is created when the button itself is pressed.
						newCombo.setText(newRuleMenu.getText());
						((NewSplitElementListener)newSplitElementSelection).setActiveItem(newRuleMenu);
						newCombo.setToolTipText("Create "
								+ newRuleMenu.getText());
					}
				});
				newRuleMenu.setText("New " + s + " Rule");
				((NewSplitElementListener)newSplitElementSelection).add(DependencyManagerManager.getInstance().getGenerator(s));
			}
			// Width of 95 dialog units; -1 keeps the default height.
			newCombo.setLayoutData(new RowData(convertHorizontalDLUsToPixels(95), -1));
			newCombo.addSplitButtonSelectionListener(newSplitElementSelection);
		} else {
			// With one entry the button is bound to that manager; with no entries the loop adds
			// nothing and updateDialog disables the button.
			newButton = new Button(buttonGroup, SWT.NONE);
			newElementSelection = new NewElementListener();
			for (String s : DependencyManagerManager.getInstance().getEntries()) {
				newElementSelection.add(DependencyManagerManager.getInstance().getGenerator(s));
				newButton.setText("New " + s + " Rule");
				newButton.setToolTipText("Create New " + s + " Rule");
			}
			newButton.addSelectionListener(newElementSelection);
		}

		editButton = new Button(buttonGroup, SWT.NONE);
		editButton.setText("Edit");
		editButton.addSelectionListener(editListener);
		editButton.setToolTipText("Edit Selected Rule");

		activateButton = new Button(buttonGroup, SWT.NONE);
		activateButton.setText("De-/Activate");
		activateButton.addSelectionListener(new ActivateButtonListener());
		activateButton.setToolTipText("De-/Activate Selected Rule");

		deleteButton = new Button(buttonGroup, SWT.NONE);
		deleteButton.setText("Delete");
		deleteButton.addSelectionListener(new DeleteButtonListener());
		deleteButton.setToolTipText("Delete Selected Rule");

		// Needs the table columns and the split button to exist already.
		loadGuiSettings();

		getShell().layout(true, true);

		updateDialog();

		return control;
	}

	@Override
	protected void initializeBounds() {
		// Uses the stored size if both values parse; otherwise 350×210 dialog units converted to
		// pixels.
		super.initializeBounds();
		IDialogSettings settings = Activator.getDefault().getDialogSettings();
		try {
			int windowWidth = settings.getInt(SETTING_WINDOW_WIDTH);
			int windowHeight = settings.getInt(SETTING_WINDOW_HEIGHT);
			getShell().setSize(windowWidth, windowHeight);
		} catch (NumberFormatException e) {
			getShell().setSize(convertHorizontalDLUsToPixels(DEFAULT_WINDOW_WIDTH),
					convertVerticalDLUsToPixels(DEFAULT_WINDOW_HEIGHT));
		}
	}

	private void loadGuiSettings() {
		IDialogSettings settings = Activator.getDefault().getDialogSettings();
		int sortColumnIndex;
		// Restores the last active "New" menu item by comparing its text; if several match, the
		// last match wins.
		if (newCombo != null) {
			int index = -1;
			String lastNewRule = settings.get(LAST_NEW_RULE);
			if (lastNewRule != null) {
				for (int i = 0; i < newCombo.getMenu().getItemCount(); i++) {
					MenuItem mItem = newCombo.getMenu().getItems()[i];
					if (mItem.getText().equals(lastNewRule))
						index = i;
				}
			}
			// When nothing matches, the first menu item becomes active.
			if (index == -1) {
				if (newCombo.getMenu().getItemCount() > 1) {
					newCombo.setText(newCombo.getMenu().getItem(0).getText());
					((NewSplitElementListener)newSplitElementSelection).setActiveItem(newCombo.getMenu().getItem(0));

				}
			} else {
				newCombo.setText(newCombo.getMenu().getItem(index).getText());
				((NewSplitElementListener)newSplitElementSelection).setActiveItem(newCombo.getMenu().getItem(index));
				newCombo.setToolTipText("Create "
						+ newCombo.getMenu().getItem(index).getText());
			}
		}
		try {
			// A missing value falls back to the Rule column.
			sortColumnIndex = settings.getInt(SETTING_COLUMN_SORT);
			if (sortColumnIndex > table.getColumns().length) {
				sortColumnIndex = 1;
			}
		} catch (NumberFormatException e) {
			sortColumnIndex = 1;
		}
		table.setSortColumn(tableColumns[sortColumnIndex]);

		int sortDirection;
		try {
			sortDirection = settings.getInt(SETTING_COLUMN_SORT_DIR);
			// Any stored value other than SWT.UP or SWT.DOWN is replaced by SWT.UP.
			if (sortDirection != SWT.UP && sortDirection != SWT.DOWN) {
				sortDirection = SWT.UP;
			}
		} catch (NumberFormatException e) {
			sortDirection = SWT.UP;
		}

		table.setSortDirection(sortDirection);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is offered, because each action writes to the model at once.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);

	}

	/**
	 * Replaces the editor and model object but leaves the table unchanged; updateDialog has to run
	 * before the new object's rules appear.
	 */
	public void setTestonaObject(TestonaEditor editor) {
		this.editor = editor;
		this.cteObj = editor.getTestonaObject();

	}

	/**
	 * Returns early once the create control is disposed, so a late refresh after the dialog has
	 * closed touches no widgets.
	 */
	public void updateDialog() {
		if (newButton != null && newButton.isDisposed())
			return;

		if (newCombo != null && newCombo.isDisposed()) {
			return;
		}
		Set<String> entries=DependencyManagerManager.getInstance().getEntries();
		// Puts the generator of the first entry from the set into slot 0 of the matching listener;
		// with no entries newButton is disabled.
		if (entries.size() == 1) {
			newButton.setEnabled(true);
			for(String s:entries)
			{
				newButton.setText("New " + s + " Rule");
				newElementSelection.updateElement(0,DependencyManagerManager.getInstance().getGenerator(s));
				newButton.setToolTipText("Create New " + s + " Rule");
				break;
			}
		} else if (entries.size() > 1) {
			newCombo.setEnabled(true);
			for (String s : entries) {
				((NewSplitElementListener)newSplitElementSelection).updateElement(0,DependencyManagerManager.getInstance().getGenerator(s));
				break;
			}
		} else {
			newButton.setEnabled(false);
		}

		// The table is rebuilt before the buttons are updated, because button states depend on the
		// selection left after the rebuild.
		updateTable();
		updateButtons();
		table.setFocus();
	}

	void updateTable() {
		if (updateInProgress)
			return;
		updateInProgress = true;
		table.removeAll();
		// A fresh map ensures rules that were removed from the model no longer resolve by name.
		rules = new HashMap<String, IDependencyRule>();
		for (IDependencyRule rule : DependencyManagerManager.getInstance().getRules(cteObj)) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(STATE_COLUMN, rule.isActive() ? "active" : " - ");
			item.setText(RULE_COLUMN, rule.getName());
			item.setText(DESCRIPTION_COLUMN,
					rule.getReadableRule(cteObj, RepresentationStyle.SHORT));
			item.setText(TYPE_COLUMN,rule.getType().getName());
			rules.put(rule.getName(), rule);
		}
		// Rows are added in the order the manager returns them, so the current sort is applied
		// again.
		SortUtil.sortTable(table);
		updateInProgress = false;
	}

	private void updateButtons() {
		// Edit needs exactly one selected row; Delete and De-/Activate need at least one.
		int selectionSize = table.getSelectionIndices().length;
		deleteButton.setEnabled(selectionSize > 0);
		editButton.setEnabled(selectionSize == 1);
		activateButton.setEnabled(selectionSize > 0);

	}

	/**
	 * Updates only the sort indicator: the first click on a column sets it ascending, and a repeat
	 * click reverses the direction. It does not reorder rows.
	 */
	class ColumnHeaderClick implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			TableColumn newColumn = (TableColumn) e.getSource();
			Table parent = (newColumn.getParent());
			TableColumn oldColumn = parent.getSortColumn();

			int oldDirection = parent.getSortDirection();

			if (oldDirection == SWT.NONE) {
				parent.setSortDirection(SWT.UP);
			}

			if (newColumn != oldColumn) {
				parent.setSortColumn(newColumn);
			} else {
				parent.setSortDirection(oldDirection == SWT.UP ? SWT.DOWN
						: SWT.UP);
			}

		}

	}

	/**
	 * Picks the first free name of the form name + "Rule" + counter by checking the Rule column.
	 * Example: for a manager named "Foo", if FooRule1 and FooRule2 are listed, the loop tries 1
	 * and 2 and settles on FooRule3.
	 */
	private void newButtonPressed(IDependencyManager ruleType) {
		String name = null;
		String prefix = ruleType.getName() + "Rule";
		int counter = 1;
		boolean ruleNameAvailable = true;
		int itemCount = table.getItemCount();

		do {

			name = prefix + counter;
			ruleNameAvailable = true;

			for (int i = 0; i < itemCount; i++) {
				String itemname = table.getItem(i).getText(RULE_COLUMN);
				if (name.equals(itemname))
					ruleNameAvailable = false;
			}
			counter++;
		} while (!ruleNameAvailable);
		// The manager's editRule receives the proposed name; the table is refreshed afterwards
		// whatever the editor did.
		ruleType.editRule(name, getShell(), cteObj);
		updateDialog();
	}

	@Override
	protected void okPressed() {
		// Settings are saved only on OK; close does not call saveGuiSettings.
		saveGuiSettings();
		super.okPressed();
	}

	private void saveGuiSettings() {
		IDialogSettings settings = Activator.getDefault().getDialogSettings();
		Shell shell = getShell();
		if (shell != null) {
			Point size = shell.getSize();
			settings.put(SETTING_WINDOW_WIDTH, size.x);
			settings.put(SETTING_WINDOW_HEIGHT, size.y);
		}
		if (newSplitElementSelection != null) {
			String selectedRuleName=((NewSplitElementListener)newSplitElementSelection).getActiveItem().getText();
			settings.put(LAST_NEW_RULE,selectedRuleName);
		}
	}

	private void deleteSelectedItemsFromModel() {
		// Rules are looked up by name before the command runs, so the command works on the rules
		// selected at this moment.
		final int[] selection = table.getSelectionIndices();
		final List<IDependencyRule> selectedRules = new ArrayList<IDependencyRule>();
		for (int selectedIndex : selection) {
			IDependencyRule rule = rules.get(table.getItem(selectedIndex)
					.getText(RULE_COLUMN));
			selectedRules.add(rule);
		}

		// All deletions run inside one RecordingCommand named "Delete Rule" on the editor's
		// editing domain.
		ModelHelper.executeEMFCommand(editor.getEditingDomain(),
				new RecordingCommand(editor.getEditingDomain(), "Delete Rule") {
					@Override
					protected void doExecute() {
						for (IDependencyRule rule : selectedRules) {
							rule
									.getType()
									.deleteRule(rule.getName(), shell, cteObj,editor.getEditingDomain());
						}
					}
				});

	}

	private class DeleteButtonListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		/**
		 * Refreshes so the deleted rows and the button states match the model.
		 */
		public void widgetSelected(SelectionEvent e) {
			deleteSelectedItemsFromModel();
			updateDialog();
		}
	}

	private class TableSelectionListener implements Listener {

		public void handleEvent(Event event) {
			updateButtons();
		}
	}

	class EditButtonListener implements SelectionListener, Listener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {

			IDependencyRule selectedRule;
			// if the edit was called from double click on table, the itemname
			// is passed with e.item and with e.widget the table wil be
			// identified
			if (e.widget == table && e.item instanceof TableItem)
				selectedRule = rules
						.get(((TableItem) e.item).getText(RULE_COLUMN));
			else {
				// The Edit button is enabled only with exactly one row selected, so this uses that
				// row's index.
				selectedRule = rules.get(table.getItem(
						table.getSelectionIndex()).getText(RULE_COLUMN));
			}

			selectedRule.edit(cteObj, getShell());
			// The dialog may have been closed while the rule was edited
			if (getShell() == null || getShell().isDisposed())
				return;
			updateDialog();
			return;
		}

		public void handleEvent(Event event) {

			// Wraps the raw double-click event in a SelectionEvent with the selected row as item,
			// so widgetSelected takes its table branch.
			if (event.widget.equals(table) && table.getSelectionCount() == 1) {
				SelectionEvent selEvent = new SelectionEvent(event);
				selEvent.item = table
						.getItem(table.getSelectionIndex());
				widgetSelected(selEvent);
			}
		}
	}

	class NewSplitElementListener implements
			SplitButtonSelectionListener {
		/**
		 * Entry i belongs to menu item i of newCombo.
		 */
		List<IDependencyManager> manager = new Vector<IDependencyManager>();
		private MenuItem activeMenuItem;

		public NewSplitElementListener() {

		}

		public void add(IDependencyManager manager) {
			this.manager.add(manager);
		}

		/**
		 * Replaces an existing entry; the list must already have an element at that index.
		 */
		public void updateElement(int index, IDependencyManager manager) {
			this.manager.set(index, manager);
		}
		
		public void setActiveItem(MenuItem item){
			this.activeMenuItem=item;
		}
		
		public MenuItem getActiveItem(){
			return this.activeMenuItem;
		}
		public void buttonSelected(){
			// The position of the active menu item in the menu selects the manager to create the
			// rule with.
			newButtonPressed(manager.get(newCombo.getMenu().indexOf(activeMenuItem)));
		}

		public boolean showMenu(){
			return true;
		}
	}

	class NewElementListener implements SelectionListener {
		List<IDependencyManager> manager = new Vector<IDependencyManager>();

		public NewElementListener() {

		}

		public void add(IDependencyManager manager) {
			this.manager.add(manager);
		}

		public void updateElement(int index, IDependencyManager manager) {
			this.manager.set(index, manager);
		}

		/**
		 * The plain button always uses the first manager; for the split button the first menu item
		 * that reports itself selected picks the manager.
		 */
		public void widgetSelected(SelectionEvent e) {
			// If only one entry no split button is used.
			if (e.getSource().equals(newButton))
				newButtonPressed(manager.get(0));
			else if (e.getSource().equals(newCombo))
				for (int i = 0; i < newCombo.getMenu().getItems().length; i++) {
					MenuItem mItem = newCombo.getMenu().getItem(i);
					if (mItem.getSelection()) {
						int indexOfSelection = i;
						newButtonPressed(manager.get(indexOfSelection));
						break;
					}
				}
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

	}

	class ActivateButtonListener implements SelectionListener {

		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}

		public void widgetSelected(SelectionEvent e) {
			// Toggles each selected rule's active flag through its manager; if a rule fails, an
			// error dialog shows the exception message and the loop continues with the other
			// rules.
			int[] selection = table.getSelectionIndices();
			List<String> selectedNames = new ArrayList<String>();
			for (int index : selection) {

				selectedNames.add(table.getItem(index).getText(RULE_COLUMN));
				IDependencyRule selectedRule = rules.get(table.getItem(index)
						.getText(RULE_COLUMN));

				try {
					selectedRule.getType().setActive(selectedRule.getName(),cteObj,editor.getEditingDomain(),!selectedRule.isActive());
				} catch (InvalidTreeItemException e1) {
					final String[] dialogButtonLabels = { "OK" };
					MessageDialog error = new MessageDialog(getShell(),
							"Error", null, e1.getMessage(),
							MessageDialog.ERROR, dialogButtonLabels, 0);
					error.open();
				}
			}
			updateDialog();
			// The selection is restored by rule name after the refresh, not by row index.
			List<TableItem> selectedItems = new ArrayList<TableItem>();
			// Rows are matched by name because the refresh rebuilds every TableItem and the sort
			// may move them.
			for (TableItem item : table.getItems()) {
				if (selectedNames.contains(item.getText(RULE_COLUMN)))
					selectedItems.add(item);
			}
			table.setSelection(selectedItems.toArray(new TableItem[selectedItems.size()]));
			updateButtons();
		}

	}

	private class TableKeyListener implements Listener {
		/**
		 * Together with the Ctrl check below, Ctrl+A selects every row.
		 */
		private static final char SELECT_ALL = 'a';

		public void handleEvent(Event event) {
			if (event.keyCode == SELECT_ALL && (event.stateMask & SWT.CTRL) != 0) {
				table.selectAll();
				updateButtons();
			} else if (event.keyCode == SWT.DEL) {
				deleteSelectedItemsFromModel();
				updateDialog();
			}

		}
	}
}
