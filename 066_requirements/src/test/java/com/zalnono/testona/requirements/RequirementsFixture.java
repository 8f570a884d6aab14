package com.zalnono.testona.requirements;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.connectors.excel.ExcelDatabase;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.database.ui.dialog.msg.MsgDialogService;
import com.zalnono.shared.database.ui.preferences.DefaultDatabasePreferences;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree.ITestItemColorProvider;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tagsanitizer.TagSanitizerStartup;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The requirement tests begin behind the licence check: this plug-in's activator is never loaded.
 * They wire what its start wires (the message dialog of the sources), start the shared
 * database UI plug-in on an in-memory preference store whose attribute mapping takes column B of a
 * sheet, and read an Excel workbook made for each test (sheet "Requirements": a header row, then
 * one row per requirement). The model of MarkTestFixture, with the test cases marked on fast and on
 * red, is edited in an editor that shows no diagram; the view configuration works with that editor,
 * and the requirement tag sanitizers are registered on its domain as on every editor's domain.
 */
public abstract class RequirementsFixture extends MarkTestFixture {

	/** The preferences of the database UI plug-in. */
	protected static final PreferenceStore DB_STORE = new PreferenceStore();

	@TempDir
	protected Path dir;

	protected Path workbook;

	protected TestonaDatabaseViewConfig config;

	protected ITestonaEditor editor;

	/** The colour providers added to the editor's test case tree. */
	protected final List<ITestItemColorProvider> colorProviders = new ArrayList<>();

	protected Shell shell;

	private static boolean started;

	private static synchronized void environment() throws Exception {
		if (started) {
			return;
		}
		started = true;
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(ConnectionManager.class, "com.zalnono.shared.database");
		TestonaTestEnvironment.contribute(ExcelDatabase.class, "com.zalnono.shared.database.connectors.excel");
		new com.zalnono.shared.database.ui.Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return DB_STORE;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(ConnectionManager.class)));
		new DefaultDatabasePreferences().initializeDefaultPreferences();
		DB_STORE.setValue("REQUIREMENT_MAPPING", "B");
		// As the activator's start does; the login dialog of the sources is left out, as its icon
		// does not load outside OSGi.
		MsgDialogService.INSTANCE.init(DbMsgService.INSTANCE);
	}

	@BeforeEach
	void requirements() throws Exception {
		environment();
		shell = new Shell(Display.getDefault());
		TagSanitizerStartup.register(domain, true);
		mark(first, speed, fast);
		mark(second, color, red);
		workbook = dir.resolve("requirements.xlsx");
		write("Brake on ice", "Steer on gravel");

		final TreeViewer testCaseViewer = new TreeViewer(shell);
		final ITestonaTestCaseTree testCaseTree = (ITestonaTestCaseTree) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaTestCaseTree.class }, (proxy, method, args) -> switch (method.getName()) {
				case "addColorProvider" -> colorProviders.add((ITestItemColorProvider) args[0]);
				case "removeColorProvider" -> colorProviders.remove(args[0]);
				case "getTreeViewer" -> testCaseViewer;
				default -> null;
				});
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class, IEditorPart.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getEditingDomain" -> domain;
				case "getTestonaObject" -> model;
				case "getTestCaseTree" -> testCaseTree;
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> null;
				});
		config = new TestonaDatabaseViewConfig();
		// The configuration takes only the program's own editor class; this editor is given to it
		// as that one would be.
		final Field field = TestonaDatabaseViewConfig.class.getDeclaredField("editor");
		field.setAccessible(true);
		field.set(config, editor);
	}

	@AfterEach
	void closeShells() {
		shell.dispose();
		settle();
	}

	private void mark(TestCase testCase, com.zalnono.testona.TestonaClassification classification, TestonaClass testonaClass) {
		final Mark mark = FACTORY.createMark();
		mark.setClassificationRef(classification);
		mark.setClassRef(testonaClass);
		testCase.addMark(mark);
	}

	/**
	 * Writes the workbook anew: the header row, then a row R1, R2, ... per title.
	 */
	protected void write(String... titles) throws Exception {
		try (Workbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(workbook.toFile())) {
			final Sheet sheet = wb.createSheet("Requirements");
			final Row header = sheet.createRow(0);
			header.createCell(0).setCellValue("ID");
			header.createCell(1).setCellValue("Title");
			for (int i = 0; i < titles.length; i++) {
				final Row row = sheet.createRow(i + 1);
				row.createCell(0).setCellValue("R" + (i + 1));
				row.createCell(1).setCellValue(titles[i]);
			}
			wb.write(out);
		}
	}

	protected String tableUrl() {
		return "excel://" + workbook + "?table=Requirements";
	}

	protected ITableAdapter table() throws Exception {
		return ConnectionManager.INSTANCE.getTable(tableUrl());
	}

	/**
	 * Connects the sheet to the file as the requirements view does; the sanitizer copies its rows.
	 */
	protected IndieModule connect() {
		edit(() -> TagUtils.getModule(TagUtils.getTablesTag(model), tableUrl(), true));
		return TagUtils.getIndieTables(model).iterator().next();
	}

	/**
	 * The first control of the type below the parent, depth first.
	 */
	protected static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			final T found = type.isInstance(child) ? type.cast(child)
					: child instanceof Composite ? find((Composite) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Waits for the commands run in jobs and the UI work they leave.
	 */
	protected static void settle() {
		try {
			Job.getJobManager().join(null, null);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		final Display display = Display.getDefault();
		while (display.readAndDispatch()) {
			// run what is pending
		}
	}
}
