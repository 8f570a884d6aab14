/*
 * Exercises the remote side of the synchronization against an ALM server reached through a
 * logged-in client. A provider built for a target folder and mapping type reads its subtree, adds
 * elements, uploads an attachment and removes elements. Each result is checked by reading the
 * server again through the same client. Before each test the name mapper pairs the server's
 * lower-case field names with labels, and the attribute mapper pairs local attribute names with
 * those same labels. A provider gets both mappings and only then runs init, which fills its root
 * elements.
 */
package com.zalnono.testona.qualitycenter.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.model.QCEntity;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.testona.qualitycenter.QCFixture;
import com.zalnono.testona.qualitycenter.util.QCTestElementProviderHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeEach;

import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The remote side of the synchronization against the stand-in's test plan: the subtree of a
 * target folder read with the mapped fields, HTML taken off; an element added below folders the
 * target lacks, which are made first; a test refused straight below Subject; an element removed.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class QCTestElementProviderTest extends QCFixture {

	/**
	 * The providers and the checks share this one client, so both sides see the same server data.
	 */
	private QCClient client;

	private QCAttributeMapper mapper;

	private QCAttributeNameMapper names;

	/**
	 * Runs before each test. A test that adds one more name mapping, as the attachment test does,
	 * changes only its own mappers.
	 */
	@BeforeEach
	void mapping() throws Exception {
		client = almUser();
		mapper = new QCAttributeMapper(client);
		names = new QCAttributeNameMapper();
		// The labels given here match the right-hand sides of the mapper entries below, and the
		// tree dumps show attributes under these labels.
		names.setTestFolderAttributeName("description", "Description");
		names.setTestAttributeName("description", "Description");
		names.setTestAttributeName("status", "Status");
		names.setTestStepAttributeName("expected", "Expected Result");
		mapper.setMapping(TestFolder.class, "Description", "Description");
		mapper.setMapping(Test.class, "Description", "Description");
		mapper.setMapping(Test.class, "ALM_Status", "Status");
		// Design steps map Expected to the Expected Result label, so step attributes appear as
		// Expected Result in the dumps.
		mapper.setMapping(QCTestStep.class, "Expected", "Expected Result");
	}

	/**
	 * Takes the client's look-up list fields, a null argument and an empty list. The mappings are
	 * copied in before init because the elements init reads are read with them.
	 */
	private QCTestElementProvider provider(TestFolder target, MappingType type) throws Exception {
		QCTestElementProvider provider = new QCTestElementProvider(client, target, type, client.getLookUpListFields(), null,
				new ArrayList<>());
		QCTestElementProviderHelper.updateQCTestElementProviderMappings(provider, mapper, names);
		provider.init(new NullProgressMonitor());
		return provider;
	}

	/** The elements with their attributes and children, e.g. "Login{Description=}[...]". */
	private static String tree(List<Element> elements) {
		// Attributes go through a TreeMap so their keys print sorted and the expected strings do
		// not depend on map order. Children are dumped recursively, in square brackets after their
		// parent.
		return elements.stream().map(element -> element.getName() + new TreeMap<>(((QCElement) element).getAttributes())
				+ (element.getChildren().isEmpty() ? "" : tree(element.getChildren()))).collect(Collectors.joining(", ", "[", "]"));
	}

	@org.junit.jupiter.api.Test
	void readsTheSubtreeOfTheTargetFolder() throws Exception {
		// In sequence mode the dump goes folder, then test, then design steps carrying only
		// Expected Result. Folders carry only Description because only that is mapped for them.
		assertEquals("[Checkout{Description=}[Pay by card{Description=Card payment of a filled cart, Status=Ready}"
				+ "[Step 1{Expected Result=The card form opens}, Step 2{Expected Result=The order is placed}], "
				+ "Pay by invoice{Description=Invoice payment for a known customer, Status=Design}], "
				+ "Login{Description=}[Valid login{Description=, Status=Design}[Step 1{Expected Result=The start page shows}]]]",
				tree(provider(new TestFolder("Web Shop", "3"), MappingType.TEST_SEQUENCE_TO_TEST).getRootElements()));
		// ALM tests as test cases: no design steps
		assertEquals("[Valid login{Description=, Status=Design}]",
				tree(provider(new TestFolder("Login", "5"), MappingType.TEST_CASE_TO_TEST).getRootElements()));
	}

	@org.junit.jupiter.api.Test
	void addsBelowTheFoldersItMakesAndRemoves() throws Exception {
		QCTestElementProvider provider = provider(new TestFolder("Web Shop", "3"), MappingType.TEST_SEQUENCE_TO_TEST);
		// The test is given its parent before addElement, and the provider works out from that
		// parent the folder that does not yet exist on the server.
		TestFolder payments = new TestFolder("Payments");
		Test cash = new Test("Pay cash");
		cash.setAttributes(Map.of("Description", "Cash on delivery", "Status", "Ready"));
		payments.add(cash);
		provider.addElement(cash, new NullProgressMonitor());

		// Reads the folders and tests below the same parent again, and Payments must now hang
		// directly under the target.
		QCEntity folder = client.getTestFoldersWithTests(new NullProgressMonitor(), "DEFAULT", "Demo", 3).stream()
				.filter(entity -> "Payments".equals(entity.getAttribute("name"))).findFirst().orElseThrow();
		assertEquals("3", folder.getAttribute("parent-id"));
		QCEntity test = client.getTestFoldersWithTests(new NullProgressMonitor(), "DEFAULT", "Demo", 3).stream()
				.filter(entity -> "Pay cash".equals(entity.getAttribute("name"))).findFirst().orElseThrow();
		// The test hangs under the folder just made, and its mapped attributes arrive under the
		// server's lower-case field names.
		assertEquals(List.of(folder.getAttribute("id"), "Cash on delivery", "Ready"),
				List.of(test.getAttribute("parent-id"), test.getAttribute("description"), test.getAttribute("status")));

		// In this tree the first root is Checkout and its second child is Pay by invoice, as the
		// dump in the first test shows.
		Element invoice = provider.getRootElements().get(0).getChildren().get(1);
		provider.removeElement(invoice, new NullProgressMonitor());
		assertEquals("[Pay by card]", provider.getRootElements().get(0).getChildren().stream().map(Element::getName).toList().toString());
		// On the server the removed test is gone and the added one stays. Filtering on the entity
		// name test keeps tests and drops folders.
		assertEquals(List.of("Pay by card", "Pay cash", "Valid login"),
				client.getTestFoldersWithTests(new NullProgressMonitor(), "DEFAULT", "Demo", 3).stream()
						.filter(entity -> entity.getName().equals("test")).map(entity -> entity.getAttribute("name")).sorted().toList());
	}

	@org.junit.jupiter.api.Test
	void uploadsTheAttachmentOfAnAddedTest() throws Exception {
		// Added before the provider is built, so the mappings copied into it include the
		// attachment field.
		names.setTestAttributeName("attachment", "Attachment");
		QCTestElementProvider provider = provider(new TestFolder("Web Shop", "3"), MappingType.TEST_SEQUENCE_TO_TEST);
		Path report = Files.writeString(dir.resolve("report.txt"), "Brakes hold on ice");
		Test brake = new Test("Brake");
		brake.setAttributes(Map.of("Description", "Brake on ice", "Attachment", report.toString()));
		// The parent is Checkout, a folder the target already holds.
		new TestFolder("Checkout").add(brake);
		provider.addElement(brake, new NullProgressMonitor());

		QCEntity test = client.getTestFoldersWithTests(new NullProgressMonitor(), "DEFAULT", "Demo", 3).stream()
				.filter(entity -> "Brake".equals(entity.getAttribute("name"))).findFirst().orElseThrow();
		// The server keeps the attachment under its file name alone, without the local directory.
		assertEquals(List.of("report.txt"), List.of(client.getFilesAttachmentNames(test.getAttribute("id"), "test")));
	}

	@org.junit.jupiter.api.Test
	void refusesATestStraightBelowSubject() throws Exception {
		// A test with no parent folder would land directly under the target. With Subject as the
		// target, adding it is refused with a fixed message.
		QCTestElementProvider provider = provider(new TestFolder("Subject", "2"), MappingType.TEST_SEQUENCE_TO_TEST);
		SynchronizationException refused = assertThrows(SynchronizationException.class,
				() -> provider.addElement(new Test("Loose"), new NullProgressMonitor()));
		assertEquals("Cannot add Testcase to Subject Folder (HP ALM root).", refused.getMessage());
	}
}
