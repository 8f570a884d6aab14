package com.zalnono.testona.statistic;

import static com.zalnono.testona.TestonaTestEnvironment.allocate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.dependency.classic.common.api.ClassicDependencyManager;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.statistic.solver.SimpleChecker3WithModel;
import com.zalnono.testona.statistic.ui.TestonaStatisticsDiaglog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Statistics and rule proposals on the model of MarkTestFixture (Speed: fast, slow; Color: red, blue; test cases
 * first and second) with the logical rules the program registers, as a saved file holds them. The dialog takes its images and settings from the running platform, so it was tried
 * in the program; here its counts run on a dialog made without its constructor. The solver finds
 * the active editor through the workbench PlatformUI hands out: the platform's own Workbench object
 * made without its start, whose window's page has the editor of the model. Its question box is a
 * native one no test can answer, so the tests keep the proposal it would show.
 */
class StatisticsTest extends MarkTestFixture {

	private ITestonaEditor editor;

	private DependencyManagerClassicTag rules;

	private TestonaClass blue;

	/** The editor's filters. */
	private final FilterManager filters = new FilterManager();

	/** The rules the solver proposed to deactivate, and the test cases that would be left. */
	private final List<String> proposal = new ArrayList<>();

	private int left = -1;

	private boolean nothingToDo;

	@BeforeAll
	static void logicalRulesInTheRunningWorkbench() throws Exception {
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(DependencyManagerManager.class, "com.zalnono.testona.dependency");
		TestonaTestEnvironment.contribute(ClassicDependencyManager.class, "com.zalnono.testona.dependency.classic.common");
	}

	@BeforeEach
	void editorOfTheModel() throws Exception {
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		blue = (TestonaClass) color.getChildren().get(1);
		blue.setName("blue");
		rules = (DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE);
		editor = proxy(name -> switch (name) {
		case "getEditingDomain" -> domain;
		case "getTestonaObject" -> model;
		case "getFilterManager" -> filters;
		default -> null;
		}, ITestonaEditor.class, IEditorPart.class);
		IWorkbenchPage page = proxy(name -> name.equals("getActiveEditor") ? editor : null, IWorkbenchPage.class);
		Workbench workbench = allocate(Workbench.class);
		set(Workbench.class, workbench, "display", Display.getDefault());
		set(Workbench.class, workbench, "runEventLoop", true);
		set(Workbench.class, workbench, "initializationDone", true);
		set(Workbench.class, workbench, "e4Context", proxy(name -> name.equals("get") ? "the presentation engine" : null,
				IEclipseContext.class));
		set(Workbench.class, workbench, "windowWhileInit", proxy(name -> name.equals("getActivePage") ? page : null,
				IWorkbenchWindow.class));
		set(Workbench.class, null, "instance", workbench);
	}

	@AfterEach
	void checkerOff() {
		DependencyManagerManager.getInstance().deactivateRuleChecker(model);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Function<String, Object> answer, Class<T> type, Class<?>... more) {
		List<Class<?>> types = new ArrayList<>(List.of(type));
		types.addAll(Arrays.asList(more));
		return (T) Proxy.newProxyInstance(StatisticsTest.class.getClassLoader(), types.toArray(new Class<?>[0]),
				(proxy, method, args) -> switch (method.getName()) {
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> {
					Object value = answer.apply(method.getName());
					yield value == null && method.getReturnType() == boolean.class ? false : value;
				}
				});
	}

	private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private static Object get(Object target, String name) throws Exception {
		Class<?> owner = target instanceof TestonaStatisticsDiaglog ? TestonaStatisticsDiaglog.class : SimpleChecker3WithModel.class;
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	/** Calls the dialog's own method of that name. */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method method : TestonaStatisticsDiaglog.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Gives the file one rule per class, named after it, that the class be chosen, as a saved file
	 * holds them: the rule checker activates them when it checks the test cases.
	 */
	private void require(TestonaClass... classes) {
		Map<String, String> saved = new HashMap<>();
		for (TestonaClass required : classes) {
			saved.put(required.getName(), "1;" + required.getId() + ";");
		}
		edit(() -> rules.unserialize(saved));
	}

	/** The statistics dialog of the editor, with its counts and maximum taken as updateValuesAndGUI takes them. */
	private TestonaStatisticsDiaglog statistics() throws Exception {
		TestonaStatisticsDiaglog dialog = allocate(TestonaStatisticsDiaglog.class);
		set(TestonaStatisticsDiaglog.class, dialog, "editor", editor);
		set(TestonaStatisticsDiaglog.class, dialog, "minNumberOfTestCases", call(dialog, "countMinNumberOfTcClass", tree.getRootNode()));
		call(dialog, "recursiveTestCaseCount", model.getTestElement(), null);
		call(dialog, "updateRuleValues");
		return dialog;
	}

	/** The dialog without its title area, whose message line needs the dialog's shell. */
	static class Shown extends TestonaStatisticsDiaglog {
		Shown() {
			super(null, null);
		}

		@Override
		public void setMessage(String newMessage, int newType) {
		}
	}

	/** Presses the maximum's button, as the dialog shows it when no test case is left. */
	private void solve() {
		solver().widgetSelected(null);
	}

	/** The solver behind the maximum's button, keeping the proposal it would show. */
	private SimpleChecker3WithModel solver() {
		return new SimpleChecker3WithModel() {
			@Override
			public void resultsMessageBox() {
				try {
					for (Object rule : (List<?>) get(this, "rulesToDeactivateList")) {
						proposal.add(((IDependencyRule) rule).getName());
					}
					left = (int) get(this, "newMaxNumberOfTestCases");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void nothingToDoMessageBox() {
				nothingToDo = true;
			}
		};
	}

	private List<String> activeRules() {
		return DependencyManagerManager.getInstance().getActiveRules(model).stream().map(IDependencyRule::getName).sorted().toList();
	}

	@Test
	void statisticsCountTheTestCasesAndTakeTheMaximumFromTheRulesOnlyWhileTheCheckerIsOn() throws Exception {
		TestonaStatisticsDiaglog dialog = statistics();
		assertEquals(2, get(dialog, "numberOfTestCases"));
		assertEquals(2, get(dialog, "minNumberOfTestCases"));
		assertEquals(4, get(dialog, "maxNumberOfTestCases"));

		require(fast, red);
		assertEquals(4, get(statistics(), "maxNumberOfTestCases"));
		DependencyManagerManager.getInstance().activateRuleChecker(editor);
		assertEquals(1, get(statistics(), "maxNumberOfTestCases"));
		require(slow);
		assertEquals(0, get(statistics(), "maxNumberOfTestCases"));
	}

	@Test
	void rulesLeavingNoTestCaseGetTheProposalOfOneRuleToDeactivateOnACopyOfTheFile() throws Exception {
		require(fast, slow, red);

		solve();
		assertTrue(DependencyManagerManager.getInstance().hasActiveRuleChecker(model));
		assertEquals(1, proposal.size());
		assertTrue(Set.of("fast", "slow").contains(proposal.get(0)), proposal.toString());
		assertEquals(1, left);
		assertEquals(List.of("fast", "red", "slow"), activeRules());
		assertEquals(0, DependencyManagerManager.getInstance().getPrimaryManager().maximumByExplicitRules(model));
	}

	@Test
	void theProposalGrowsToPairsAndIsOnlyMadeWhenNoTestCaseIsLeft() throws Exception {
		solve();
		assertTrue(nothingToDo);

		require(fast);
		nothingToDo = false;
		solve();
		assertFalse(nothingToDo);
		assertEquals(List.of(), proposal);

		require(slow, red, blue);
		solve();
		assertEquals(2, proposal.size());
		assertTrue(Set.of("fast", "slow").stream().anyMatch(proposal::contains), proposal.toString());
		assertTrue(Set.of("red", "blue").stream().anyMatch(proposal::contains), proposal.toString());
		assertEquals(1, left);
	}

	@Test
	void aSecondSearchOfTheSameSolverProposesForTheRulesOfNow() throws Exception {
		SimpleChecker3WithModel solver = solver();
		require(fast, slow, red);
		solver.widgetSelected(null);
		assertEquals(1, proposal.size());

		require(blue);
		proposal.clear();
		solver.widgetSelected(null);
		assertEquals(2, proposal.size(), proposal.toString());
	}

	@Test
	void aVariantFilterHidingTheRootTakesItOffTheNodesOnce() throws Exception {
		filters.add((IVariantFilter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IVariantFilter.class },
				(proxy, method, args) -> method.getName().equals("isFilteredOut") ? args[0] == tree.getRootNode() : null));
		Shell shell = new Shell(Display.getDefault());
		TestonaStatisticsDiaglog dialog = allocate(Shown.class);
		set(TestonaStatisticsDiaglog.class, dialog, "editor", editor);
		for (String label : List.of("nodeCountValueLabel", "compositionNodeCountValueLabel", "classificationNodeCountValueLabel",
				"classNodeCountValueLabel", "testCaseCountValueLabel", "testCaseReferenceCountValueLabel", "minTestCaseCountValueLabel")) {
			set(TestonaStatisticsDiaglog.class, dialog, label, new Label(shell, SWT.NONE));
		}
		set(TestonaStatisticsDiaglog.class, dialog, "ruleCheckerToggleButton", new Button(shell, SWT.CHECK));
		TableViewer table = new TableViewer(shell);
		table.setContentProvider(ArrayContentProvider.getInstance());
		set(TestonaStatisticsDiaglog.class, dialog, "tv", table);

		call(dialog, "updateValuesAndGUI");
		shell.dispose();
		// Speed, fast, slow, Color, red and blue
		assertEquals(6, get(dialog, "numberOfNodes"));
		assertEquals(0, get(dialog, "numberOfCompositionNodes"));
	}

	@Test
	void minimumTakesTheLargestClassificationAndCountsSequenceStepsAndReferencesApart() throws Exception {
		TestonaClassification gear = item(FACTORY.createTestonaClassification(), fast);
		for (int i = 0; i < 3; i++) {
			item(FACTORY.createTestonaClass(), gear);
		}
		item(FACTORY.createTestonaClassification(), tree.getRootNode());
		TestSequence sequence = FACTORY.createTestSequence();
		sequence.addTestSequenceElement(FACTORY.createTestStep());
		sequence.addTestSequenceElement(FACTORY.createTestStep());
		TestSequence reference = FACTORY.createTestSequence();
		reference.setSequenceReference(sequence);
		reference.addTestSequenceElement(FACTORY.createTestStep());
		group.addTestItem(sequence);
		group.addTestItem(reference);

		TestonaStatisticsDiaglog dialog = statistics();
		// Speed: fast with Gear's three classes, and slow
		assertEquals(4, get(dialog, "minNumberOfTestCases"));
		assertEquals(4, get(dialog, "numberOfTestCases"));
		assertEquals(1, get(dialog, "numberOfTestCaseReferences"));
	}
}
