/*
 * A wizard page that shows the entries of one database table in a lazily loaded tree, so the user
 * can pick the root entry that exported entries are attached under. setTable opens the table for
 * reading and makes it the tree input, and selectTableEntry looks an entry up by URI in a
 * background job and selects it afterwards. The page counts as complete from the start, so
 * choosing an entry is optional, and a second click on the selected entry clears the selection.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.scheduler.DatabaseJob;
import com.zalnono.shared.database.ui.async.SelectTreeViewerItemJob;
import com.zalnono.shared.database.ui.filter.IgnoreDeletedItemsFilter;
import com.zalnono.shared.database.ui.provider.DatabaseElementComparer;
import com.zalnono.shared.database.ui.provider.DatabaseLazyLabelProvider;
import com.zalnono.shared.database.ui.provider.TableContentProvider;
import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.SelectionUtils;
import com.zalnono.shared.ui.widgets.LazyTreeViewer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DbExportEntryPage extends WizardPage {

	/* A viewer that presents the table entries */
	private TreeViewer treeViewer;

	protected DbExportEntryPage() {
		super("Tabel Entry", "Table Entry", null);
		setDescription("Choose the root table entry where the exported entries should be attached.");
	}

	@Override
	public void createControl(Composite parent) {
		Composite rootComp = new Composite(parent, SWT.NONE);
		rootComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rootComp.setLayout(new GridLayout(1, false));

		// Deleted items are filtered out, and the comparer decides element identity, which matters
		// when the entry loaded by selectTableEntry has to be matched to an item in the tree.
		treeViewer = new LazyTreeViewer(rootComp, SWT.BORDER);
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeViewer.addFilter(IgnoreDeletedItemsFilter.INSTANCE);
		treeViewer.setContentProvider(new TableContentProvider());
		treeViewer.setLabelProvider(new DatabaseLazyLabelProvider());
		treeViewer.setComparer(new DatabaseElementComparer());
		treeViewer.getTree().addListener(SWT.DefaultSelection, new ChooseTableListener());
		treeViewer.getTree().addListener(SWT.Selection, new TreeSelectionListener());

		// Complete even with nothing selected, so callers of getSelectedEntry must allow for no
		// entry being chosen.
		setPageComplete(true);
		setControl(rootComp);
	}

	private class ChooseTableListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			// Double-click or Enter on an entry moves straight to the next page.
			if (isPageComplete()) {
				getContainer().showPage(getNextPage());
			}
		}
	}

	public ITableEntryAdapter getSelectedEntry() {
		return SelectionUtils.getItem(treeViewer.getSelection(), ITableEntryAdapter.class);
	}

	/**
	 * Returns at once: the lookup runs as a DatabaseJob, and the selection happens later in a
	 * separate job, or not at all.
	 */
	public void selectTableEntry(final String uri) {
		/* Load the table entry in the background and select it */
		new DatabaseJob("Get Table Entry") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				ITableEntryAdapter tableEntry;
				try {
					tableEntry = ConnectionManager.INSTANCE.getTableEntry(uri);
				} catch (ConnectionException | ExtensionException ex) {
					Logger.error(ex);
					// A failed lookup is logged and the job still reports OK, leaving the current
					// selection as it is.
					return Status.OK_STATUS;
				}

				/* Schedule a job that will select the table entry */
				new SelectTreeViewerItemJob(treeViewer, tableEntry).schedule();

				return Status.OK_STATUS;
			}

		}.schedule();
	}

	public void setTable(ITableAdapter table) {
		// For the same table instance this skips reopening it and resetting the tree input, so the
		// current expansion and selection are kept.
		if (treeViewer.getInput() == table) {
			return;
		}

		try {
			// A failure to open read mode is only logged; the table still becomes the tree input.
			table.openMode(IEditableAdapter.OpenMode.READ);
		} catch (ConnectionException ex) {
			Logger.error(ex);
		}
		treeViewer.setInput(table);
	}

	private class TreeSelectionListener implements Listener {

		/**
		 * The entry seen by the previous event, compared by reference to detect a repeated click.
		 */
		private ITableEntryAdapter oldSelection;

		@Override
		public void handleEvent(Event event) {
			ITableEntryAdapter newSelection = getSelectedEntry();
			// Example: clicking entry A sets oldSelection to A; clicking A again matches, clears
			// the tree selection and resets it to null; an event with no entry selected also
			// resets it, then matches null and clears.
			if (newSelection == null) {
				oldSelection = null;
			}

			/* Clicking the already selected entry again clears the selection */
			if (oldSelection == newSelection) {
				treeViewer.getTree().deselectAll();
				oldSelection = null;
			} else {
				oldSelection = newSelection;
			}
		}
	}
}
