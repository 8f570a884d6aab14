package com.zalnono.testona.testgenerator.priority2;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionLexer;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParser;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParserRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.priority2.generator.AbstractGenerator;
import com.zalnono.testona.util.ModelHelper;

import java.io.StringReader;
import java.nio.file.Path;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.BeforeEach;

/**
 * The tree of the prioritized generation tests: Speed (fast, slow), Color (red, blue, green),
 * Weather (rain, sun), with the logical rule "red => fast" active and the rule checker on, as a
 * file opened in the program with this plug-in and the rules plug-in registered; every class and
 * test case carries its PriorityGen tag. Weights are set as the Properties view sets them.
 */
public abstract class PriorityFixture extends MarkTestFixture {

	protected TestonaClassification weather;

	protected TestonaClass blue, green, rain, sun;

	static {
		try {
			TestonaTestEnvironment.contribute(DependencyManagerClassicTag.class, "com.zalnono.testona.dependency.classic.common");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@BeforeEach
	void priorityTree() throws Exception {
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		blue = (TestonaClass) color.getChildren().get(1);
		blue.setName("blue");
		green = named(FACTORY.createTestonaClass(), color, "green");
		weather = named(FACTORY.createTestonaClassification(), tree.getRootNode(), "Weather");
		rain = named(FACTORY.createTestonaClass(), weather, "rain");
		sun = named(FACTORY.createTestonaClass(), weather, "sun");
		model.updateChildIdsAndTags();
		edit(() -> {
			try {
				String text = "red => fast;";
				DependencyExpressionParser parser = new DependencyExpressionParser(new DependencyExpressionLexer(
						new StringReader(text)), model, DependencyHelper.getNodeMap(model));
				DependencyExpressionParserRule rule = (DependencyExpressionParserRule) parser.ruleList().get(0);
				((DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE))
						.createNewRule("red needs fast", DependencyHelper.fixRecognizedTerm(rule.fTerm, text), rule.fRule);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		ITestonaEditor editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class }, (proxy, method, args) -> method.getName().equals("getEditingDomain")
						? domain : method.getName().equals("getTestonaObject") ? model : null);
		try {
			DependencyManagerManager.getInstance().activateRuleChecker(editor);
		} catch (LinkageError e) {
			// the checker is on; only its refresh of the properties view needs a running workbench
		}
	}

	protected <T extends TreeItem> T named(T item, TreeItem parent, String name) {
		item(item, parent).setName(name);
		return item;
	}

	/**
	 * Types the value into a weight of the item's PriorityGen tag ("Occurrence Probability",
	 * "Error Probability" or "Cost"), as a row of the Properties view does, in one command.
	 */
	protected void weigh(GlobalSuperType item, String property, String value) {
		IPropertySource source = item.getTagByType("PriorityGen").getAdapter(IPropertySource.class);
		edit(() -> source.setPropertyValue("PriorityGen" + property, value));
	}

	/** Sets the occurrence probabilities of the classes, given in tree order. */
	protected void occurrences(String... values) {
		List<TestonaClass> classes = ModelHelper.searchLeafClasses(tree);
		for (int i = 0; i < values.length; i++) {
			weigh(classes.get(i), "Occurrence Probability", values[i]);
		}
	}

	/** Runs the generator as the Generate dialog's command does, and returns the group it adds. */
	protected TestGroup generate(AbstractGenerator generator) {
		TestGroup[] result = new TestGroup[1];
		edit(() -> result[0] = generator.generate(new NullProgressMonitor()));
		return result[0];
	}

	/** The test cases of the group as their sorted class names, e.g. "fast-red-sun". */
	protected static List<String> names(TestGroup group) {
		return group.getTestItems().stream().map(item -> name((TestCase) item)).collect(Collectors.toList());
	}

	protected static String name(TestItem testCase) {
		return ModelHelper.getTestItemClasses((TestCase) testCase).stream().map(TestonaClass::getName).sorted()
				.collect(Collectors.joining("-"));
	}

	/** Saves the model as the given file and opens that file anew, as File > Open does. */
	protected static TestonaObject reopen(TestonaObject model, Path file) throws Exception {
		model.eResource().setURI(URI.createFileURI(file.toString()));
		model.eResource().save(null);
		return (TestonaObject) TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(TestonaTestEnvironment
				.newResourceSet()).getResourceSet().getResource(URI.createFileURI(file.toString()), true).getContents().get(0);
	}
}
