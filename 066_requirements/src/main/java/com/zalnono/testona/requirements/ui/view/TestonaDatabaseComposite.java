package com.zalnono.testona.requirements.ui.view;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.database.ui.view.IDatabaseViewConfig;
import com.zalnono.shared.database.ui.view.sync.EntriesSynchronizer;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair;
import com.zalnono.shared.database.ui.wizard.table.SelectTableWizard;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.SelectionTransformationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The body of the requirements view: the requirement modules connected to the file of the editor
 * (its offline tables), and the entries of the chosen one. Online the entries come from the
 * source and are paired with their copies in the file, so changed ones are highlighted; offline,
 * or when the source cannot be reached, the copies are shown. Entries are linked to and unlinked
 * from the items selected in the editor, and the copies are brought up to date from the source.
 */
public class TestonaDatabaseComposite extends Composite {

	private static final List<TestonaDatabaseComposite> COMPOSITES = new ArrayList<TestonaDatabaseComposite>();

	private final IDatabaseViewConfig config;
	private final EntriesSynchronizer sync;
	private final TableViewer tablesViewer;
	private final TestonaTableComposite tableComp;
	private final ToolItem offlineItem;
	private final ToolItem highlightItem;
	private final ResourceSetListener modelListener = new ModelListener();

	private ITestonaEditor editor;
	private TransactionalEditingDomain domain;
	private Object currentTable;
	private String pendingUrl;

	/**
	 * Shows the connection state anew in every requirements view, e.g. once the credentials of the
	 * connections have been read.
	 */
	public static void updateViewer() {
		for (final TestonaDatabaseComposite composite : new ArrayList<TestonaDatabaseComposite>(COMPOSITES)) {
			composite.getDisplay().asyncExec(() -> {
				if (!composite.isDisposed()) {
					composite.tablesViewer.refresh();
				}
			});
		}
	}

	public TestonaDatabaseComposite(Composite parent, int style, IDatabaseViewConfig config) {
		super(parent, style);
		this.config = config;
		this.sync = new EntriesSynchronizer(config);
		setLayout(new GridLayout());

		final ToolBar toolBar = new ToolBar(this, SWT.FLAT | SWT.WRAP);
		item(toolBar, SWT.PUSH, "Open Module...", "Connect modules of a source to the file", e -> openTables());
		item(toolBar, SWT.PUSH, "Link", "Link the selected entries to the selected items of the editor",
				e -> link(getSelectedItems()));
		item(toolBar, SWT.PUSH, "Unlink", "Unlink the selected entries from the selected items of the editor",
				e -> unlink(getSelectedItems()));
		item(toolBar, SWT.PUSH, "Update", "Update the file's copies of the changed entries", e -> synchronize());
		item(toolBar, SWT.PUSH, "Reload", "Read the source of the module anew", e -> reload());
		offlineItem = item(toolBar, SWT.CHECK, "Offline", "Show the copies kept in the file",
				e -> setOffline(((ToolItem) e.widget).getSelection()));
		highlightItem = item(toolBar, SWT.CHECK, "Highlight", "Highlight the items linked to changed entries",
				e -> config.setEnableLinkage(((ToolItem) e.widget).getSelection()));
		highlightItem.setSelection(true);

		final SashForm sash = new SashForm(this, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tablesViewer = new TableViewer(sash, SWT.BORDER | SWT.SINGLE);
		tablesViewer.setContentProvider(ArrayContentProvider.getInstance());
		tablesViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return config.getLabel(element);
			}

			@Override
			public Image getImage(Object element) {
				return config.getImage(element);
			}
		});
		tablesViewer.addSelectionChangedListener(
				e -> showTable(((IStructuredSelection) e.getSelection()).getFirstElement()));
		tableComp = new TestonaTableComposite(sash, SWT.NONE, config);
		sash.setWeights(1, 3);

		COMPOSITES.add(this);
	}

	private static ToolItem item(ToolBar toolBar, int style, String text, String toolTip, Listener listener) {
		final ToolItem item = new ToolItem(toolBar, style);
		item.setText(text);
		item.setToolTipText(toolTip);
		item.addListener(SWT.Selection, listener);
		return item;
	}

	public TestonaTableComposite getTableComposite() {
		return tableComp;
	}

	public EntriesSynchronizer getSynchronizer() {
		return sync;
	}

	/**
	 * Works with the given editor from now on; null or another kind of editor leaves the view
	 * empty.
	 */
	public void setEditor(IEditorPart editorPart) {
		final ITestonaEditor newEditor = editorPart instanceof ITestonaEditor ? (ITestonaEditor) editorPart : null;
		if (newEditor == editor) {
			return;
		}
		if (domain != null) {
			domain.removeResourceSetListener(modelListener);
		}
		config.onEditorChanged(editorPart);
		editor = newEditor;
		domain = editor == null ? null : editor.getEditingDomain();
		if (domain != null) {
			domain.addResourceSetListener(modelListener);
		}
		// the editor gets a colour provider of its own
		config.onSynchronizerChanged(editor == null ? null : sync);
		config.setEnableLinkage(highlightItem.getSelection());
		currentTable = null;
		refresh();
	}

	/**
	 * Lets the user pick modules of a connected source and connects them to the file.
	 */
	public void openTables() {
		if (editor == null) {
			return;
		}
		final SelectTableWizard wizard = new SelectTableWizard(config.getPreferencePageId(), SWT.NONE);
		if (new WizardDialog(getShell(), wizard).open() == Window.OK) {
			connectTables(wizard.getTables());
		}
	}

	/**
	 * Connects the tables to the file as requirement modules; their entries are copied into the
	 * file as the module is added. The last one is shown once it is there.
	 */
	public void connectTables(final Collection<? extends ITableAdapter> tables) {
		if (editor == null) {
			return;
		}
		final List<String> urls = new ArrayList<String>();
		for (ITableAdapter table : tables) {
			final String url = TagUtils.getURI(table);
			if (url != null) {
				urls.add(url);
			}
		}
		if (urls.isEmpty()) {
			return;
		}
		pendingUrl = urls.get(urls.size() - 1);
		final RequirementsConnectionsTag connectionsTag = TagUtils.getTablesTag(editor.getTestonaObject());
		config.performModelChange("Connect Requirement Modules", () -> {
			for (String url : urls) {
				TagUtils.getModule(connectionsTag, url, true);
			}
		});
	}

	/**
	 * Shows the entries of the offline table: online those of its table in the source, paired
	 * with the copies in the file; offline, or when the source cannot be reached, the copies.
	 */
	public void showTable(Object offlineTable) {
		currentTable = offlineTable;
		if (offlineTable == null) {
			pair(null, null);
			tableComp.setInput(null, true);
			return;
		}
		ITableAdapter table = null;
		if (!offlineItem.getSelection()) {
			try {
				table = ConnectionManager.INSTANCE.getTable(config.getUrl(offlineTable));
			} catch (ExtensionException | ConnectionException e) {
				DbMsgService.INSTANCE.putMsg(e.getMessage(), DbMsgService.ERROR);
			}
		}
		if (table != null && !pair(table, offlineTable)) {
			table = null;
		}
		if (table == null) {
			pair(null, offlineTable);
			tableComp.setInput(offlineTable, true);
			return;
		}
		try {
			final IViewAdapter view = table.getDefaultView();
			tableComp.setInput(view != null ? view : table, true);
		} catch (ConnectionException e) {
			DbMsgService.INSTANCE.putMsg(e.getMessage(), DbMsgService.ERROR);
			tableComp.setInput(table, true);
		}
	}

	/**
	 * Reads the source of the table shown anew, e.g. after its entries changed there.
	 */
	public void reload() {
		if (currentTable == null) {
			return;
		}
		try {
			ConnectionManager.INSTANCE.getDatabase(config.getUrl(currentTable)).forceReloadIfLoaded();
		} catch (ExtensionException | ConnectionException e) {
			DbMsgService.INSTANCE.putMsg(e.getMessage(), DbMsgService.ERROR);
		}
		showTable(currentTable);
	}

	/**
	 * Pairs the entries of the table with the copies; false, with the message shown, when the
	 * table cannot be read.
	 */
	private boolean pair(ITableAdapter table, Object offlineTable) {
		try {
			sync.setInput(table, offlineTable);
			return true;
		} catch (ConnectionException e) {
			DbMsgService.INSTANCE.putMsg(e.getMessage(), DbMsgService.ERROR);
			return false;
		}
	}

	public void setOffline(boolean offline) {
		offlineItem.setSelection(offline);
		showTable(currentTable);
	}

	/**
	 * The items selected in the editor.
	 */
	private List<GlobalSuperType> getSelectedItems() {
		if (!(editor instanceof IWorkbenchPart)) {
			return new ArrayList<GlobalSuperType>();
		}
		return SelectionTransformationUtil.transformMultiSelection(
				((IWorkbenchPart) editor).getSite().getSelectionProvider().getSelection(), GlobalSuperType.class);
	}

	/**
	 * The pairs of the entries selected in the table: an entry of the source with its copy, or a
	 * copy alone when offline.
	 */
	private List<TableEntryPair> getSelectedPairs() {
		final List<TableEntryPair> pairs = new ArrayList<TableEntryPair>();
		for (Object entry : tableComp.getTreeViewer().getStructuredSelection().toList()) {
			for (TableEntryPair pair : sync.getSyncPairs()) {
				if (pair.getTableEntry() == entry || pair.getOfflineEntry() == entry) {
					pairs.add(pair);
				}
			}
		}
		return pairs;
	}

	/**
	 * Links the entries selected in the table to the items.
	 */
	public void link(final Collection<? extends GlobalSuperType> items) {
		final List<TableEntryPair> pairs = getSelectedPairs();
		if (items.isEmpty() || pairs.isEmpty()) {
			return;
		}
		config.performModelChange("Link Requirements", () -> {
			for (GlobalSuperType item : items) {
				TagUtils.addRequirements(item, pairs);
			}
		});
	}

	/**
	 * Unlinks the entries selected in the table from the items.
	 */
	public void unlink(final Collection<? extends GlobalSuperType> items) {
		final List<IndieRequirement> requirements = new ArrayList<IndieRequirement>();
		for (TableEntryPair pair : getSelectedPairs()) {
			if (pair.getOfflineEntry() instanceof IndieRequirement) {
				requirements.add((IndieRequirement) pair.getOfflineEntry());
			}
		}
		if (items.isEmpty() || requirements.isEmpty()) {
			return;
		}
		config.performModelChange("Unlink Requirements", () -> {
			for (GlobalSuperType item : items) {
				TagUtils.removeRequirements(item, requirements);
			}
		});
	}

	/**
	 * Brings the copies of the changed, new and deleted entries in line with the source.
	 */
	public void synchronize() {
		if (!sync.isOnline()) {
			return;
		}
		final List<TableEntryPair> pairs = new ArrayList<TableEntryPair>();
		for (TableEntryPair pair : sync.getSyncPairs()) {
			if (pair.getSyncState() != TableEntryPair.SyncState.IN_SYNC) {
				pairs.add(pair);
			}
		}
		if (pairs.isEmpty()) {
			return;
		}
		// the stored view of the module then lists the new entries too
		final Object offlineTable = currentTable;
		config.performModelChange("Update Requirements", () -> {
			for (TableEntryPair pair : pairs) {
				config.syncTableEntry(pair);
			}
			config.syncViews(offlineTable);
		});
	}

	/**
	 * Lists the offline tables of the file anew and shows the current one again, or the one just
	 * connected.
	 */
	private void refresh() {
		if (isDisposed()) {
			return;
		}
		final Collection<?> tables = new ArrayList<Object>(config.getOfflineTables());
		tablesViewer.setInput(tables);
		Object table = tables.contains(currentTable) ? currentTable : null;
		for (Object offlineTable : tables) {
			if (pendingUrl != null && pendingUrl.equals(config.getUrl(offlineTable))) {
				table = offlineTable;
				pendingUrl = null;
			}
		}
		// selecting the table shows it
		if (table != null) {
			tablesViewer.setSelection(new StructuredSelection(table), true);
		} else {
			showTable(null);
		}
	}

	@Override
	public void dispose() {
		COMPOSITES.remove(this);
		if (domain != null) {
			domain.removeResourceSetListener(modelListener);
		}
		config.onSynchronizerChanged(null);
		config.dispose();
		super.dispose();
	}

	/**
	 * Shows the file's modules and entries anew after a change of them.
	 */
	private class ModelListener extends ResourceSetListenerImpl {
		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			boolean changed = config.hasRessourceChanged(event);
			for (Notification notification : event.getNotifications()) {
				changed |= notification.getNotifier() instanceof RequirementsConnectionsTag;
			}
			if (changed) {
				Display.getDefault().asyncExec(TestonaDatabaseComposite.this::refresh);
			}
		}

		@Override
		public boolean isPostcommitOnly() {
			return true;
		}
	}
}
