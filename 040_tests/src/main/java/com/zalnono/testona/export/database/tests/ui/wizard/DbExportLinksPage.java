/*
 * Builds a simpler wizard page with one tree of link tables from a table's database and two
 * checkboxes for incoming and outgoing links. A single listener instance is attached to the tree
 * and to both checkboxes. Every change, including the programmatic setters, recomputes
 * completeness in onSelectionChanged. Callers set the database with setTable and may preselect a
 * table by URI with selectLinkTable, which resolves it in a scheduled job.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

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
import com.zalnono.shared.ui.utils.SelectionUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DbExportLinksPage extends WizardPage {
	private Button inLinksButton;
	private Button outLinksButton;
	private TreeViewer treeViewer;
	/**
	 * One shared instance serves the tree and both checkboxes, since every event leads to the same
	 * completeness check.
	 */
	private final Listener selectionChangedListener;

	protected DbExportLinksPage() {
		super("Database Mapping", "Requirement Links", null);
		setDescription("Specify if incomming and/or outgoing links to the linked requirements should be created.");
		selectionChangedListener = new SelectionChangedListener();
	}

	@Override
	public void createControl(Composite parent) {
		Composite rootComp = new Composite(parent, SWT.NONE);
		rootComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rootComp.setLayout(new GridLayout(1, false));

		Label label = new Label(rootComp, SWT.NONE);
		label.setText("Select Link Table:");
		label.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false, 1, 1));

		this.treeViewer = new TreeViewer(rootComp, SWT.BORDER);
		this.treeViewer.setUseHashlookup(true);
		this.treeViewer.addFilter(LinkTableViewerFilter.INSTANCE);
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		treeViewer.setContentProvider(new DatabaseLazyContentProvider(treeViewer, false));
		treeViewer.setLabelProvider(new DatabaseLabelProvider());
		treeViewer.getTree().addListener(SWT.Selection, selectionChangedListener);

		inLinksButton = new Button(rootComp, SWT.CHECK);
		inLinksButton.setText("Create incomming links.");
		inLinksButton.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));
		inLinksButton.addListener(SWT.Selection, selectionChangedListener);

		outLinksButton = new Button(rootComp, SWT.CHECK);
		outLinksButton.setText("Create outgoing links.");
		outLinksButton.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));
		outLinksButton.addListener(SWT.Selection, selectionChangedListener);

		// Evaluated once at creation: both boxes start unchecked, so the page starts complete.
		onSelectionChanged();

		setControl(rootComp);
	}

	/**
	 * Requires createControl to have run and a non-null table; only the table's database is used
	 * as the tree's input.
	 */
	public void setTable(ITableAdapter table) {
		this.treeViewer.setInput(table.getDatabase());
	}

	public ILinkTableAdapter getLinkTable() {
		return SelectionUtils.getItem(treeViewer.getSelection(), ILinkTableAdapter.class);
	}

	/**
	 * If the URI cannot be resolved, the stack trace is printed and the job ends with OK status
	 * without changing the selection.
	 */
	public void selectLinkTable(String uri) {
		new DatabaseJob("Get Table") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				ITableAdapter table;
				try {
					table = ConnectionManager.INSTANCE.getTable(uri);
				} catch (ConnectionException | ExtensionException e) {
					e.printStackTrace();
					return Status.OK_STATUS;
				}
				new SelectTreeViewerItemJob(treeViewer, table).schedule();
				return Status.OK_STATUS;
			}
		}.schedule();
	}

	public boolean isCreateInLinks() {
		return this.inLinksButton.getSelection();
	}

	/**
	 * setSelection on a button sends no Selection event, so both setters call onSelectionChanged
	 * themselves to keep completeness current.
	 */
	public void setCreateInLinks(boolean b) {
		this.inLinksButton.setSelection(b);
		onSelectionChanged();
	}

	public boolean isCreateOutLinks() {
		return this.outLinksButton.getSelection();
	}

	public void setCreateOutLinks(boolean b) {
		this.outLinksButton.setSelection(b);
		onSelectionChanged();
	}

	private void onSelectionChanged() {
		// Because && binds tighter than ||, the page is complete when neither box is checked or
		// when a link table is selected; for example, incoming checked with no table selected
		// gives false.
		setPageComplete(!isCreateInLinks() && !isCreateOutLinks() || getLinkTable() != null);
	}

	private class SelectionChangedListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			onSelectionChanged();
		}
	}
}
