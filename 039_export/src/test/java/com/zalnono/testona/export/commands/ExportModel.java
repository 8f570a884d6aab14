/*
 * Builds a small saved-looking model and an editor for the exporter tests to run against. The
 * constructor first installs the product, then builds the tree through item, adds the test group
 * and its one marked test case, and puts the model into a resource at dir/plan.testona. Only after
 * updateChildIdsAndTags has run on the model in that resource is fast's Description tag looked up
 * and filled, and the cast assumes a TextualTag is found there. The editor is a dynamic proxy that
 * holds the model, filter manager, editor input and two further proxies, and answers only the
 * methods its switch names.
 */
package com.zalnono.testona.export.commands;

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
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.textualtag.TextualTag;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.Collections;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * A small model saved as dir/plan.testona, as an opened file is: a tree System / Speed (slow, fast) with a
 * description on "fast", a test group with one test case, and an editor on it that gives what the exporters
 * ask for (model, file, filter manager, whole-tree diagram, no test case tree columns). The platform names the product "Testona 1.0.0",
 * as the running program does.
 */
final class ExportModel {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/**
	 * Package-private so the tests can read node and test item IDs, for example speed and slow for
	 * the SubtreeRootIDs option.
	 */
	final TestonaObject model;
	final TestonaComposition root;
	final TestonaClassification speed;
	final TestonaClass slow;
	final TestonaClass fast;
	final TestGroup group;
	final ITestonaEditor editor;

	ExportModel(Path dir) throws Exception {
		TestonaTestEnvironment.installProduct();
		model = FACTORY.createTestonaObject();
		model.setName("plan");
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		// The root gets a null parent; every other item is hung under the item created just before
		// its siblings.
		root = item(tree, FACTORY.createTestonaComposition(), "System", null);
		root.setRoot(true);
		tree.setRootNode(root);
		speed = item(tree, FACTORY.createTestonaClassification(), "Speed", root);
		slow = item(tree, FACTORY.createTestonaClass(), "slow", speed);
		fast = item(tree, FACTORY.createTestonaClass(), "fast", speed);
		group = FACTORY.createTestGroup();
		group.setName("Tests");
		model.setTestElement(group);
		TestCase testCase = FACTORY.createTestCase();
		testCase.setName("overtaking");
		group.addTestItem(testCase);
		Mark mark = FACTORY.createMark();
		mark.setClassificationRef(speed);
		mark.setClassRef(fast);
		testCase.addMark(mark);

		// The exporters' default output names follow this file, so the tests find plan.txt,
		// plan.html, plan.pdf or plan.rtf in the same temporary directory; the resource itself is
		// not saved, so that directory holds no model file.
		URI uri = URI.createFileURI(dir.resolve("plan.testona").toString());
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(uri);
		resource.getContents().add(model);
		model.updateChildIdsAndTags();
		((TextualTag) fast.getTagByType("Description")).setTextContent("over 100 km/h\nor on the motorway");

		FilterManager filterManager = new FilterManager();
		URIEditorInput input = new URIEditorInput(uri);
		// Returns -1 for getSubtreeNodeID and null for every other method; a null answer for a
		// method with a primitive return type makes the proxy throw NullPointerException, so
		// exporters must not call such methods here.
		ITestonaDiagram diagram = (ITestonaDiagram) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaDiagram.class },
				(proxy, method, args) -> method.getName().equals("getSubtreeNodeID") ? -1 : null);
		// getRegisteredColumns gives an empty list, so exporters that read the test case tree find
		// no columns.
		ITestonaTestCaseTree testCaseTree = (ITestonaTestCaseTree) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaTestCaseTree.class },
				(proxy, method, args) -> method.getName().equals("getRegisteredColumns") ? Collections.emptyList() : null);
		// Unlike the other proxies it has no cases for equals or hashCode, so those calls also
		// fall to the default null.
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> model;
				case "getFilterManager" -> filterManager;
				case "getEditorInput" -> input;
				case "getTestonaDiagram" -> diagram;
				case "getTestCaseTree" -> testCaseTree;
				default -> null;
				});
	}

	/**
	 * Generic so each call returns the item with its own type; the name is set and the item added
	 * to the tree before its parent is set.
	 */
	private static <T extends TreeItem> T item(TestonaTree tree, T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}
}
