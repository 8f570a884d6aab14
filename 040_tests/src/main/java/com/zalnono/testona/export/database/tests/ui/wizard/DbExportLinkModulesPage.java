/*
 * Builds a wizard page that pairs each formal requirement module of the active editor's object
 * with a link module chosen from a database tree, plus checkboxes for incoming and outgoing links.
 * When the page becomes visible while its map is still empty, setVisible calls
 * setLinkedRequirementsModules. That method resolves each module URL to a table, seeds the ordered
 * map with null values, gives the key set to the table viewer and points the tree at the database
 * of the first table. The Apply, Apply for all and Clear buttons edit that shared map and refresh
 * the table so its second column re-reads it. They then recompute page completeness through
 * setPageStatus. Saved dialog settings restore the checkboxes and schedule a job that preselects a
 * remembered link table.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.scheduler.DatabaseJob;
import com.zalnono.shared.database.ui.async.SelectTreeViewerItemJob;
import com.zalnono.shared.database.ui.filter.LinkTableViewerFilter;
import com.zalnono.shared.database.ui.provider.DatabaseLabelProvider;
import com.zalnono.shared.database.ui.provider.DatabaseLazyContentProvider;
import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.SelectionUtils;
import com.zalnono.testona.export.database.tests.Activator;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.impl.RequirementsConnectionsTagImpl;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;

public class DbExportLinkModulesPage extends WizardPage {
	/* formalModulesTableViewer shows all formal requirement modules and the respective LinkModules */
	private TableViewer formalModulesTableViewer;
	/**
	 * Tree of database items whose input is the database of the first resolved requirement table,
	 * so link modules are browsed only in that database.
	 */
	private TreeViewer linkModulesTreeViewer;
	/**
	 * Both checkboxes are read by setPageStatus and by the public getters; their values may be
	 * restored from dialog settings.
	 */
	private Button createIncoming;
	private Button createOutgoing;

	/**
	 * Parent of both viewer panes; setPageStatus enables or disables this whole subtree depending
	 * on the checkboxes.
	 */
	private Composite viewersComposite;

	/* holds a requirement module to link module mapping */
	private final LinkedHashMap<ITableAdapter, ILinkTableAdapter> reqModuleToLinkModuleMappings;

	protected DbExportLinkModulesPage() {
		super("Database Mapping", "Requirement Links", null);
		setDescription("Specify if incoming and/or outgoing links to the linked requirements should be created.");
		// Insertion order of this LinkedHashMap sets the row order of the table and decides which
		// table counts as "first" when choosing the tree's database.
		this.reqModuleToLinkModuleMappings = new LinkedHashMap<ITableAdapter, ILinkTableAdapter>();
	}

	/**
	 * Lays out a two-column viewer area above a row of two checkboxes; this runs before
	 * setVisible, so the viewers already exist when the data is filled in.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite mainComposite = new Composite(parent, SWT.NONE);
		setControl(mainComposite);
		GridLayout glMainComposite = new GridLayout(1, false);
		glMainComposite.marginHeight = 0;
		glMainComposite.marginWidth = 0;
		mainComposite.setLayout(glMainComposite);

		viewersComposite = new Composite(mainComposite, SWT.NONE);
		viewersComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		viewersComposite.setLayout(new GridLayout(2, false));

		// Both helpers attach to viewersComposite, so it must be assigned first; their call order
		// puts the formal modules on the left and the link modules on the right.
		createCompositeForFormalModules();
		createCompositeForAvailableLinkModules();

		Composite inOutLinksCheckboxesComposite = new Composite(mainComposite, SWT.NONE);
		inOutLinksCheckboxesComposite.setLayout(new GridLayout(2, false));
		inOutLinksCheckboxesComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

		createIncoming = createLinkCheckbox(inOutLinksCheckboxesComposite, "Create incoming links");
		createOutgoing = createLinkCheckbox(inOutLinksCheckboxesComposite, "Create outgoing links");
	}

	/**
	 * Left pane: a two-column table with one row per requirement table key in the map, showing its
	 * name and its assigned link module.
	 */
	private void createCompositeForFormalModules() {
		Composite leftComposite = new Composite(viewersComposite, SWT.NONE);
		leftComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		leftComposite.setBounds(0, 0, 280, 277);
		leftComposite.setLayout(new GridLayout(1, false));

		Label selectedModulesLabel = new Label(leftComposite, SWT.NONE);
		selectedModulesLabel.setText("Selected formal modules");

		formalModulesTableViewer = new TableViewer(leftComposite, SWT.BORDER | SWT.FULL_SELECTION);

		Table formalModuleTable = formalModulesTableViewer.getTable();
		formalModuleTable.setHeaderVisible(true);
		formalModuleTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		/* elements that are set by the formalModulesTableViewer.setInput() call will be got via
		 * the DatabaseItemAdapterContentProvider */
		formalModulesTableViewer.setContentProvider(new DatabaseItemAdapterContentProvider());

		/* create columns */
		/* column: module name */
		TableViewerColumn moduleNameColumnViewer = new TableViewerColumn(formalModulesTableViewer,
				SWT.NONE);
		TableColumn moduleNameColumn = moduleNameColumnViewer.getColumn();
		moduleNameColumn.setWidth(118);
		moduleNameColumn.setText("Module name");
		moduleNameColumnViewer.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				ITableAdapter module = (ITableAdapter) cell.getItem().getData();
				cell.setText(module.getName());
			}
		});

		/* column: linked link-table */
		TableViewerColumn linkModuleNameColumn = new TableViewerColumn(formalModulesTableViewer,
					SWT.NONE);
		TableColumn linkModuleNameColumnViewer = linkModuleNameColumn.getColumn();
		linkModuleNameColumnViewer.setWidth(100);
		linkModuleNameColumnViewer.setText("Link module");
		linkModuleNameColumn.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				ITableAdapter module = (ITableAdapter) cell.getItem().getData();
				// A missing key and a key mapped to null, as seeded or after Clear, both show "Not
				// exported".
				ILinkTableAdapter iLinkTableAdapter = reqModuleToLinkModuleMappings.get(module);
				if (iLinkTableAdapter == null) {
					cell.setText("Not exported");
				} else {
					cell.setText(iLinkTableAdapter.getName());
				}
			}
		});
	}

	/**
	 * Right pane: a lazily filled, filtered tree of link tables and a row of buttons that write
	 * the tree selection into the map.
	 */
	private void createCompositeForAvailableLinkModules() {
		Composite rightComposite = new Composite(viewersComposite, SWT.NONE);
		rightComposite.setSize(281, 277);
		rightComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		rightComposite.setLayout(new GridLayout(1, false));

		Label availableModulesLabel = new Label(rightComposite, SWT.NONE);
		availableModulesLabel.setText("Available link modules");

		int style = SWT.BORDER;
		linkModulesTreeViewer = new TreeViewer(rightComposite, style);
		Tree tree = linkModulesTreeViewer.getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		linkModulesTreeViewer.addFilter(LinkTableViewerFilter.INSTANCE);
		linkModulesTreeViewer.setContentProvider(new DatabaseLazyContentProvider(
				linkModulesTreeViewer, false));
		linkModulesTreeViewer.setLabelProvider(new DatabaseLabelProvider());

		Composite rightCompositeButtonsComposite = new Composite(rightComposite, SWT.NONE);
		rightCompositeButtonsComposite.setBounds(0, 0, 64, 64);
		// Three columns so Apply, Apply for all and Clear sit in a single row.
		rightCompositeButtonsComposite.setLayout(new GridLayout(3, false));

		Button btnApply = new Button(rightCompositeButtonsComposite, SWT.NONE);
		btnApply.setText("Apply");
		btnApply.addListener(SWT.Selection, e -> { handleApplyButtonClicked(); });

		Button btnApplyForAll = new Button(rightCompositeButtonsComposite, SWT.NONE);
		btnApplyForAll.setText("Apply for all");
		btnApplyForAll.addListener(SWT.Selection, e -> { handleApplyAllButtonClicked(); });

		Button btnClear = new Button(rightCompositeButtonsComposite, SWT.NONE);
		btnClear.setText("Clear");
		btnClear.addListener(SWT.Selection, e -> { handleClearButtonClicked(); });
	}

	/**
	 * Each checkbox toggle re-runs setPageStatus, which enables or disables the viewers and
	 * updates completeness.
	 */
	private Button createLinkCheckbox(Composite parent, String label) {
		Button checkBox = new Button(parent, SWT.CHECK);
		checkBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		checkBox.setText(label);
		checkBox.addListener(SWT.Selection, e -> { setPageStatus(); });
		return checkBox;
	}

	/**
	 * Needs both a link module in the tree and a row in the table; if either is missing, the click
	 * does nothing.
	 */
	private void handleApplyButtonClicked() {
		ILinkTableAdapter selectedLinkModule = getSelectedLinkModule();
		ITableAdapter selectedRequirementModule = getSelectedRequirementModule();
		if ((selectedLinkModule != null) && (selectedRequirementModule != null)) {
			reqModuleToLinkModuleMappings.put(selectedRequirementModule, selectedLinkModule);
			formalModulesTableViewer.refresh();
			setPageStatus();
		}
	}

	/**
	 * Assigns the tree's selected link module to every row; with nothing selected the value is
	 * null, so every row reverts to "Not exported".
	 */
	private void handleApplyAllButtonClicked() {
		ILinkTableAdapter selectedLinkModule = getSelectedLinkModule();
		if (reqModuleToLinkModuleMappings == null) {
			return;
		}
		// Only values of existing keys are replaced, so the map's structure does not change while
		// its key set is iterated.
		for (ITableAdapter reqTable : reqModuleToLinkModuleMappings.keySet()) {
			reqModuleToLinkModuleMappings.put(reqTable, selectedLinkModule);
		}
		formalModulesTableViewer.refresh();
		setPageStatus();
	}

	/**
	 * Stores null instead of removing the key because the table's input is the live key set;
	 * removing the key would drop the row after refresh.
	 */
	private void handleClearButtonClicked() {
		ITableAdapter selectedRequirementModule = getSelectedRequirementModule();
		if (selectedRequirementModule != null) {
			reqModuleToLinkModuleMappings.put(selectedRequirementModule, null);
			formalModulesTableViewer.refresh();
			setPageStatus();
		}
	}

	/**
	 * Both getters use SelectionUtils.getItem to pull a typed element from a viewer's selection,
	 * and the handlers treat null as nothing selected.
	 */
	private ILinkTableAdapter getSelectedLinkModule() {
		return SelectionUtils.getItem(linkModulesTreeViewer.getSelection(), ILinkTableAdapter.class);
	}

	private ITableAdapter getSelectedRequirementModule() {
		return SelectionUtils.getItem(formalModulesTableViewer.getSelection(), ITableAdapter.class);
	}

	/**
	 * when available:
	 * retrieve all formal requirements modules and their related link modules
	 */
	private void setLinkedRequirementsModules() {
		// Once the map has entries it is not rebuilt, so hiding and reshowing the page keeps the
		// user's assignments.
		if (!reqModuleToLinkModuleMappings.isEmpty()) {
			return;
		}

		ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
		RequirementsConnectionsTagImpl reqConnections = activeTestonaEditor.getTestonaObject()
				.getTag(RequirementsConnectionsTagImpl.class);
		if (reqConnections == null) {
			return;
		}

		Collection<IndieModule> reqModules = reqConnections.getModules();
		if ((reqModules == null) || reqModules.isEmpty()) {
			return;
		}

		reqModules.forEach( module -> {
			try {
				// A module whose URL cannot be resolved is printed and skipped, so the table may
				// list fewer rows than there are modules.
				ITableAdapter reqTable = ConnectionManager.INSTANCE.getTable(module.getUrl());
				reqModuleToLinkModuleMappings.put(reqTable, null);
			} catch (ExtensionException | ConnectionException e) {
				e.printStackTrace();
			}
		});

		// Passes the key-set view itself, so later puts on the map show up on refresh without
		// calling setInput again.
		formalModulesTableViewer.setInput(reqModuleToLinkModuleMappings.keySet());

		// Skips null keys and takes the first table in insertion order; with no usable table the
		// tree gets no input and no settings are restored.
		Optional<ITableAdapter> requirementTable = reqModuleToLinkModuleMappings.keySet().stream()
				.filter(Objects::nonNull).findFirst();
		if (!requirementTable.isPresent()) {
			return;
		}

		IDatabaseAdapter database = requirementTable.get().getDatabase();
		linkModulesTreeViewer.setInput(database);

		/* read if there exists last values saved at the dialogs settings */
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings().getSection("wizard");
		if (dialogSettings != null) {
			createIncoming.setSelection(dialogSettings.getBoolean("inlinks"));
			createOutgoing.setSelection(dialogSettings.getBoolean("outlinks"));

			String linkTableId = dialogSettings.get("linktable");
			// A missing or empty saved id leaves the tree unselected, but the checkbox values read
			// above are kept.
			if ((linkTableId == null) || linkTableId.isEmpty()) {
				return;
			}
			selectTable(database, linkTableId);
		}
	}

	/**
	 * Supplies the elements of a collection input as a flat list.
	 */
	private class DatabaseItemAdapterContentProvider implements ITreeContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			// An input that is not a collection yields null instead of an element array.
			if (!(inputElement instanceof Collection<?>)) {
				return null;
			}
			Collection<?> items = (Collection<?>) inputElement;
			return items.toArray();
		}

		/**
		 * No element has children, so the table shows a flat list of the input collection.
		 */
		@Override
		public Object[] getChildren(Object parentElement) {
			return null;
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			return false;
		}
	}

	/**
	 * With both checkboxes unchecked, no links are made, so the viewers are disabled and the page
	 * is complete. Otherwise it is complete only if some row has a non-null link module. For
	 * example, with three modules, one applied and incoming checked, the page is complete;
	 * clearing that row makes it incomplete.
	 */
	private void setPageStatus() {
		final boolean inSelection = createIncoming.getSelection();
		final boolean outSelection = createOutgoing.getSelection();
		if (!inSelection && !outSelection) {
			recursiveSetEnabled(viewersComposite, false);
			setPageComplete(true);
		} else {
			boolean atLeastOneChosen = reqModuleToLinkModuleMappings.values().stream()
					.anyMatch(Objects::nonNull);
			recursiveSetEnabled(viewersComposite, true);
			setPageComplete(atLeastOneChosen);
		}
	}

	/**
	 * Walks children before setting the composite itself, so each widget's own enabled state
	 * changes, not just its parent's.
	 */
	private void recursiveSetEnabled(Control control, boolean enabled) {
		if (control instanceof Composite) {
			final Composite composite = (Composite) control;
			for (Control childComposite : composite.getChildren()) {
				recursiveSetEnabled(childComposite, enabled);
			}
			composite.setEnabled(enabled);
		} else {
			control.setEnabled(enabled);
		}
	}

	/**
	 * Fills the data before computing status so that setPageStatus sees the seeded map and any
	 * restored checkbox values; status is recomputed when the page is hidden as well.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			setLinkedRequirementsModules();
		}
		setPageStatus();
	}

	/* getters */

	public LinkedHashMap<ITableAdapter, ILinkTableAdapter> getReqModuleToLinkModuleMappings() {
		// Returns the page's own map, so callers see null values for unassigned modules and any
		// change they make also shows in the table.
		return reqModuleToLinkModuleMappings;
	}

	public boolean isCreateIncoming() {
		return createIncoming.getSelection();
	}

	public boolean isCreateOutgoing() {
		return createOutgoing.getSelection();
	}

	/**
	 * Looks up the item by unique id inside a scheduled DatabaseJob, then schedules a
	 * SelectTreeViewerItemJob for the tree; if the lookup fails, a warning is logged and that job
	 * still receives a null item.
	 */
	public void selectTable(final IDatabaseAdapter database, final String uniqueID) {
		new DatabaseJob("Get Table") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IDatabaseItemAdapter table = null;
				try {
					table = database.getDatabaseItemByUniqueIdentifier(uniqueID);
				} catch (ConnectionException e) {
					Logger.warn("Could not retrieve a link table for setting selection.");
				}
				new SelectTreeViewerItemJob(linkModulesTreeViewer, table).schedule();
				return Status.OK_STATUS;
			}
		}.schedule();
	}
}
