package com.zalnono.testona.testcaserename;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.util.ModelHelper;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;

/**
 * A file open in the running program as the Advanced Rename handler meets it: the sample model of
 * the file tests in a resource of an editing domain, with a group (no name) of three test cases and
 * a test sequence of two steps, named as the test case tree names new items ("Testcase 1" to
 * "Testcase 3", "Testsequence 1" with "Testsequence 1 Teststep 1" and "... 2"); the workbench
 * whose active page shows this file's editor; this plug-in started with empty dialog settings.
 */
public class RenameFixture {

	/** The text fields of the dialog, in their order. */
	public static final int NAME_REGEX = 0, REPLACEMENT = 1, NUMBER_REGEX = 2, START = 3;

	/** The check boxes of the dialog, in their order. */
	public static final int CHANGE_NAME = 0, CHANGE_NUMBERING = 1, ONLY_ATOMIC = 2, REPLACE_ALL = 3;

	private static IDialogSettings settings;

	private static ITestonaEditor editor;

	public final FileTestModel sample = new FileTestModel();

	public final TransactionalEditingDomain domain = TransactionalEditingDomain.Factory.INSTANCE
			.createEditingDomain(TestonaTestEnvironment.newResourceSet());

	public final Resource resource;

	public final TestItem case1, case2, case3, sequence, step1, step2;

	public RenameFixture(Path file) throws Exception {
		start();
		settings = new DialogSettings("rename");
		resource = domain.getResourceSet().createResource(URI.createFileURI(file.toString()));
		TestGroup group = FileTestModel.FACTORY.createTestGroup();
		group.setName("");
		sample.group.addTestItem(group);
		case1 = add(group, FileTestModel.FACTORY.createTestCase(), "Testcase 1");
		case2 = add(group, FileTestModel.FACTORY.createTestCase(), "Testcase 2");
		case3 = add(group, FileTestModel.FACTORY.createTestCase(), "Testcase 3");
		TestSequence testSequence = FileTestModel.FACTORY.createTestSequence();
		sequence = add(group, testSequence, "Testsequence 1");
		step1 = add(testSequence, FileTestModel.FACTORY.createTestStep(), "Testsequence 1 Teststep 1");
		step2 = add(testSequence, FileTestModel.FACTORY.createTestStep(), "Testsequence 1 Teststep 2");
		sample.addTo(resource);
		ITestonaTestCaseTree tree = proxy(ITestonaTestCaseTree.class, Map.of());
		editor = proxy(ITestonaEditor.class, Map.of("getEditingDomain", () -> domain, "getTestCaseTree", () -> tree));
	}

	private static TestItem add(TestItem parent, TestItem item, String name) {
		item.setName(name);
		if (parent instanceof TestGroup) {
			((TestGroup) parent).addTestItem((TestElement) item);
		} else {
			((TestSequence) parent).addTestSequenceElement((TestStep) item);
		}
		return item;
	}

	private static synchronized void start() throws Exception {
		if (Activator.getDefault() != null) {
			return;
		}
		Display.getDefault();
		new Activator() {
			@Override
			public IDialogSettings getDialogSettings() {
				return settings;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		// the running workbench as PlatformUI hands it out: its active window's page has the editor
		IWorkbenchPage page = proxy(IWorkbenchPage.class, Map.of("getActiveEditor", () -> editor));
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class, Map.of("getActivePage", () -> page));
		Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		setWorkbenchField(workbench, "initializationDone", true);
		// any answer stands for the presentation engine the workbench asks its context for
		setWorkbenchField(workbench, "e4Context", proxy(IEclipseContext.class, Map.of("get", () -> window)));
		setWorkbenchField(workbench, "windowWhileInit", window);
		setWorkbenchField(null, "instance", workbench);
	}

	/** An object of the type that gives the answers to the named methods, and null to others. */
	private static <T> T proxy(Class<T> type, Map<String, Supplier<Object>> answers) {
		return type.cast(Proxy.newProxyInstance(RenameFixture.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answers.getOrDefault(method.getName(), () -> null).get()));
	}

	/**
	 * The menu item "Advanced Rename..." on the selected test items: the handler runs with the
	 * dialog answered by the user, who must end it with OK or Cancel.
	 */
	public void rename(Consumer<Shell> user, Object... selection) throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_SHELL_NAME, shell);
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(selection));
		List<Throwable> failures = new ArrayList<>();
		display.asyncExec(() -> {
			Shell dialog = Stream.of(display.getShells()).filter(s -> s.getData() instanceof TestItemRenameDialog)
					.findFirst().get();
			try {
				user.accept(dialog);
			} catch (Throwable e) {
				failures.add(e);
				dialog.close();
			}
		});
		// the workbench runs while the handler does: the tag manager registers menu commands for the
		// tags of a model where a workbench runs, not in the file tests' model
		setWorkbenchField(Workbench.getInstance(), "runEventLoop", true);
		try {
			new TestItemRenameHandler().execute(new ExecutionEvent(null, Map.of(), null, context));
		} finally {
			setWorkbenchField(Workbench.getInstance(), "runEventLoop", false);
			shell.dispose();
		}
		if (!failures.isEmpty()) {
			throw new AssertionError(failures.get(0));
		}
	}

	public static List<String> names(TestItem... items) {
		return Stream.of(items).map(TestItem::getName).toList();
	}

	private static <T extends Control> List<T> widgets(Composite parent, Class<T> type, int style, List<T> found) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (child.getStyle() & style) != 0) {
				found.add(type.cast(child));
			} else if (child instanceof Composite) {
				widgets((Composite) child, type, style, found);
			}
		}
		return found;
	}

	public static Text field(Shell dialog, int field) {
		return widgets(dialog, Text.class, SWT.BORDER, new ArrayList<>()).get(field);
	}

	public static Button box(Shell dialog, int box) {
		return widgets(dialog, Button.class, SWT.CHECK, new ArrayList<>()).get(box);
	}

	/** Sets a check box as a click does. */
	public static void check(Shell dialog, int box, boolean checked) {
		Button button = box(dialog, box);
		button.setSelection(checked);
		button.notifyListeners(SWT.Selection, new Event());
	}

	public static Button button(Shell dialog, String label) {
		return widgets(dialog, Button.class, SWT.PUSH, new ArrayList<>()).stream().filter(b -> b.getText().equals(label))
				.findFirst().get();
	}

	public static void press(Shell dialog, String label) {
		button(dialog, label).notifyListeners(SWT.Selection, new Event());
	}
}
