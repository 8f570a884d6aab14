/*
 * Export wizard that chains connection, table, entry, test-item selection, mapping and link pages,
 * and turns their choices into a TestItemExporter. Each time a later page is shown it pulls its
 * input from an earlier one. The table page takes the connection page's database, the entry page
 * takes the table page's table, and the mapping page takes the editor and table. Choices from the
 * last export live in the plugin's dialog-settings section; storeWizardSettings writes them, and
 * the overridden pages read them back to preselect items that belong to the current selection. The
 * mapping is also written into the edited object's DbMappingTag through an EMF recording command.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.database.tests.Activator;
import com.zalnono.testona.export.database.tests.exporter.SimpleMappingEntry;
import com.zalnono.testona.export.database.tests.exporter.TestItemExportConfiguration;
import com.zalnono.testona.export.database.tests.exporter.TestItemExporter;
import com.zalnono.testona.export.database.tests.model.DbMappingState;
import com.zalnono.testona.export.database.tests.model.DbMappingTag;
import com.zalnono.testona.export.wizard.TestonaWizard;
import com.zalnono.testona.util.ModelHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

public class DbExportWizard extends TestonaWizard {
	
	public static final String SECTION_WIZARD = "wizard";
	
	/**
	 * Keys inside that section: the connection setting id, the table URI and the entry URI are
	 * written by storeWizardSettings and read back by the pages in addPages.
	 */
	private static final String KEY_CONNSETTID = "connsettingid";
	private static final String KEY_TABLE = "table";
	private static final String KEY_TABLEENTRY = "tableentry";
	/**
	 * KEY_LINKTABLE holds the unique ID of one link table; KEY_INLINKS and KEY_OUTLINKS hold the
	 * two link booleans.
	 */
	public static final String KEY_LINKTABLE = "linktable";
	public static final String KEY_INLINKS = "inlinks";
	public static final String KEY_OUTLINKS = "outlinks";
	public static final String PATH_LINKTABLE = "linkTablePath";
	
	protected DbExportConnPage dbConnPage;
	protected DbExportTablePage dbTablePage;
	protected DbExportEntryPage dbEntryPage;
	protected DbExportMappingPage dbMappingPage;
	protected DbExportLinkModulesPage dbLinksPage;
	protected ExportTestItemSelectionPage dbTestitemSelectionPage;
	
	public DbExportWizard() {
		super(true);
	}
	
	@Override
	public void addPages() {
		// get the dialog settings of this wizard from the dialog settings of the
		// plugin
		final IDialogSettings dialogSettings =
				Activator.getDefault().getDialogSettings().getSection(SECTION_WIZARD);
		
		dbConnPage = new DbExportConnPage() {
			@Override
			public void createControl(final Composite parent) {
				super.createControl(parent);
				
				// On first use the section does not exist yet, so no earlier choice is restored.
				if (dialogSettings == null)
					return;
				
				// select database of last export
				final String value = dialogSettings.get(KEY_CONNSETTID);
				if (value != null)
					selectConnector(value);
				// When resources are missing, the error is shown and the isPageComplete override
				// below also keeps the page incomplete.
				if (missingResources())
					setErrorMessage("The wizard cannot figure out what you are trying to export.");
			}
			
			@Override
			public boolean isPageComplete() {
				if (super.isPageComplete() && !missingResources())
					return true;
				else
					return false;
			}
		};
		addPage(dbConnPage);
						
		dbTablePage = new DbExportTablePage() {
			@Override
			public void setVisible(boolean visible) {
				super.setVisible(visible);
				
				if (!visible)
					return;
				
				// setVisible runs each time the page is shown, so the database is always re-read
				// from the connection page.
				setDbConnPage(dbConnPage);
				
				// reset internal DB page to new database
				final IDatabaseAdapter database = dbConnPage.getSelectedDatabase();
				setDatabase(database);
				// A table chosen earlier in this session takes precedence over the stored one.
				if (getSelectedTable() != null)
					return;
				
				if (dialogSettings == null)
					return;
				
				// restore table of last export
				final String tableUri = dialogSettings.get(KEY_TABLE);
				if (tableUri == null)
					return;
				
				// check whether table is part of selected db
				try {
					final String dbUri = ConnectionManager.INSTANCE.getURI(database);
					// If the stored table URI belongs to another database, its database URI
					// differs from dbUri and nothing is preselected; a lookup error also skips the
					// restore.
					if (!ConnectionManager.INSTANCE.getDatabaseURI(tableUri).equals(dbUri))
						return;
				} catch (ExtensionException ee) {
					return;
				}
				
				// Selection happens in a background job, so the table becomes selected after this
				// method returns.
				selectTable(tableUri);
			}
		};
		addPage(dbTablePage);
		
		dbEntryPage = new DbExportEntryPage() {
			@Override
			public void setVisible(boolean visible) {
				super.setVisible(visible);
				
				if (!visible)
					return;
				
				final ITableAdapter table = dbTablePage.getSelectedTable();
				setTable(table);
				// An entry already chosen in this session is kept instead of the stored one.
				if (getSelectedEntry() != null)
					return;
				
				if (dialogSettings == null)
					return;
				
				// restore table entry of last export
				final String entryUri = dialogSettings.get(KEY_TABLEENTRY);
				if (entryUri == null)
					return;
				
				// check whether table entry is part of selected table
				try {
					final String tableUri = ConnectionManager.INSTANCE.getURI(table);
					// The stored entry is restored only if its table URI equals the URI of the
					// table currently selected.
					if (!ConnectionManager.INSTANCE.getTableURI(entryUri).equals(tableUri))
						return;
				} catch (ExtensionException ee) {
					return;
				}
				
				selectTableEntry(entryUri);
				
			}
		};
		addPage(dbEntryPage);
		
		dbTestitemSelectionPage = new ExportTestItemSelectionPage();
		addPage(dbTestitemSelectionPage);
		
		dbMappingPage = new DbExportMappingPage() {
			@Override
			public void setVisible(boolean visible) {
				super.setVisible(visible);
				if(visible) {
					// Rebinding on every show means a table changed on an earlier page is
					// reflected in the mapping.
					setTable(DbExportWizard.this.getEditor(), dbTablePage.getSelectedTable());
				}
			}
		};
		addPage(dbMappingPage);
		
		dbLinksPage = new DbExportLinkModulesPage();
		addPage(dbLinksPage);
	}

	@Override
	public IExporter createExporter() {
			// Collects the final choice of each page into one configuration; the incoming and
			// outgoing link flags are set on it after construction.
			final ITableAdapter selectedTable = dbTablePage.getSelectedTable();
			final ITableEntryAdapter selectedEntry = dbEntryPage.getSelectedEntry();
			List<SimpleMappingEntry> mappings = dbMappingPage.getMappings();
			LinkedHashMap<ITableAdapter, ILinkTableAdapter> reqModuleToLinkModuleMappings = dbLinksPage.getReqModuleToLinkModuleMappings();
			
			final HashMap<String, Boolean> globalTagSelection = dbMappingPage.mappingsComp.getGlobalTagSelection();
			TestItemExportConfiguration conf = new TestItemExportConfiguration(selectedTable, selectedEntry, null, mappings, reqModuleToLinkModuleMappings,
																				globalTagSelection);
			conf.setCreateIncomingLinks(dbLinksPage.isCreateIncoming());
			conf.setCreateOutgoingLinks(dbLinksPage.isCreateOutgoing());
			TestItemExporter exporter;
				exporter = new TestItemExporter(conf);
				return exporter;
	}
	
	@Override
	protected Map<String, String> updateConfiguration(final Map<String, String> configuration) {		
		// Adds the two link flags to the map it receives and returns that same map.
		configuration.put("createInLinks", String.valueOf(dbLinksPage.isCreateIncoming()));
		configuration.put("createOutLinks", String.valueOf(dbLinksPage.isCreateOutgoing()));
		return configuration;
	}
	
	@Override
	protected void storeWizardSettings() {
		// get the dialog settings of this wizard from the dialog settings of the
		// plugin
		IDialogSettings dialogSettings =
				Activator.getDefault().getDialogSettings();
		
		// get section of this wizard
		dialogSettings = DialogSettings.getOrCreateSection(dialogSettings, SECTION_WIZARD);
		
		// store values
		dialogSettings.put(KEY_CONNSETTID, dbConnPage.getSelectedSettingId());
		try {
			// If a URI cannot be resolved, the put is skipped and the previously stored value
			// stays.
			dialogSettings.put(KEY_TABLE, ConnectionManager.INSTANCE.getURI(dbTablePage.getSelectedTable()));
		} catch (ExtensionException ee) {
		}
		try {
			dialogSettings.put(KEY_TABLEENTRY, ConnectionManager.INSTANCE.getURI(dbEntryPage.getSelectedEntry()));
		} catch (ExtensionException ee) {
		}
		boolean createIncoming = dbLinksPage.isCreateIncoming();
		boolean createOutgoing = dbLinksPage.isCreateOutgoing();
		dialogSettings.put(KEY_INLINKS, createIncoming);
		dialogSettings.put(KEY_OUTLINKS, createOutgoing);
		
		// A link table ID is stored only when links are requested; entries whose link table is
		// null are skipped, and just one non-null table is kept.
		if(createIncoming || createOutgoing) {
			LinkedHashMap<ITableAdapter, ILinkTableAdapter> linkMappings = dbLinksPage.getReqModuleToLinkModuleMappings();
			if(linkMappings != null && !linkMappings.isEmpty()) {
				Optional<ILinkTableAdapter> findAny = linkMappings.values().stream().filter(module -> module != null).findAny();
				if(findAny.isPresent()) {
					dialogSettings.put(KEY_LINKTABLE, findAny.get().getUniqueID());
				}
			}
		}
		saveMappingToDbMappingTag();
	}
	
	/**
	 * Does nothing when there are no mapping pairs or no table is selected.
	 */
	private void saveMappingToDbMappingTag() {
		if(dbMappingPage.mappingsComp.getMappingsAsPairs().isEmpty() || dbTablePage == null || dbTablePage.getSelectedTable() == null)
			return;
		// The change runs as a RecordingCommand on the editor's editing domain.
		ModelHelper.executeEMFCommand(testonaEditor.getEditingDomain(), new RecordingCommand(testonaEditor.getEditingDomain(), "Change Database Mapping") {
            @Override
            protected void doExecute() {
            	TestonaObject testonaObject = testonaEditor.getTestonaObject();
            	
				DbMappingTag tag = (DbMappingTag) testonaObject.getTagByType("DbMappingTag");
				// Stores the current mapping pairs together with the name of the selected table's
				// database.
				tag.setMappingState(new DbMappingState(dbMappingPage.mappingsComp.getMappingsAsPairs()), dbTablePage.getSelectedTable().getDatabase().getName());
				
				// Marks the editor dirty so the changed tag is saved with the document.
				testonaEditor.setEditorDirty();
            }
        });
	}
}
