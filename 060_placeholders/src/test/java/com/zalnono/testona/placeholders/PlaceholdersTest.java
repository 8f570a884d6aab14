package com.zalnono.testona.placeholders;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.util.ModelHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.ISources;
import org.eclipse.ui.internal.UIPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The placeholders as this plug-in registers them where the professional and the variant plug-ins
 * put their features: the conversions of nodes and of test items open the upgrade
 * notice of the other editions, and the variant perspective shows the notice in place of the
 * variants view and a toolbar without variants.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class PlaceholdersTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	@BeforeAll
	static void register() throws Exception {
		// the workbench's extension points, which this plug-in's plugin.xml extends
		TestonaTestEnvironment.contribute(UIPlugin.class, "org.eclipse.ui");
	}

	private static IConfigurationElement registered(String point, String attribute, String value) {
		for (IConfigurationElement element : RegistryFactory.getRegistry().getConfigurationElementsFor(point)) {
			if (value.equals(element.getAttribute(attribute))) {
				return element;
			}
		}
		return null;
	}

	private interface Job {
		void run() throws Exception;
	}

	/**
	 * Runs the job and returns the title of the modal dialog it opened, which is closed again, or
	 * null when it opened none.
	 */
	private static String dialogOpenedBy(Job job) throws Exception {
		Display display = Display.getDefault();
		List<Shell> before = List.of(display.getShells());
		String[] title = new String[1];
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (!before.contains(shell) && shell.isVisible()) {
					title[0] = shell.getText();
					shell.close();
				}
			}
		});
		job.run();
		while (display.readAndDispatch()) {
			// runs the check when the job opened no dialog
		}
		return title[0];
	}

	@Test
	void nodeConversionCommandsShowTheUpgradeNotice() throws Exception {
		Shell shell = new Shell(Display.getDefault());
		try {
			for (String type : List.of("Class", "Classification", "Composition")) {
				IHandler handler = (IHandler) registered("org.eclipse.ui.handlers", "commandId",
						"com.zalnono.testona.diagram.to" + type + "Command").createExecutableExtension("class");
				EvaluationContext context = new EvaluationContext(null, new Object());
				context.addVariable(ISources.ACTIVE_SHELL_NAME, shell);
				assertEquals("Unavailable Feature",
						dialogOpenedBy(() -> handler.execute(new ExecutionEvent(null, Map.of(), null, context))));
			}
		} finally {
			shell.dispose();
		}
	}

	private static TestSequence sequence(TestSequenceElement... elements) {
		TestSequence sequence = FACTORY.createTestSequence();
		for (TestSequenceElement element : elements) {
			sequence.addTestSequenceElement(element);
		}
		return sequence;
	}

	private static TestGroup group(TestElement... items) {
		TestGroup group = FACTORY.createTestGroup();
		for (TestElement item : items) {
			group.addTestItem(item);
		}
		return group;
	}

	/** Whether "to Testcase", "to Testgroup" and "to Testsequence" are offered for the item. */
	private static List<Boolean> offered(TestItem item) {
		return List.of(new ChangeToTestCaseAction(item).isEnabled(), new ChangeToTestGroupAction(item).isEnabled(),
				new ChangeToTestSequenceAction(item).isEnabled());
	}

	@Test
	void testItemConversionsFollowTheKindOfItemAndShowTheUpgradeNotice() throws Exception {
		TestonaTestEnvironment.start();
		TestSequence oneStep = sequence(FACTORY.createTestStep());
		assertEquals(List.of(false, false, true), offered(FACTORY.createTestCase()));
		assertEquals(List.of(true, true, false), offered(oneStep));
		assertEquals(List.of(false, true, false), offered(sequence(FACTORY.createTestStep(), FACTORY.createTestStep())));
		// one element that is a sequence: a test case only when it references a sequence of one step
		assertEquals(List.of(false, true, false), offered(sequence(sequence(FACTORY.createTestStep()))));
		assertEquals(List.of(true, true, false), offered(sequence(ModelHelper.createReferenceSequence(oneStep))));
		assertEquals(List.of(false, false, true), offered(group(FACTORY.createTestCase(), FACTORY.createTestCase())));
		assertEquals(List.of(false, false, false), offered(group(FACTORY.createTestCase(), FACTORY.createTestSequence())));

		assertEquals("Unavailable Feature", dialogOpenedBy(new ChangeToTestSequenceAction(FACTORY.createTestCase())::run));
	}

	@Test
	void variantPerspectiveShowsTheNoticeInPlaceOfTheVariantsViewAndNoVariants() throws Exception {
		IPerspectiveFactory perspective = (IPerspectiveFactory) registered("org.eclipse.ui.perspectives", "id",
				VariantPerspective.VARIANT_PERSPECTIVE).createExecutableExtension("class");
		List<String> views = new ArrayList<>();
		IFolderLayout folder = (IFolderLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IFolderLayout.class }, (proxy, method, args) -> views.add((String) args[0]));
		perspective.createInitialLayout((IPageLayout) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IPageLayout.class },
				(proxy, method, args) -> method.getName().equals("createFolder") ? folder : null));
		// the notice is stacked on a view of the perspective's layout
		IConfigurationElement notice = registered("org.eclipse.ui.perspectiveExtensions", "targetID",
				VariantPerspective.VARIANT_PERSPECTIVE).getChildren("view")[0];
		assertTrue(views.contains(notice.getAttribute("relative")));
		assertEquals(VariantViewPlaceHolder.class.getName(),
				registered("org.eclipse.ui.views", "id", notice.getAttribute("id")).getAttribute("class"));

		Shell shell = new Shell(Display.getDefault());
		try {
			Combo combo = (Combo) new VariantComboViewer().createControl(shell);
			assertFalse(combo.isEnabled());
			assertArrayEquals(new String[] { "No Variants" }, combo.getItems());
			assertEquals(0, combo.getSelectionIndex());
		} finally {
			shell.dispose();
		}
	}
}
