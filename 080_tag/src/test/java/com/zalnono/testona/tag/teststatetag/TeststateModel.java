package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.util.ModelHelper;

import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.widgets.Display;

/**
 * The test items of the tests in a resource of an editing domain, as an opened file is: the sample
 * model's group with its test case, the case "slow", the group "Suite" (cases A and B), the sequence
 * "Login" (step "enter") and the sequence "Journey" (step "start", a reference to Login, step
 * "brake"); this plug-in started on the display, as the column's icons need.
 */
public class TeststateModel {

	private static final TestonaFactory FACTORY = FileTestModel.FACTORY;

	public final FileTestModel sample = new FileTestModel();

	public final Resource resource;

	public final TestGroup group = sample.group, suite = FACTORY.createTestGroup();

	public final TestCase testCase = sample.testCase, slow = testCase(group, "slow"), a, b;

	public final TestSequence login = FACTORY.createTestSequence(), journey = FACTORY.createTestSequence();

	public final TestStep enter, start, brake;

	public final TestSequenceElement reference;

	public TeststateModel(Path file) throws Exception {
		startPlugin();
		suite.setName("Suite");
		group.addTestItem(suite);
		a = testCase(suite, "A");
		b = testCase(suite, "B");
		login.setName("Login");
		group.addTestItem(login);
		enter = step(login, "enter");
		journey.setName("Journey");
		group.addTestItem(journey);
		start = step(journey, "start");
		reference = ModelHelper.createReferenceSequence(login);
		journey.addTestSequenceElement(reference);
		brake = step(journey, "brake");

		resource = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(TestonaTestEnvironment.newResourceSet())
				.getResourceSet().createResource(URI.createFileURI(file.toString()));
		sample.addTo(resource);
	}

	private static synchronized void startPlugin() throws Exception {
		Display.getDefault();
		if (Activator.getDefault() == null) {
			new Activator().start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		}
	}

	private static TestCase testCase(TestGroup parent, String name) {
		TestCase testCase = FACTORY.createTestCase();
		testCase.setName(name);
		parent.addTestItem(testCase);
		return testCase;
	}

	private static TestStep step(TestSequence sequence, String name) {
		TestStep step = FACTORY.createTestStep();
		step.setName(name);
		sequence.addTestSequenceElement(step);
		return step;
	}

	/** A click on the item's check box in the column: the tree's cell editor toggles the cell value. */
	public static void click(IColumn column, Object item) {
		column.apply(item, !(Boolean) column.elementToCellEditorValue(item));
	}

	public static boolean inactive(GlobalSuperType item) {
		return item.getTagByType(TeststateTag.TAG_TYPE) != null;
	}
}
