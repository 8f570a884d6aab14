/*
 * Builds the model the specification tests share, saves it into a resource and adds a diagram
 * whose node x positions decide the order of the marks. The plug-in activator is started at most
 * once and reads a static preference store; each fixture swaps in a new store and fills it with
 * defaults. Tests add marks to the test case "drive" through mark() and read the text through
 * source().
 */
package com.zalnono.testona.tag.testspec;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.tag.testspec.preferences.TestSpecPreferenceInitializer;
import com.zalnono.testona.tagmanager.TagmanagerFactory;

import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * A saved model for the tests: System (root) with Speed (fast, slow) and Color (red, blue), one test
 * case "drive" in a group; this plug-in started with an in-memory preference store holding the
 * initializer's defaults. The tag types come from this module's plugin.xml.
 */
public class TestSpecFixture {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * Shared by every fixture; each construction replaces it, and the activator's override returns
	 * the current one.
	 */
	private static IPreferenceStore store;

	public final ResourceSet resourceSet;

	public final Resource resource;

	public final TestonaObject model;

	public final TestonaClassification speed, color;

	public final TestonaClass fast, slow, red;

	public final TestCase drive;

	public TestSpecFixture(Path file) throws Exception {
		resourceSet = TestonaTestEnvironment.newResourceSet();
		startPlugin();
		model = FACTORY.createTestonaObject();
		// The model gets its tag manager before any tags are asked for by type.
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = item(tree, FACTORY.createTestonaComposition(), "System", null);
		root.setRoot(true);
		tree.setRootNode(root);
		speed = item(tree, FACTORY.createTestonaClassification(), "Speed", root);
		fast = item(tree, FACTORY.createTestonaClass(), "fast", speed);
		slow = item(tree, FACTORY.createTestonaClass(), "slow", speed);
		color = item(tree, FACTORY.createTestonaClassification(), "Color", root);
		red = item(tree, FACTORY.createTestonaClass(), "red", color);
		// Blue is in the tree but kept in no field, so no test marks it.
		item(tree, FACTORY.createTestonaClass(), "blue", color);
		TestGroup group = FACTORY.createTestGroup();
		group.setName("Tests");
		model.setTestElement(group);
		drive = FACTORY.createTestCase();
		drive.setName("drive");
		group.addTestItem(drive);

		resource = resourceSet.createResource(URI.createFileURI(file.toString()));
		resource.getContents().add(model);
		// Called only once the model belongs to the resource and holds its tree and test group.
		model.updateChildIdsAndTags();

		// the marks are ordered by the x position of their items in the diagram
		Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setElement(tree);
		// Speed and fast at x 10, slow at 60, Color and red at 200; these give the order Speed
		// before Color and fast before slow.
		node(diagram, speed, 10);
		node(diagram, fast, 10);
		node(diagram, slow, 60);
		node(diagram, color, 200);
		node(diagram, red, 200);
		resource.getContents().add(diagram);
	}

	private static synchronized void startPlugin() throws Exception {
		store = new PreferenceStore();
		// Later fixtures skip the start and only replace the store, which the anonymous override
		// reads on each call.
		if (Activator.getDefault() == null) {
			new Activator() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return store;
				}
			}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		}
		// Runs on every construction, so each new store holds the defaults, under which the root
		// line "System" is shown.
		new TestSpecPreferenceInitializer().initializeDefaultPreferences();
	}

	/**
	 * The parent is set after the item is in the tree; null leaves the root without a parent.
	 */
	private static <T extends TreeItem> T item(TestonaTree tree, T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private static void node(Diagram diagram, TreeItem element, int x) {
		Node node = NotationFactory.eINSTANCE.createNode();
		node.setElement(element);
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		bounds.setX(x);
		node.setLayoutConstraint(bounds);
		diagram.insertChild(node);
	}

	public Mark mark(TestonaClass marked) {
		Mark mark = FACTORY.createMark();
		mark.setClassRef(marked);
		// The class's parent must be a classification, otherwise the cast fails.
		mark.setClassificationRef((TestonaClassification) marked.getParent());
		drive.addMark(mark);
		return mark;
	}

	public TestCaseSpecification global() {
		return (TestCaseSpecification) model.getTagByType(TestCaseSpecification.TAG_TYPE);
	}

	public TestCaseSpecification.TestCaseSpecificationExportSource source() {
		TestCaseSpecification spec = (TestCaseSpecification) drive.getTagByType(TestCaseSpecification.TAG_TYPE);
		// The export source is taken from drive's own tag, not from the model-level tag that
		// global() returns.
		return (TestCaseSpecification.TestCaseSpecificationExportSource) spec
				.getAdapter(com.zalnono.testona.util.ITestonaExportSource.class);
	}

	public static IPreferenceStore store() {
		return store;
	}

	/** The lines, each ended with the given line end. */
	public static String lines(String end, String... lines) {
		// Every line gets the end, the last one too; lines(NL, "a", "b") gives "a" + NL + "b" +
		// NL, and no lines give "".
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(line).append(end);
		}
		return sb.toString();
	}
}
