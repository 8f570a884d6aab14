/*
 * Before each test, builds a small tree in the model: a group Suite holding a sequence Login with
 * steps Open and Type, three of them described. It then wraps the editor in a local provider whose
 * mapper knows only Description and has no HTML fields. The tests read the elements the provider
 * makes after init in both mapping modes. They also drive addElement, updateElement and
 * removeElement and check the model objects directly. A mapper that throws shows how a server
 * failure comes back.
 */
package com.zalnono.testona.qualitycenter.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.shared.qualitycenter.client.QCErrorCode;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.qualitycenter.QCFixture;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The local side of the synchronization: the file's test items as ALM elements, with their tags
 * mapped to fields; in sequence mode groups, sequences and steps become folders, tests and design
 * steps (test cases are left out), in test case mode test cases become tests (sequences are left
 * out); elements of the remote side added to the file below the groups they need, updated and
 * removed.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TestonaTestElementProviderTest extends QCFixture {

	private QCAttributeMapper mapper;

	private TestonaTestElementProvider provider;

	private TestGroup suite;

	private TestSequence login;

	@BeforeEach
	void sequences() {
		suite = FACTORY.createTestGroup();
		suite.setName("Suite");
		login = FACTORY.createTestSequence();
		login.setName("Login");
		edit(() -> {
			group.addTestItem(suite);
			suite.addTestItem(login);
			// Two steps, of which only Open gets a description, so Type shows an empty Description
			// in the dumps.
			for (String name : List.of("Open", "Type")) {
				TestStep step = FACTORY.createTestStep();
				step.setName(name);
				login.addTestSequenceElement(step);
			}
		});
		describe(suite, "Regression");
		describe(login, "Log in as a known user");
		describe(login.getTestSequenceElements().get(0), "Open the start page");
		// A mapper with no client. Each of the three element types maps Description to itself and
		// gets an empty set of HTML-enabled attributes.
		mapper = new QCAttributeMapper(null);
		for (Class<? extends QCElement> type : List.of(TestFolder.class, Test.class, QCTestStep.class)) {
			mapper.setMapping(type, "Description", "Description");
			mapper.setHtmlEnabledAttributes(type, Set.of());
		}
		// Starts in sequence mode. The mapper is set after construction, and init is left to each
		// test.
		provider = new TestonaTestElementProvider(editor, null, MappingType.TEST_SEQUENCE_TO_TEST, Map.of());
		provider.setMapper(mapper);
	}

	private static String tree(List<Element> elements) {
		// Like the remote dump, but with the element's class name first, which tells folders,
		// tests and design steps apart.
		return elements.stream().map(element -> element.getClass().getSimpleName() + " " + element.getName()
				+ new TreeMap<>(((QCElement) element).getAttributes())
				+ (element.getChildren().isEmpty() ? "" : tree(element.getChildren()))).collect(Collectors.joining(", ", "[", "]"));
	}

	@org.junit.jupiter.api.Test
	void makesTheElementsOfTheTestItems() throws Exception {
		// In sequence mode only the new Suite shows. The group becomes a folder, the sequence a
		// test and its steps design steps.
		provider.init(new NullProgressMonitor());
		assertEquals("[TestFolder Suite{Description=Regression}[Test Login{Description=Log in as a known user}"
				+ "[QCTestStep Open{Description=Open the start page}, QCTestStep Type{Description=}]]]", tree(provider.getRootElements()));

		// Setting the flag and calling init again rebuilds the roots. The three test cases now
		// come first, with their own descriptions, and Suite comes last with no children.
		mapper.setMapQcTestToTestonaTestCase(true);
		provider.init(new NullProgressMonitor());
		assertEquals("[Test Brake{Description=Brake on ice}, Test Steer{Description=Steer on gravel}, "
				+ "Test Accelerate{Description=Accelerate uphill}, TestFolder Suite{Description=Regression}]", tree(provider.getRootElements()));
		// The third root carries the id of the third test case it was made from.
		assertEquals(third.getId(), ((QCElement) provider.getRootElements().get(2)).getTestElementID());
	}

	@org.junit.jupiter.api.Test
	void addsUpdatesAndRemovesTestItems() throws Exception {
		TestFolder reports = new TestFolder("Reports");
		Test export = new Test("Export");
		export.setAttributes(Map.of("Description", "Export to PDF"));
		reports.add(export);
		// The parent folder Reports has no local counterpart, so a group of that name is made
		// first.
		provider.addElement(export, new NullProgressMonitor());
		// The new group is appended after the four items the group already holds, the three test
		// cases and Suite, so it sits at index 4.
		TestGroup added = (TestGroup) group.getTestItems().get(4);
		TestElement exported = added.getTestItems().get(0);
		assertEquals(List.of("Reports", "Export", "Export to PDF"), List.of(added.getName(), exported.getName(), description(exported)));
		// In sequence mode a remote test becomes a test sequence.
		assertEquals(true, exported instanceof TestSequence);

		export.setAttribute("Description", "Export to PDF and HTML");
		// Updating the same remote element writes its new description into the sequence the add
		// made.
		provider.updateElement(export, true, new NullProgressMonitor());
		assertEquals("Export to PDF and HTML", description(exported));

		// The first root is Suite and its first child is Login, so removing that child leaves
		// Suite with no items.
		provider.removeElement(provider.getRootElements().get(0).getChildren().get(0), new NullProgressMonitor());
		assertEquals(List.of(), suite.getTestItems());
	}

	@org.junit.jupiter.api.Test
	void reportsAnAddOrUpdateThatFails() {
		// the mapper reads the attachments of the element from ALM, which is gone
		provider.setMapper(new QCAttributeMapper(null) {
			@Override
			public void mapElement(GlobalSuperType cteObject, QCElement element, boolean cteToQC) throws QualityCenterException {
				throw new QualityCenterException(QCErrorCode.SERVER_UNAVAILABLE, QCErrorCode.SERVER_UNAVAILABLE_CODE);
			}
		});
		// Both add and update pass the mapper's failure on as a SynchronizationException.
		assertThrows(SynchronizationException.class, () -> provider.addElement(new Test("Export"), new NullProgressMonitor()));
		assertThrows(SynchronizationException.class, () -> provider.updateElement(new TestFolder("Suite"), true, new NullProgressMonitor()));
	}
}
