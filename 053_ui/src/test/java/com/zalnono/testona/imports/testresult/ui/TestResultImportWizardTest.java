package com.zalnono.testona.imports.testresult.ui;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.imports.testresult.Activator;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.workspace.ResourceUndoContext;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Import > Test Results (CSV/TSV), as the workbench starts the wizard, on a file with
 * the four test cases first, second, third and fourth open in the active editor; then the rules
 * of the lines it reads: separators, header, blank and quoted lines, result names, unknown ids,
 * tags already there, and a missing file. The running workbench is one window whose page shows the
 * file's editor, with the missing image for every plug-in image, as for blank icons; the plug-in's
 * dialog settings are in memory.
 */
class TestResultImportWizardTest extends MarkTestFixture {

	private static final IDialogSettings SETTINGS = new DialogSettings("Workbench");

	private static ITestonaEditor active;

	@TempDir
	Path dir;

	private TestCase third, fourth;

	private Shell shell;

	@BeforeAll
	static synchronized void plugin() throws Exception {
		if (Activator.getDefault() != null) {
			return;
		}
		TestonaTestEnvironment.start();
		new Activator() {
			@Override
			public IDialogSettings getDialogSettings() {
				return SETTINGS;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		// the platform's adapter manager, as the wizard page asks it for the file's tags' export sources
		final Field initialized = InternalPlatform.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(InternalPlatform.getDefault(), true);
		new WorkbenchPlugin() {
			@Override
			public ISharedImages getSharedImages() {
				return proxy(ISharedImages.class, ImageDescriptor::getMissingImageDescriptor);
			}
		};
		final IWorkbenchPage page = proxy(IWorkbenchPage.class, () -> active);
		final IWorkbenchWindow window = proxy(IWorkbenchWindow.class, () -> page);
		final Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		setWorkbenchField(workbench, "runEventLoop", true);
		setWorkbenchField(workbench, "initializationDone", true);
		// any answer stands for the presentation engine the workbench asks its context for
		setWorkbenchField(workbench, "e4Context", proxy(IEclipseContext.class, () -> window));
		setWorkbenchField(workbench, "windowWhileInit", window);
		setWorkbenchField(null, "instance", workbench);
	}

	/** An object of the type whose one getter the program calls gives the answer. */
	private static <T> T proxy(Class<T> type, Supplier<Object> answer) {
		return type.cast(Proxy.newProxyInstance(TestResultImportWizardTest.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getName().startsWith("get") ? answer.get() : null));
	}

	@BeforeEach
	void fourTestCasesInTheActiveEditor() {
		third = FACTORY.createTestCase();
		fourth = FACTORY.createTestCase();
		group.addTestItem(third);
		group.addTestItem(fourth);
		model.updateChildIdsAndTags();
		active = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getEditingDomain" -> domain;
				case "getTestonaObject" -> model;
				default -> null;
				});
		shell = new Shell();
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
	}

	/** Imports a file with the given lines; true when the wizard finished and closed. */
	private boolean importLines(String... lines) throws Exception {
		final Path file = dir.resolve("results.csv");
		Files.write(file, List.of(lines));
		return importFile(file.toString()) == null;
	}

	/**
	 * Runs the wizard as File > Import does: made, initialised, opened; the file name typed and
	 * Finish pressed. Returns the file field of the wizard left open, or null when it closed.
	 */
	private Text importFile(String fileName) throws Exception {
		final TestResultImportWizard wizard = new TestResultImportWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		final WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		final Text file = text(dialog.getShell());
		final String shown = file.getText();
		file.setText(fileName);
		button(dialog.getShell(), IDialogConstants.FINISH_LABEL).notifyListeners(SWT.Selection, new Event());
		if (dialog.getShell() == null) {
			return null;
		}
		file.setText(shown);
		return file;
	}

	private static Text text(Control control) {
		if (control instanceof Text) {
			return (Text) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				final Text found = text(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Button button(Control control, String label) {
		if (control instanceof Button && ((Button) control).getText().equals(label)) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				final Button found = button(child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static ResultType result(TestItem item) {
		final TestResult tag = (TestResult) item.getTagByType(TestResult.TAG_TYPE);
		return tag == null ? null : tag.getResult();
	}

	private static String line(GlobalSuperType item, String separator, String result) {
		return item.getId() + separator + result;
	}

	@Test
	void aCsvOfThreeResultsSetsThreeTagsInOneStepAndTheFileIsRemembered() throws Exception {
		assertTrue(importLines("id,result", line(first, ",", "PASSED"), line(second, ",", "FAILED"), "99999,PASSED",
				line(third, ",", "NO_RUN")));

		assertEquals(ResultType.PASSED, result(first));
		assertEquals(ResultType.FAILED, result(second));
		assertEquals(ResultType.NO_RUN, result(third));
		assertNull(result(fourth));
		assertEquals(dir.resolve("results.csv").toString(), SETTINGS.get("CSVTSVWizardLastLocation"));

		OperationHistoryFactory.getOperationHistory().undo(new ResourceUndoContext(domain, model.eResource()), null, null);
		assertNull(first.getTagByType(TestResult.TAG_TYPE));
		assertNull(third.getTagByType(TestResult.TAG_TYPE));
	}

	@Test
	void tabsSemicolonsAndOtherNonWordSeparatorsSplitTheLineAndOtherLinesAreSkipped() throws Exception {
		assertTrue(importLines("ID\tResult", "", line(first, "\t", "FAILED"), line(second, ";", "PASSED"),
				line(third, "|", "NA"), "\"" + fourth.getId() + "\",\"PASSED\"", line(fourth, ", ", "PASSED"), "   "));

		assertEquals(ResultType.FAILED, result(first));
		assertEquals(ResultType.PASSED, result(second));
		assertEquals(ResultType.NA, result(third));
		// a quoted id and a space after the separator leave no id or no result where they are read
		assertNull(result(fourth));
	}

	@Test
	void resultsAreConstantNamesInAnyCaseForTestItemsOnly() throws Exception {
		assertTrue(importLines(line(first, ",", "passed"), line(second, ",", "Not_Completed"), line(third, ",", "OK"),
				line(fourth, ",", "N/A"), line(fast, ",", "PASSED"), line(group, ",", "FAILED")));

		assertEquals(ResultType.PASSED, result(first));
		assertEquals(ResultType.NOT_COMPLETED, result(second));
		assertNull(result(third));
		assertNull(result(fourth));
		assertNull(fast.getTagByType(TestResult.TAG_TYPE));
		// a test group is a test item too
		assertEquals(ResultType.FAILED, result(group));
	}

	@Test
	void aResultTagThereIsSetAgainAndTheLastLineOfAnIdWins() throws Exception {
		assertTrue(importLines(line(first, ",", "FAILED")));
		final TestResult tag = (TestResult) first.getTagByType(TestResult.TAG_TYPE);

		assertTrue(importLines(line(first, ",", "NO_RUN"), line(first, ",", "PASSED")));

		assertEquals(1, first.getTags().stream().filter(TestResult.class::isInstance).count());
		assertEquals(ResultType.PASSED, tag.getResult());
	}

	@Test
	void aMissingFileKeepsTheWizardOpenAndChangesNothing() throws Exception {
		assertTrue(importLines(line(first, ",", "PASSED")));

		final Text stillOpen = importFile(dir.resolve("missing.csv").toString());

		// the wizard opened on the file read last, and stays open on the missing one
		assertEquals(dir.resolve("results.csv").toString(), stillOpen.getText());
		assertEquals(ResultType.PASSED, result(first));
		assertEquals(dir.resolve("results.csv").toString(), SETTINGS.get("CSVTSVWizardLastLocation"));
	}
}
