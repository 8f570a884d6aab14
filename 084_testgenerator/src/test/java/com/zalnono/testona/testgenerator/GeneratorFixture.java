package com.zalnono.testona.testgenerator;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.handlers.GenerateHandler;
import com.zalnono.testona.testgenerator.interfaces.Generator;
import com.zalnono.testona.testgenerator.interfaces.ITestCaseSorter;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;
import com.zalnono.testona.testgenerator.manager.TestCaseManager;
import com.zalnono.testona.testgenerator.manager.TestGeneratorManager;
import com.zalnono.testona.util.ModelHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.WorkspaceEditingDomainFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The generation tests: the registry holds this plug-in's extension points and the tests' own
 * generators and sorters (src/test/resources/plugin.xml), the activator is started; the tree of
 * MarkTestFixture, named Speed (fast, slow), Color (red, blue), with a third classification Weather
 * (rain, sun), is edited in an editor that shows no diagram, on a workspace editing domain as the
 * editor's is. A message dialog that opens is answered by {@link #answer}, and its title and text
 * are kept in {@link #messages}.
 */
public abstract class GeneratorFixture extends MarkTestFixture {

	protected ITestonaEditor editor;

	protected Shell shell;

	protected TestonaClassification weather;

	/** "title: text" of each message dialog opened. */
	protected final List<String> messages = new ArrayList<String>();

	/** The button a message dialog is answered with. */
	protected String answer = "OK";

	private boolean watching;

	private static boolean started;

	private static synchronized void environment() throws Exception {
		if (started) {
			return;
		}
		started = true;
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(GeneratorFixture.class, "com.zalnono.testona.testgenerator.tests");
		Display.getDefault();
		new Activator().start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
	}

	@BeforeEach
	void generation() throws Exception {
		environment();
		// the editor's domain: its commands go through the operation history and are undone there
		domain = WorkspaceEditingDomainFactory.INSTANCE.createEditingDomain(model.eResource().getResourceSet());
		shell = new Shell(Display.getDefault());
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		color.getChildren().get(1).setName("blue");
		weather = item(FACTORY.createTestonaClassification(), tree.getRootNode());
		weather.setName("Weather");
		item(FACTORY.createTestonaClass(), weather).setName("rain");
		item(FACTORY.createTestonaClass(), weather).setName("sun");
		first.setName("first");
		second.setName("second");
		editor = (ITestonaEditor) stub(new Class<?>[] { ITestonaEditor.class, IEditorPart.class });
		watching = true;
		watch();
	}

	@AfterEach
	void closeShells() {
		watching = false;
		for (Shell open : Display.getDefault().getShells()) {
			open.dispose();
		}
	}

	/**
	 * The editor and what it hands out: the domain and model of the fixture, stubs of the interfaces
	 * the dialog and the handler ask for (site, action bars, test case tree), else nothing.
	 */
	private Object stub(Class<?>[] types) {
		return Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
			Class<?> type = method.getReturnType();
			if (type == TransactionalEditingDomain.class) {
				return domain;
			} else if (type == TestonaObject.class) {
				return model;
			} else if (method.getName().equals("equals")) {
				return proxy == args[0];
			} else if (method.getName().equals("hashCode")) {
				return System.identityHashCode(proxy);
			} else if (type.isPrimitive() && type != void.class) {
				return Array.get(Array.newInstance(type, 1), 0);
			} else if (type.isInterface() && type.getName().startsWith("org.eclipse.ui")
					|| type.getName().startsWith("com.zalnono.testona.part.editor")) {
				return stub(new Class<?>[] { type });
			}
			return null;
		});
	}

	/** Answers each message dialog that opens, while the test runs. */
	private void watch() {
		if (!watching) {
			return;
		}
		for (Shell open : Display.getDefault().getShells()) {
			if (open.isVisible() && open.getData() instanceof org.eclipse.jface.dialogs.MessageDialog) {
				messages.add(open.getText() + ": " + labels(open));
				find(open, Button.class, answer).notifyListeners(SWT.Selection, null);
			}
		}
		Display.getDefault().timerExec(20, this::watch);
	}

	private static String labels(Composite parent) {
		StringBuilder texts = new StringBuilder();
		for (Control child : parent.getChildren()) {
			if (child instanceof Label) {
				texts.append(((Label) child).getText());
			} else if (child instanceof Composite) {
				texts.append(labels((Composite) child));
			}
		}
		return texts.toString();
	}

	/** The control of the given type (and text, where one is given) below the parent. */
	protected static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(child instanceof Button
					? ((Button) child).getText().replace("&", "") : null))) {
				return type.cast(child);
			} else if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the generator through the handler as its execute does, on the given editor in place of
	 * the workbench's active one: the generation command, then the command that refreshes the test
	 * case tree, go through the operation history.
	 */
	protected static void generate(Generator generator, ITestonaEditor editor, Shell shell) {
		run(new GenerateHandler(generator), editor, shell);
	}

	protected static void run(GenerateHandler handler, ITestonaEditor editor, Shell shell) {
		try {
			Field field = GenerateHandler.class.getDeclaredField("editor");
			field.setAccessible(true);
			field.set(handler, editor);
			Method generation = GenerateHandler.class.getDeclaredMethod("createGenerateCommand",
					TransactionalEditingDomain.class, Shell.class);
			generation.setAccessible(true);
			Method refresh = GenerateHandler.class.getDeclaredMethod("createRefreshCommand");
			refresh.setAccessible(true);
			TransactionalEditingDomain domain = editor.getEditingDomain();
			ModelHelper.executeEMFCommand(domain, (Command) generation.invoke(handler, domain, shell), null);
			ModelHelper.executeEMFCommand(domain, (Command) refresh.invoke(handler));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The names of the group's items. */
	protected static List<String> names(TestGroup group) {
		return group.getTestItems().stream().map(i -> i.getName()).collect(Collectors.toList());
	}

	/**
	 * A generator tab: a choice of the registered sorters; Generate puts each class of the tree in a
	 * test case of its own, named after it, in a new group "Generated", in the chosen sorter's order.
	 */
	public static class Marks implements ITestGenerator {

		private Combo sorters;

		private ITestonaEditor editor;

		@Override
		public Control init(Composite parent, ITestonaEditor editor, TestonaObject testonaObject) {
			this.editor = editor;
			sorters = new Combo(parent, SWT.READ_ONLY);
			sorters.setItems(TestGeneratorManager.getInstance().getSorter().stream().sorted().toArray(String[]::new));
			return sorters;
		}

		@Override
		public boolean doGenerate() {
			ITestCaseSorter sorter = TestGeneratorManager.getInstance().getSorter(sorters.getText());
			TestonaObject testonaObject = editor.getTestonaObject();
			sorter.setTestonaObject(testonaObject);
			generate((monitor, cache) -> {
				TestGroup group = TestCaseManager.getInstance().createTestGroup("Generated");
				List<TestCase> testCases = new ArrayList<TestCase>();
				for (TreeItem item : testonaObject.getTree().getItems()) {
					if (item instanceof TestonaClass) {
						TestCase testCase = TestCaseManager.getInstance().createTestCase(group,
								new LinkedList<TreeItem>(List.of(item)));
						testCase.setName(item.getName());
						sorter.insert(testCases, testCase);
					}
				}
				sorter.finalize(testCases);
				group.addTestItems(testCases);
				return group;
			}, editor, sorters.getShell());
			return false;
		}

		@Override
		public boolean okMayClose() {
			return true;
		}

		@Override
		public String getHelpResource() {
			return null;
		}
	}

	/** A generator tab whose generation gives a group that holds an empty group only. */
	public static class GroupsOnly extends Marks {

		private ITestonaEditor editor;

		private Control control;

		@Override
		public Control init(Composite parent, ITestonaEditor editor, TestonaObject testonaObject) {
			this.editor = editor;
			control = new Label(parent, SWT.NONE);
			return control;
		}

		@Override
		public boolean doGenerate() {
			generate((monitor, cache) -> {
				TestGroup group = TestCaseManager.getInstance().createTestGroup("Generated");
				group.addTestItem(TestCaseManager.getInstance().createTestGroup("Empty"));
				return group;
			}, editor, control.getShell());
			return false;
		}
	}

	/** Orders the test cases by name once all are inserted. */
	public static class ByName implements ITestCaseSorter {

		@Override
		public void insert(List<TestCase> testGroup, TestCase testCase) {
			testGroup.add(testCase);
		}

		@Override
		public void insert(List<List<TestonaClass>> testGroup, List<TestonaClass> classes) {
			testGroup.add(classes);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void finalize(List<?> testGroup) {
			((List<TestCase>) testGroup).sort(Comparator.comparing(TestCase::getName));
		}

		@Override
		public void setTestonaObject(TestonaObject testonaObject) {
			// the names are enough
		}
	}
}
