package com.zalnono.testona;

import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * The model of the file format tests, made through the factory: a tree System / Speed (slow, fast
 * with the attribute unit km/h), Weather / Rain (heavy); a group "Tests" with the invalid test case
 * "fast in the rain", marked fast and Rain (a don't-care mark with an attributes tag). A test adds
 * its own test items before {@link #addTo(Resource)}.
 */
public class FileTestModel {

	public static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	public final TestonaObject model = FACTORY.createTestonaObject();

	public final TestonaTree tree = FACTORY.createTestonaTree();

	public final TestonaComposition root;

	public final TestonaClassification speed, rain;

	public final TestonaClass fast, heavy;

	public final TestGroup group = FACTORY.createTestGroup();

	public final TestCase testCase = FACTORY.createTestCase();

	public FileTestModel() {
		model.setName("model");
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		tree.setName("tree");
		model.setTree(tree);
		root = item(FACTORY.createTestonaComposition(), "System", null);
		root.setRoot(true);
		tree.setRootNode(root);
		speed = item(FACTORY.createTestonaClassification(), "Speed", root);
		item(FACTORY.createTestonaClass(), "slow", speed);
		fast = item(FACTORY.createTestonaClass(), "fast", speed);
		TestonaComposition weather = item(FACTORY.createTestonaComposition(), "Weather", root);
		rain = item(FACTORY.createTestonaClassification(), "Rain", weather);
		heavy = item(FACTORY.createTestonaClass(), "heavy", rain);
		AttributesTag unit = AttributestagFactory.eINSTANCE.createAttributesTag();
		unit.setAttribute("unit", "km/h");
		fast.addTag(unit);

		group.setName("Tests");
		model.setTestElement(group);
		testCase.setName("fast in the rain");
		testCase.setValidity(ValidityType.INVALID);
		group.addTestItem(testCase);
		mark(testCase, speed, fast);
		mark(testCase, rain, null).addTag(AttributestagFactory.eINSTANCE.createAttributesTag());
	}

	private <T extends TreeItem> T item(T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	public static Mark mark(TestItemAtomic testItem, TestonaClassification classification, TestonaClass clazz) {
		Mark mark = FACTORY.createMark();
		mark.setClassificationRef(classification);
		mark.setClassRef(clazz);
		testItem.addMark(mark);
		return mark;
	}

	/**
	 * Puts the model into the resource and numbers its elements; then tags the test case with the
	 * custom textual tag "Priority" (high), which the tag manager allows on test cases only.
	 */
	public void addTo(Resource resource) {
		resource.getContents().add(model);
		model.updateChildIdsAndTags();
		TestonaTagPermission onTestCases = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		onTestCases.setPermissionForAll(Permission.FORBIDDEN);
		onTestCases.setPermission(TestCase.class, Permission.ALLOWED);
		model.getTagManager().addCustomTag("Priority", "TextualTagImpl", onTestCases, null, null);
		CustomTagWrapper priority = (CustomTagWrapper) model.getTagManager().getNewTagForName("Priority");
		((TextualTag) priority.getDataTag()).setTextContent("high");
		testCase.addTag(priority);
	}
}
