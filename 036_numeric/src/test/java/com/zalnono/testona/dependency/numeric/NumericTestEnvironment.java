package com.zalnono.testona.dependency.numeric;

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
import com.zalnono.testona.tagmanager.TagmanagerFactory;

import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The model plug-in and this one as the platform would start them, without OSGi (the core model's
 * test environment, whose registry then also holds this bundle's plugin.xml). Also builds the small
 * model the tests share.
 */
public final class NumericTestEnvironment {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	/** The model of the last {@link #newModel(Path)}: Speed (30, 80) and Limit (50). */
	public static TestonaObject model;

	public static TestonaClassification speed;

	public static TestonaClassification limit;

	private NumericTestEnvironment() {
	}

	public static void start() throws Exception {
		TestonaTestEnvironment.start();
	}

	public static ResourceSet newResourceSet() throws Exception {
		return TestonaTestEnvironment.newResourceSet();
	}

	private static <T extends TreeItem> T item(TestonaTree tree, T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private static void testCase(TestGroup group, String name, TestonaClass speedClass, TestonaClass limitClass) {
		TestCase testCase = FACTORY.createTestCase();
		testCase.setName(name);
		group.addTestItem(testCase);
		for (TestonaClass clazz : new TestonaClass[] { speedClass, limitClass }) {
			Mark mark = FACTORY.createMark();
			mark.setClassificationRef((TestonaClassification) clazz.getParent());
			mark.setClassRef(clazz);
			testCase.addMark(mark);
		}
	}

	/**
	 * A model in a resource at file: classifications Speed (classes 30 and 80) and Limit (class
	 * 50), test cases "fast" (80, 50) and "slow" (30, 50).
	 */
	public static Resource newModel(Path file) throws Exception {
		model = FACTORY.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = item(tree, FACTORY.createTestonaComposition(), "Car", null);
		root.setRoot(true);
		tree.setRootNode(root);
		speed = item(tree, FACTORY.createTestonaClassification(), "Speed", root);
		TestonaClass slow = item(tree, FACTORY.createTestonaClass(), "30", speed);
		TestonaClass fast = item(tree, FACTORY.createTestonaClass(), "80", speed);
		limit = item(tree, FACTORY.createTestonaClassification(), "Limit", root);
		TestonaClass fifty = item(tree, FACTORY.createTestonaClass(), "50", limit);
		TestGroup group = FACTORY.createTestGroup();
		model.setTestElement(group);
		testCase(group, "fast", fast, fifty);
		testCase(group, "slow", slow, fifty);
		Resource resource = newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.getContents().add(model);
		model.updateChildIdsAndTags();
		return resource;
	}
}
