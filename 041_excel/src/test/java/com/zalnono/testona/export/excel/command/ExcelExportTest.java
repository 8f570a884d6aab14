/*
 * Each test copies the model file into a temporary directory, loads it and hands it out through a
 * proxy editor; a workbench assembled once from proxies and set fields reports that editor as the
 * active one. The export helper fills the exporter's default configuration for that editor and
 * overrides single options, as the command line does. The tests then read the written workbook
 * back with Apache POI and compare each sheet's cells as lists of strings. Test bodies may edit
 * the model freely, because the next test loads a fresh copy.
 */
package com.zalnono.testona.export.excel.command;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.excel.configproperties.ExcelExportTypeProp;
import com.zalnono.testona.export.excel.configproperties.ExcelFormatProp;
import com.zalnono.testona.export.util.ExportExtensionPointUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.tag.testspec.Activator;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tag.testspec.preferences.TestSpecPreferenceInitializer;
import com.zalnono.testona.textualtag.TextualTag;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.DefaultTempFileCreationStrategy;
import org.apache.poi.util.TempFile;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.UIPlugin;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel exporter, found by its name "excel" as the command line finds it, exports
 * the file made with the program: the tree car / Speed (slow, fast with the description
 * "over 100 km/h"), Road (dry, wet); the group Drive with four test cases, one for each pair; the
 * logical rule FastOnlyDry "fast => dry", which Testcase 4 (fast, wet) breaks. It is the active
 * editor of the workbench, whose test items the exporters take. Then each layout's sheets, XLS
 * against XLSX and the file name, and the rules sheet.
 */
class ExcelExportTest {

	/**
	 * A fresh directory per test; the exports without a file name write car.xlsx or car.xls into
	 * it, next to the copied model file.
	 */
	@TempDir
	Path dir;

	/**
	 * Reloaded before each test, so renaming a class or deleting a rule in one test leaves the
	 * others untouched.
	 */
	private TestonaObject model;

	/**
	 * Static because the page proxy built once in the BeforeAll method reads it through a supplier
	 * on each call, so every test's new editor becomes the active one.
	 */
	private static ITestonaEditor editor;

	@BeforeAll
	static void workbenchWithTheTagsOfTheFile() throws Exception {
		// the export wizards' extension point, through which the exporter is found by its name
		TestonaTestEnvironment.contribute(UIPlugin.class, "org.eclipse.ui");
		TestonaTestEnvironment.contribute(DependencyManagerClassicTag.class, "com.zalnono.testona.dependency.classic.common");
		TestonaTestEnvironment.contribute(TestCaseSpecification.class, "com.zalnono.testona.tag.testspec");
		TestonaTestEnvironment.contribute(VisualMarkRepresentation.class, "com.zalnono.testona.marks");
		// the test case specification plug-in as the program starts it, with its default preferences
		PreferenceStore store = new PreferenceStore();
		// The activator's preference store is replaced by an in-memory one, so starting the
		// plug-in and initializing its defaults need no workspace.
		new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		new TestSpecPreferenceInitializer().initializeDefaultPreferences();
		Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		// The chain the exporters walk: the workbench's context answers any get with the window,
		// the window gives the page and the page gives the current editor.
		IWorkbenchPage page = proxy(IWorkbenchPage.class, "getActiveEditor", () -> editor);
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class, "getActivePage", () -> page);
		// the window asked for while the workbench starts, once its presentation engine is there
		setWorkbenchField(workbench, "e4Context", proxy(IEclipseContext.class, "get", () -> window));
		setWorkbenchField(workbench, "windowWhileInit", window);
		setWorkbenchField(workbench, "display", Display.getDefault());
		setWorkbenchField(workbench, "runEventLoop", true);
		setWorkbenchField(workbench, "initializationDone", true);
		// The workbench becomes the shared instance only after all its fields are filled.
		setWorkbenchField(null, "instance", workbench);
	}

	/**
	 * The proxy answers every overload of the named method with the supplier's value and any other
	 * method with null. A null result for a method with a primitive return type throws, so only
	 * methods returning objects may be called on it.
	 */
	private static <T> T proxy(Class<T> type, String method, Supplier<Object> answer) {
		return type.cast(Proxy.newProxyInstance(ExcelExportTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, called, args) -> called.getName().equals(method) ? answer.get() : null));
	}

	@BeforeEach
	void openTheFile() throws Exception {
		Path file = dir.resolve("car.testona");
		// The model is copied out of the test resources so the export writes beside the copy,
		// never into the resources.
		Files.copy(getClass().getResourceAsStream("/car.testona"), file);
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.load(null);
		model = (TestonaObject) resource.getContents().get(0);
		model.updateChildIdsAndTags();
		FilterManager filters = new FilterManager();
		URIEditorInput input = new URIEditorInput(resource.getURI());
		// Only these three methods answer; any other call on the editor gives null.
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> model;
				case "getFilterManager" -> filters;
				case "getEditorInput" -> input;
				default -> null;
				});
	}

	/**
	 * Exports as the command line does: the exporter's defaults for the editor, then the options given
	 * as key=value.
	 */
	private void export(IExporter exporter, String... options) throws Exception {
		Map<String, String> configuration = exporter.getDefaultConfiguration(editor);
		for (String option : options) {
			// The limit of 2 keeps an equals sign inside the value: "filename=a=b" gives the key
			// filename and the value "a=b".
			String[] keyValue = option.split("=", 2);
			exporter.setRawProperty(configuration, keyValue[0], keyValue[1]);
		}
		assertTrue(exporter.export(editor, configuration));
	}

	private static List<List<String>> rows(Sheet sheet) {
		List<List<String>> rows = new ArrayList<>();
		for (Row row : sheet) {
			List<String> cells = new ArrayList<>();
			// getLastCellNum is one past the last cell index, so every column up to the last one
			// is read; a missing cell in between becomes "".
			for (int column = 0; column < row.getLastCellNum(); column++) {
				Cell cell = row.getCell(column);
				// POI throws on getStringCellValue for a numeric cell, so the exporter must write
				// every compared cell, "true" included, as text.
				cells.add(cell == null ? "" : cell.getStringCellValue());
			}
			rows.add(cells);
		}
		return rows;
	}

	private static List<String> row(String... cells) {
		return List.of(cells);
	}

	private static Workbook read(Path file) throws Exception {
		// Opened read-only and without a password; POI chooses HSSF or XSSF by the file's content,
		// not by its extension, which is how plan.v2 is recognised as XLS.
		return WorkbookFactory.create(file.toFile(), null, true);
	}

	@Test
	void theExcelExporterWritesTheTreeTheTestCasesAndTheRule() throws Exception {
		// The exporter is looked up by its lower-case id, while its listed name is "Excel".
		IExporter exporter = ExportExtensionPointUtil.getExporter("excel");
		assertTrue(exporter instanceof ExcelExporter);
		assertTrue(ExportExtensionPointUtil.getExporterNames().contains("Excel"));

		// With no format or file name given, the default is XLSX under the model's name, car.xlsx.
		export(exporter, "tags=Description", "GlobalTags=DependencyManagerClassic");

		try (Workbook workbook = read(dir.resolve("car.xlsx"))) {
			assertTrue(workbook instanceof XSSFWorkbook);
			// The tree sheet lists the root, the classifications and the classes in tree order,
			// each with the Description tag chosen by "tags=Description".
			assertEquals(List.of(row("Name", "Description"), row("car", ""), row("Speed", ""), row("slow", ""),
					row("fast", "over 100 km/h"), row("Road", ""), row("dry", ""), row("wet", "")),
					rows(workbook.getSheet("Tree Items")));
			assertEquals(List.of(row("Name", "Description", "Speed", "Road"), row("Drive", ""),
					row("Testcase 1", "", "slow", "dry"), row("Testcase 2", "", "slow", "wet"),
					row("Testcase 3", "", "fast", "dry"), row("Testcase 4", "", "fast", "wet")),
					rows(workbook.getSheet("Test Cases")));
			// the rule's term as the rule editor shows it, with non-breaking spaces around the operator
			assertEquals(List.of(row("DependencyManagerClassic:"), row("Rule name", "Active", "Rule description"),
					row("FastOnlyDry", "true", "fast\u00a0=>\u00a0dry;"), row(""), row("")),
					rows(workbook.getSheet("Global Tag Descriptions")));
		}
	}

	@Test
	void almLayoutHasATestDirectorRowForEachTestCaseOfAGroupAndSheetsOfTheRootAndTheClasses() throws Exception {
		// The ALM layout is switched on by its raw option name and otherwise keeps the defaults.
		export(new ExcelExporter(), "qualitycenter=true");

		try (Workbook workbook = read(dir.resolve("car.xlsx"))) {
			List<String> sheets = List.of(workbook.getSheetName(0), workbook.getSheetName(1), workbook.getSheetName(2),
					workbook.getSheetName(3));
			assertEquals(List.of("TestDirector Testcases", "Root element", "Classification elements", "Class elements"), sheets);
			List<List<String>> testCases = rows(workbook.getSheet("TestDirector Testcases"));
			assertEquals(row("Subject", "Description", "TestName", "StepName", "Precondition", "Description (Design Steps)",
					"Postcondition", "Expected Results", "Regelverletzungen", "Input", "Comment", "Requirements-Ids"),
					testCases.get(0));
			// Header plus the four test cases: unlike the Test Cases sheet, the group Drive gets
			// no row of its own.
			assertEquals(5, testCases.size());
			// Testcase 4 is the fourth test case of the first group, hence step 1.4; its design
			// steps list the root and each marked class under its classification.
			assertEquals(row("Drive", "", "Testcase 4", "1.4", "", "- car\n- Speed : fast\n- Road : wet", "", "", "", "", "", ""),
					testCases.get(4));
			assertEquals(List.of(row("Name", "Description", "Vorbedingungen", "Ergebnis"), row("car", "", "", "")),
					rows(workbook.getSheet("Root element")));
			// without the requirements list of the requirements plug-in the classification sheet stays empty
			assertEquals(0, workbook.getSheet("Classification elements").getPhysicalNumberOfRows());
			assertEquals(List.of(row("Name", "Description", "Expected Results"), row("slow", "", ""),
					row("fast", "over 100 km/h", ""), row("dry", "", ""), row("wet", "", "")),
					rows(workbook.getSheet("Class elements")));
		}
	}

	@Test
	void toscaLayoutSplitsTheClassNamesIntoIndentedObjectsWithTheirValueUnderTheTestCase() throws Exception {
		// Child 0 of the root is Speed and its child 1 is fast; the new name holds both an object
		// path and a value.
		TreeItem fast = model.getTree().getRootNode().getChildren().get(0).getChildren().get(1);
		fast.setName("Car.Speed:120");

		ExcelExporter exporter = new ExcelExporter();
		Map<String, String> configuration = exporter.getDefaultConfiguration(editor);
		// The layout and format are set through their typed properties instead of raw strings.
		new ExcelExportTypeProp().set(configuration, ExcelExportType.TOSCA);
		new ExcelFormatProp().set(configuration, ExcelFormat.XLS);

		assertTrue(exporter.export(editor, configuration));

		try (Workbook workbook = read(dir.resolve("car.xls"))) {
			assertEquals(1, workbook.getNumberOfSheets());
			// the deepest name has one dot: the test case column is 5 + 1
			assertEquals(List.of(row("Object/Attribute", "", "", "", "", "", "TestCase1"), row("slow", "", "", "", "", "", ""),
					row("Car"), row("", "Speed", "", "", "", "", "120"), row("dry", "", "", "", "", "", ""),
					row("wet", "", "", "", "", "", "")), rows(workbook.getSheetAt(0)));
		}
	}

	@Test
	void doorsNextLayoutLeavesOutTheTestMatrixReplacesTabsAndAlignsLeft() throws Exception {
		TreeItem fast = model.getTree().getRootNode().getChildren().get(0).getChildren().get(1);
		((TextualTag) fast.getTagByType("Description")).setTextContent("over\t100 km/h");
		ExcelExporter exporter = new ExcelExporter();
		Map<String, String> configuration = exporter.getDefaultConfiguration(editor);
		// DOORS Next is set by its typed property, while the tag to write is still a raw option.
		new ExcelExportTypeProp().set(configuration, ExcelExportType.DOORSNEXT);
		exporter.setRawProperty(configuration, "tags", "Description");

		assertTrue(exporter.export(editor, configuration));

		try (Workbook workbook = read(dir.resolve("car.xlsx"))) {
			assertEquals(row("Name", "Description"), rows(workbook.getSheet("Test Cases")).get(0));
			// Row 5 is Testcase 4 after the header, Drive and three test cases; it has two cells
			// because the Speed and Road columns are left out.
			assertEquals(row("Testcase 4", ""), rows(workbook.getSheet("Test Cases")).get(5));
			// Row 4 is fast, after the header, car, Speed and slow.
			Cell description = workbook.getSheet("Tree Items").getRow(4).getCell(1);
			// The tab in "over\t100 km/h" has become two spaces.
			assertEquals("over  100 km/h", description.getStringCellValue());
			assertEquals(HorizontalAlignment.LEFT, description.getCellStyle().getAlignment());
		}
	}

	@Test
	void theFormatChoosesXlsOrXlsxAndTheExtensionIsAddedOnlyToANameWithoutADot() throws Exception {
		// One exporter serves all three exports; the helper starts each from fresh defaults.
		ExcelExporter exporter = new ExcelExporter();

		// Both option keys, "format" and "ExcelFormat", are accepted, and the format value is read
		// regardless of case.
		export(exporter, "format=XLS", "filename=" + dir.resolve("out/plan"));
		export(exporter, "ExcelFormat=xlsx", "filename=" + dir.resolve("out/plan"));
		// This name already has a dot, so no extension is added, and the file still holds XLS.
		export(exporter, "format=xls", "filename=" + dir.resolve("out/plan.v2"));

		try (Workbook xls = read(dir.resolve("out/plan.xls"));
				Workbook xlsx = read(dir.resolve("out/plan.xlsx"));
				Workbook named = read(dir.resolve("out/plan.v2"))) {
			assertTrue(xls instanceof HSSFWorkbook);
			assertTrue(xlsx instanceof XSSFWorkbook);
			assertTrue(named instanceof HSSFWorkbook);
			assertEquals(rows(xls.getSheet("Test Cases")), rows(xlsx.getSheet("Test Cases")));
		}
		// An unknown format is rejected, and the missing csv directory shows that nothing was
		// written for it.
		assertThrows(IllegalArgumentException.class, () -> export(exporter, "format=csv", "filename=" + dir.resolve("csv/plan")));
		assertFalse(Files.exists(dir.resolve("csv")));
	}

	@Test
	void anXlsxExportLeavesNoTemporaryFilesBehind() throws Exception {
		Path temp = Files.createDirectory(dir.resolve("poifiles"));
		// POI's temporary files for this thread go into the checked directory; the finally block
		// restores the default strategy so later tests are unaffected.
		TempFile.setThreadLocalTempFileCreationStrategy(new DefaultTempFileCreationStrategy(temp.toFile()));
		try {
			export(new ExcelExporter());
		} finally {
			TempFile.setThreadLocalTempFileCreationStrategy(null);
		}

		assertTrue(Files.exists(dir.resolve("car.xlsx")));
		try (Stream<Path> left = Files.list(temp)) {
			assertEquals(List.of(), left.toList());
		}
	}

	@Test
	void theRulesSheetIsLeftOutWhenItsTagsAreEmptyAndHiddenAndHoldsOtherGlobalTagsAsText() throws Exception {
		// The only rule is deleted, so the rules tag is empty.
		DependencyManagerClassicTag rules = (DependencyManagerClassicTag) model.getTagByType("DependencyManagerClassic");
		rules.deleteRule(rules.getRule("FastOnlyDry"));
		ExcelExporter exporter = new ExcelExporter();

		// With HideEmptyTags the empty rules tag is skipped, and with no other global tag chosen
		// the sheet is not created at all.
		export(exporter, "GlobalTags=DependencyManagerClassic", "HideEmptyTags=true");
		try (Workbook workbook = read(dir.resolve("car.xlsx"))) {
			assertNull(workbook.getSheet("Global Tag Descriptions"));
		}

		((TextualTag) model.getTagByType("Description")).setTextContent("cars on\r\nroads");
		// The empty rules tag is still hidden here, so only the Description section fills the
		// sheet.
		export(exporter, "GlobalTags=DependencyManagerClassic,Description", "HideEmptyTags=true");
		try (Workbook workbook = read(dir.resolve("car.xlsx"))) {
			assertEquals(List.of(row("Description:"), row("cars on\nroads"), row(""), row("")),
					rows(workbook.getSheet("Global Tag Descriptions")));
		}
	}
}
