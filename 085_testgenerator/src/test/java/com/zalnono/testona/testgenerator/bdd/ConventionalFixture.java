package com.zalnono.testona.testgenerator.bdd;

import static com.zalnono.testona.TestonaTestEnvironment.allocate;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.dependency.classic.common.api.ClassicDependencyManager;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionLexer;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParser;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParserRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.GeneratorFixture;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.ui.GeneratorEditor;
import com.zalnono.testona.testgenerator.manager.TestGeneratorManager;
import com.zalnono.testona.testgenerator.ui.TestGeneratorDialog;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.progress.IProgressService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * The conventional generator as the program runs it: the Generate dialog's "Conventional" tab on the
 * tree Speed (fast, slow), Color (red, blue, green), Weather (rain, sun) with the logical rule "red
 * => fast" and the rule checker on; the generator's preferences at the defaults the plug-in ships;
 * the workbench hands out the fixture's editor as the active one (whose test case tree has the
 * items of {@link #selection} selected) and a progress service that runs in the caller's thread.
 */
public abstract class ConventionalFixture extends GeneratorFixture {

	protected static final PreferenceStore STORE = new PreferenceStore();

	protected TestonaClass blue, green;

	protected TestCaseGeneratorTag rules;

	protected TestGeneratorDialog dialog;

	protected GeneratorEditor tab;

	/** What the test case tree has selected. */
	protected final List<TestItem> selection = new ArrayList<TestItem>();

	private ITestonaEditor active;

	@BeforeAll
	static void plugIns() throws Exception {
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(TestGeneratorManager.class, "com.zalnono.testona.testgenerator");
		TestonaTestEnvironment.contribute(DependencyManagerManager.class, "com.zalnono.testona.dependency");
		TestonaTestEnvironment.contribute(ClassicDependencyManager.class, "com.zalnono.testona.dependency.classic.common");
		// the tests' sorter (src/test/resources/plugin.xml)
		TestonaTestEnvironment.contribute(ConventionalFixture.class, "com.zalnono.testona.testgenerator.bdd.tests");
		if (Activator.getDefault() == null) {
			// the resource transfer of the rule's drop targets
			TestonaTestEnvironment.loadResourceTransfer();
			try (InputStream in = Activator.class.getResourceAsStream("/preferences.ini")) {
				Properties defaults = new Properties();
				defaults.load(in);
				defaults.forEach((key, value) -> STORE.setDefault((String) key, (String) value));
			}
			IDialogSettings settings = new DialogSettings("generator");
			new Activator() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return STORE;
				}

				@Override
				public IDialogSettings getDialogSettings() {
					return settings;
				}
			}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		}
	}

	@BeforeEach
	void treeRuleAndWorkbench() throws Exception {
		blue = (TestonaClass) color.getChildren().get(1);
		green = item(FACTORY.createTestonaClass(), color);
		green.setName("green");
		model.updateChildIdsAndTags();
		rules = (TestCaseGeneratorTag) model.getTagByType("TestcaseGeneratorClassic");
		logicalRule("red needs fast", "red => fast;");
		active = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class }, (proxy, method, args) -> method.getName().equals("getTestCaseTree")
						? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { method.getReturnType() },
								(tree, treeMethod, treeArgs) -> treeMethod.getName().equals("getSelectedTestItems")
										? selection : treeMethod.invoke(editor.getTestCaseTree(), treeArgs))
						: method.invoke(editor, args));
		IProgressService progress = (IProgressService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProgressService.class }, (proxy, method, args) -> {
					((IRunnableWithProgress) args[2]).run(new NullProgressMonitor());
					return null;
				});
		IWorkbenchPage page = proxy(name -> name.equals("getActiveEditor") ? active : null, IWorkbenchPage.class);
		IWorkbenchWindow window = proxy(name -> name.equals("getActivePage") ? page : null, IWorkbenchWindow.class);
		Workbench workbench = allocate(Workbench.class);
		set(Workbench.class, workbench, "display", Display.getDefault());
		set(Workbench.class, workbench, "runEventLoop", true);
		set(Workbench.class, workbench, "initializationDone", true);
		set(Workbench.class, workbench, "e4Context", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IEclipseContext.class },
				(proxy, method, args) -> args != null && args[0] == IProgressService.class ? progress : window));
		set(Workbench.class, workbench, "windowWhileInit", window);
		set(Workbench.class, "instance", workbench);
		try {
			DependencyManagerManager.getInstance().activateRuleChecker(active);
		} catch (LinkageError e) {
			// the switch is on; only its refresh of the properties view needs a running workbench
		}
	}

	@AfterEach
	void checkerOff() {
		DependencyManagerManager.getInstance().deactivateRuleChecker(model);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		set(type, null, name, value);
	}

	private static void set(Class<?> type, Object object, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	@SuppressWarnings("unchecked")
	private <T> T proxy(Function<String, Object> answer, Class<T> type) {
		return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answer.apply(method.getName()));
	}

	/** Stores the logical rule as the rule editor's OK does, active. */
	protected void logicalRule(String name, String text) {
		DependencyManagerClassicTag tag = (DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE);
		edit(() -> {
			try {
				DependencyExpressionParser parser = new DependencyExpressionParser(
						new DependencyExpressionLexer(new StringReader(text)), model, DependencyHelper.getNodeMap(model));
				DependencyExpressionParserRule rule = (DependencyExpressionParserRule) parser.ruleList().get(0);
				tag.createNewRule(name, DependencyHelper.fixRecognizedTerm(rule.fTerm, text), rule.fRule);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Edit > Generate Test Cases...: the dialog with its "Conventional" tab selected. */
	protected void openDialog() {
		dialog = new TestGeneratorDialog(shell, active, model, "Testcase generation (car.testona)");
		dialog.setBlockOnOpen(false);
		dialog.open();
		CTabFolder tabs = find(dialog.getShell(), CTabFolder.class, null);
		for (int i = 0; i < tabs.getItemCount(); i++) {
			if (tabs.getItem(i).getText().equals("Conventional")) {
				tabs.setSelection(i);
				tab = (GeneratorEditor) tabs.getItem(i).getControl();
			}
		}
	}

	/** Chooses the rule of that name in the rules combo, as a click on it does. */
	protected void choose(String rule) {
		Combo rules = find(tab, Combo.class, null);
		rules.select(rules.indexOf(rule));
		rules.notifyListeners(SWT.Selection, null);
	}

	/** Clicks the button, which takes the focus first. */
	protected void press(String label) {
		Button button = find(dialog.getShell(), Button.class, label);
		button.setFocus();
		button.notifyListeners(SWT.Selection, null);
	}

	/** Clicks the radio button of that label in the group of that title, and no other of the group. */
	protected void option(String group, String label) {
		for (Control child : tab.getChildren()) {
			if (child instanceof Group && ((Group) child).getText().equals(group)) {
				for (Control radio : ((Group) child).getChildren()) {
					((Button) radio).setSelection(((Button) radio).getText().equals(label));
				}
			}
		}
	}

	/** The combo whose first item is that one. */
	protected Combo combo(String first) {
		return combo(tab, first);
	}

	private static Combo combo(Composite parent, String first) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Combo && ((Combo) child).getItem(0).equals(first)) {
				return (Combo) child;
			} else if (child instanceof Composite && combo((Composite) child, first) != null) {
				return combo((Composite) child, first);
			}
		}
		return null;
	}

	/** The rule editor's text replaced by the typed one. */
	protected void type(String text) {
		StyledText editor = find(tab, StyledText.class, null);
		editor.setText("");
		editor.insert(text);
	}

	/** Answers the name dialog that the next step opens with the name. */
	protected void answerName(String name) {
		Display.getDefault().timerExec(50, () -> {
			for (Shell open : Display.getDefault().getShells()) {
				if (open.getData() instanceof InputDialog) {
					find(open, Text.class, null).setText(name);
					find(open, Button.class, "OK").notifyListeners(SWT.Selection, null);
					return;
				}
			}
			answerName(name);
		});
	}

	/** The last item of the root group. */
	protected TestGroup last() {
		List<TestElement> items = group.getTestItems();
		return (TestGroup) items.get(items.size() - 1);
	}

	/** The test cases of the group, at any depth, each as the sorted names of its marked classes, e.g. "blue-fast-rain". */
	protected static List<String> cases(TestGroup group) {
		List<String> cases = new ArrayList<String>();
		for (TestElement item : group.getTestItems()) {
			if (item instanceof TestGroup) {
				cases.addAll(cases((TestGroup) item));
			} else {
				cases.add(((TestCase) item).getMarks().stream().map(m -> m.getClassRef().getName()).sorted()
						.collect(Collectors.joining("-")));
			}
		}
		return cases;
	}
}
