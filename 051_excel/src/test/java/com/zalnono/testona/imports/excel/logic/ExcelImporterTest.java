/*
 * Drives ExcelImporter end to end. A workbook written with POI is read through the wizard page
 * models, the configuration they fill is run, and the result is checked in the fixture's tree,
 * diagram and test groups. Before each test a diagram is added to the model's resource, and an
 * editor built from java.lang.reflect.Proxy objects is installed as the workbench's only editor,
 * titled with the name picked on the third page. The test pumps the display queue so that
 * UI-thread work finishes before the diagram is checked.
 */
package com.zalnono.testona.imports.excel.logic;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.imports.excel.ExcelPages;
import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.ui.TestonaFactoryAdapter;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A sheet read through the page models of the wizard becomes classifications, classes and
 * marked test cases of the open file (the model of MarkTestFixture in an editor titled
 * "model.testona", the one editor of the workbench window), as the wizard's Finish runs the import.
 */
class ExcelImporterTest extends MarkTestFixture {

	@TempDir
	Path dir;

	/**
	 * Attached to the model's resource and returned by the diagram proxy, so the views the import
	 * adds can be counted here.
	 */
	private Diagram diagram;

	@BeforeEach
	void openEditor() throws Exception {
		diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setElement(model);
		model.eResource().getContents().add(diagram);
		DiagramEditPart diagramEditPart = new DiagramEditPart(diagram);
		// These proxies answer by method name only; any method not listed returns null.
		ITestonaDiagram testonaDiagram = proxy(ITestonaDiagram.class, (name) -> switch (name) {
		case "getDiagram" -> diagram;
		case "getDiagramEditPart" -> diagramEditPart;
		default -> null;
		});
		ITestonaTestCaseTree testCaseTree = proxy(ITestonaTestCaseTree.class, name -> null);
		CommandStack commandStack = new CommandStack();
		// The editor hands out the fixture's editing domain and model, so the import changes the
		// same objects the assertions read.
		ITestonaEditor editor = proxy(ITestonaEditor.class, name -> switch (name) {
		case "getTitle" -> "model.testona";
		case "getEditingDomain" -> domain;
		case "getTestonaObject" -> model;
		case "getTestonaDiagram" -> testonaDiagram;
		case "getTestCaseTree" -> testCaseTree;
		case "getCommandStack" -> commandStack;
		default -> null;
		});
		workbench(editor);
	}

	@Test
	void sheetImportsIntoTheOpenFileAsClassificationsClassesAndMarkedTestCases() throws Exception {
		// A header row, then the data rows. The empty array makes a row with no cells, and the
		// last row has no test case name; the Note column has a value only in the first data row.
		Path file = ExcelPages.write(dir.resolve("login.xlsx"), "Login",
				new String[] { "Test case", "Browser", "User", "Password", "Note" },
				new String[] { "valid login", "Firefox", "admin", "correct", "first" },
				new String[] {},
				new String[] { "wrong password", "Chrome", "admin", "wrong" },
				new String[] { "guest", "Firefox", "guest", "\u2206" },
				new String[] { "", "Chrome", "?", "correct" });
		ExcelPages pages = ExcelPages.open(file, "Login");
		// the user excludes the note column on the second page and picks the open file on the third
		pages.second.getAttributes(RowOrColumn.COLUMN).set(4, RowColumnType.EXCLUDED);
		// The third page is initialized only after the second page has been changed, as it would
		// be when the user moves on.
		pages.third.initializeForPreviousPageSettings();
		pages.third.setAddToOpened();
		pages.third.setOpenedFileName("model.testona");
		ExcelImporter importer = new ExcelImporter(new TestonaFactoryAdapter(TestonaFactory.eINSTANCE));

		// fill runs the third, second and first pages in that order into the default
		// configuration, and runImport must return true.
		assertTrue(importer.runImport(pages.fill(importer.getDefaultConfiguration())));
		// the diagram is arranged afterwards on the UI thread
		while (Display.getDefault().readAndDispatch()) {
		}

		// The fixture's root already has two children, so the three imported classifications are
		// children 2 to 4, in column order. The excluded Note column adds none.
		List<TreeItem> imported = tree.getRootNode().getChildren().subList(2, 5);
		assertEquals(List.of("Browser", "User", "Password"), names(imported));
		// Classes are the distinct cell values in first-seen order: Firefox then Chrome, and admin
		// then guest, with the "?" cell adding none.
		assertEquals(List.of("Firefox", "Chrome"), names(imported.get(0).getChildren()));
		assertEquals(List.of("admin", "guest"), names(imported.get(1).getChildren()));
		assertEquals(List.of("correct", "wrong"), names(imported.get(2).getChildren()));
		assertTrue(tree.getItems().containsAll(imported));
		// a view for each new classification and class
		assertEquals(9, diagram.getChildren().size());
		assertSame(imported.get(0), ((View) diagram.getChildren().get(0)).getElement());

		// The fixture's group already holds two items, so the new group is the third.
		TestGroup importedGroup = (TestGroup) group.getTestItems().get(2);
		assertEquals("Imported Test Cases", importedGroup.getName());
		List<TestCase> cases = importedGroup.getTestItems().stream().map(TestCase.class::cast).collect(Collectors.toList());
		// One test case per data row: the empty row gives none, and the nameless row is named
		// TestCase1.
		assertEquals(List.of("valid login", "wrong password", "guest", "TestCase1"), names(cases));
		assertEquals(List.of("Firefox", "admin", "correct"), marked(cases.get(0)));
		assertEquals(List.of("Chrome", "admin", "wrong"), marked(cases.get(1)));
		// the don't-care cell marks its classification with no class; "?" and empty cells mark nothing
		assertEquals(List.of("Firefox", "guest", "Password"), marked(cases.get(2)));
		// The third mark, on Password, has a classification but no class.
		assertNull(cases.get(2).getMarks().get(2).getClassRef());
		// In the nameless row, "?" under User marks nothing, so only Browser and Password are
		// marked.
		assertEquals(List.of("Chrome", "correct"), marked(cases.get(3)));
	}

	/** The running workbench as PlatformUI hands it out: its display and one window showing the editor. */
	private static void workbench(ITestonaEditor editor) throws Exception {
		IEditorReference reference = proxy(IEditorReference.class, name -> name.equals("getEditor") ? editor : null);
		IWorkbenchPage page = proxy(IWorkbenchPage.class,
				name -> name.equals("getEditorReferences") ? new IEditorReference[] { reference } : null);
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class,
				name -> name.equals("getPages") ? new IWorkbenchPage[] { page } : null);
		// The context answers every get call with the window, whatever key is asked for.
		IEclipseContext context = proxy(IEclipseContext.class, name -> name.equals("get") ? window : null);
		MWindow modelWindow = proxy(MWindow.class, name -> name.equals("getContext") ? context : null);
		// allocate skips the Workbench constructor, so the three fields set below are all the
		// state it has. The static instance is set last, after the display and application are in
		// place.
		Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		setWorkbenchField(workbench, "display", Display.getDefault());
		setWorkbenchField(workbench, "application", proxy(MApplication.class, name -> name.equals("getChildren") ? List.of(modelWindow) : null));
		setWorkbenchField(null, "instance", workbench);
	}

	/**
	 * A mark with no class is listed by its classification's name, which is why Password appears
	 * in the guest row.
	 */
	private static List<String> marked(TestCase testCase) {
		return testCase.getMarks().stream()
				.map(mark -> mark.getClassRef() == null ? mark.getClassificationRef().getName() : mark.getClassRef().getName())
				.collect(Collectors.toList());
	}

	private static List<String> names(List<? extends GlobalSuperType> items) {
		return items.stream().map(GlobalSuperType::getName).collect(Collectors.toList());
	}

	private interface Answer {
		Object answer(String method);
	}

	/**
	 * equals and hashCode work by identity, so each proxy equals only itself. Every other call,
	 * whatever its arguments, goes to the Answer with just the method's name.
	 */
	private static <T> T proxy(Class<T> type, Answer answer) {
		return type.cast(Proxy.newProxyInstance(ExcelImporterTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> switch (method.getName()) {
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> answer.answer(method.getName());
				}));
	}
}
