package com.zalnono.testona.export.database.tests;

import com.zalnono.shared.connector.access.impl.AccessDatabase;
import com.zalnono.shared.connector.doors.impl.DoorsDatabase;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventListener;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.IConnectionManagerListener;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.database.manager.ConnectorManager;
import com.zalnono.shared.database.ui.preferences.DefaultDatabasePreferences;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.export.database.tests.exporter.TestItemExportConfiguration;
import com.zalnono.testona.export.database.tests.exporter.TestItemExporter;
import com.zalnono.testona.export.database.tests.ui.wizard.DbExportMappingPage;
import com.zalnono.testona.export.database.tests.ui.wizard.MappingComposite;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.utils.Pair;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.ucanaccess.jdbc.UcanaccessDriver;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The export as the wizard joins it, without its Activator: the model of MarkTestFixture (Brakes:
 * Speed with fast, Color with red; test cases first and second) with a third test case, open in an
 * editor that gives its model and editing domain; the database layer with the Access and DOORS
 * connectors and the requirement tags read from the registry; the mapping made by the wizard's
 * MappingComposite or mapping page for the chosen table; the exporter built and run as
 * DbExportWizard.createExporter and TestonaWizard.performFinish do.
 */
public abstract class DbExportFixture extends MarkTestFixture {

	private static final Path DOORS_CLIENT = Path.of("..", "stubs", "doors-client", "doors-client.sh").toAbsolutePath().normalize();

	private static boolean doorsStarted;

	@TempDir
	protected Path dir;

	protected ITestonaEditor editor;

	protected TestCase third;

	protected Shell shell;

	@BeforeAll
	static void plugins() throws Exception {
		TestonaTestEnvironment.contribute(ConnectionManager.class, "com.zalnono.shared.database");
		TestonaTestEnvironment.contribute(AccessDatabase.class, "com.zalnono.shared.connector.access");
		TestonaTestEnvironment.contribute(DoorsDatabase.class, "com.zalnono.shared.connector.doors");
		TestonaTestEnvironment.contribute(TagUtils.class, "com.zalnono.testona.requirements");
		// the database UI plug-in, whose preferences say which attribute gives a requirement's copied text
		PreferenceStore store = new PreferenceStore();
		new com.zalnono.shared.database.ui.Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(ConnectionManager.class)));
		new DefaultDatabasePreferences().initializeDefaultPreferences();
	}

	@BeforeEach
	void editor() {
		tree.getRootNode().setName("Brakes");
		speed.setName("Speed");
		fast.setName("fast");
		color.setName("Color");
		red.setName("red");
		first.setName("Brake on ice");
		second.setName("Brake on {wet} asphalt");
		third = FACTORY.createTestCase();
		third.setName("Park on a slope");
		edit(() -> {
			group.addTestItem(third);
			model.updateChildIdsAndTags();
		});
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> model;
				case "getEditingDomain" -> domain;
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> null;
				});
		shell = new Shell(Display.getDefault());
	}

	protected void mark(TestCase testCase, TestonaClassification classification, TestonaClass testonaClass) {
		edit(() -> {
			Mark mark = FACTORY.createMark();
			mark.setClassificationRef(classification);
			mark.setClassRef(testonaClass);
			testCase.addMark(mark);
		});
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
	}

	/**
	 * An Access file made by the driver with the table "Tests" (the hierarchy columns the connector
	 * keeps, text columns of each kind) holding the root entry "Brake tests".
	 */
	protected Path accessFile() throws Exception {
		Path file = dir.resolve("tests.accdb");
		Properties info = new Properties();
		info.setProperty("newDatabaseVersion", "V2010");
		try (Connection c = new UcanaccessDriver().connect("jdbc:ucanaccess://" + file, info); Statement s = c.createStatement()) {
			s.execute("CREATE TABLE [Tests] (ID COUNTER PRIMARY KEY, [Title] TEXT(100), [ItemId] TEXT(20), [Marks] MEMO,"
					+ " [Note] MEMO, [Object Heading] MEMO, [Object Text] MEMO, [MERAN_PARENT_ID] LONG, [MERAN_CHILD_ID] LONG)");
			s.execute("INSERT INTO [Tests]([Title], [MERAN_PARENT_ID], [MERAN_CHILD_ID]) VALUES ('Brake tests', -1, 1)");
		}
		return file;
	}

	/** The table as the wizard's table page gets it from the connection chosen on its first page. */
	protected ITableAdapter accessTable(Path file, String name) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put(ConnectorManager.ID, AccessDatabase.DB_ID);
		params.put(AccessDatabase.ID_PATH, file.toString());
		return ConnectionManager.INSTANCE.getDatabase(params).getDatabaseItemByPath(name, ITableAdapter.class);
	}

	/**
	 * A module of the DOORS database the client stand-in (stubs/doors-client) serves. On first use the
	 * connector's plug-in is started on its folder (it finds its DXL script there), and each new
	 * connection gets the login the requirements plug-in's dialog would ask for.
	 */
	protected static ITableAdapter doorsModule(String path) throws Exception {
		if (!doorsStarted) {
			doorsStarted = true;
			PreferenceStore store = new PreferenceStore();
			store.setValue("client_timeout", 30000);
			new com.zalnono.shared.connector.doors.Activator() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return store;
				}
			}.start(TestonaTestEnvironment.context(new File("../001_doors/").getAbsoluteFile().toURI().toString()));
			ConnectionManager.INSTANCE.addListener(new IConnectionManagerListener() {
				@Override
				public void onConnectionAdded(IConnectorFactory connector, IDatabaseAdapter database) {
					database.getEventCtrl().addListener(new IDbEventListener() {
						@Override
						public int getFilter() {
							return IDbEvent.MISSING_PARAMS;
						}

						@Override
						public void onEvent(IDbEvent event) {
							Map<String, String> params = database.getParams();
							params.put(DoorsDatabase.ID_CLIENT, DOORS_CLIENT.toString());
							params.put(DoorsDatabase.ID_USERNAME, "doors");
							params.put(DoorsDatabase.ID_PASSWORD, "doors");
							database.setParams(params);
							event.addState(IDbEvent.STATE_RETRY);
						}
					});
				}

				@Override
				public void onConnectionRemoved(IConnectorFactory connector, IDatabaseAdapter database) {
				}
			});
		}
		return ConnectionManager.INSTANCE.getTable("doors://localhost:36677" + path);
	}

	/** The rows of the file as the driver reads them, each "column=value" of the given columns. */
	protected static List<List<String>> rows(Path file, String query, String... columns) throws Exception {
		List<List<String>> rows = new ArrayList<>();
		try (Connection c = new UcanaccessDriver().connect("jdbc:ucanaccess://" + file + ";memory=false", new Properties());
				Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
			while (r.next()) {
				List<String> row = new ArrayList<>();
				for (String column : columns) {
					row.add(column + "=" + r.getString(column));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * The mapping page's composite on the table, loaded with the pairs as the page loads the stored or
	 * default mapping (model side, attribute id).
	 */
	@SafeVarargs
	protected final MappingComposite mapping(ITableAdapter table, Pair<Object, String>... pairs) {
		MappingComposite composite = new MappingComposite(shell);
		composite.setInput(editor, table);
		composite.loadMappings(List.of(pairs));
		return composite;
	}

	/**
	 * The mapping page shown for the table, its mapping loaded as on each visit: the one stored for
	 * the database in the file, or the connector's default.
	 */
	protected final MappingComposite mappingPage(ITableAdapter table) {
		DbExportMappingPage page = new DbExportMappingPage();
		page.createControl(shell);
		page.setTable(editor, table);
		return page.mappingsComp;
	}

	/**
	 * Builds the exporter as DbExportWizard.createExporter does, then runs it as TestonaWizard.performFinish:
	 * default configuration, the link flags, the editor, run.
	 */
	protected void export(ITableAdapter table, ITableEntryAdapter root, MappingComposite mapping,
			LinkedHashMap<ITableAdapter, ILinkTableAdapter> linkTables, boolean inLinks, boolean outLinks) throws Exception {
		TestItemExportConfiguration conf = new TestItemExportConfiguration(table, root, null, mapping.getMappings(), linkTables,
				mapping.getGlobalTagSelection());
		conf.setCreateIncomingLinks(inLinks);
		conf.setCreateOutgoingLinks(outLinks);
		TestItemExporter exporter = new TestItemExporter(conf);
		Map<String, String> configuration = exporter.getDefaultConfiguration(editor);
		configuration.put("createInLinks", String.valueOf(inLinks));
		configuration.put("createOutLinks", String.valueOf(outLinks));
		exporter.setEditor(editor);
		exporter.setConfiguration(configuration);
		exporter.run(new NullProgressMonitor());
	}
}
