package com.zalnono.shared.qualitycenter.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.qualitycenter.model.Folder;
import com.zalnono.shared.qualitycenter.model.QCEntity;
import com.zalnono.stubs.alm.AlmServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ALM client against the HP ALM stand-in on a free port, as the login page, the folder page, the mapping page
 * and the synchronization use it.
 */
class QCClientTest {

	private AlmServer alm;

	private QCClient client;

	@BeforeEach
	void start() throws Exception {
		alm = new AlmServer(AlmServer.load(null));
		alm.start(0);
		client = new QCClient();
		client.setServer(alm.getBaseUrl());
		client.setUserName("alice");
		client.setPassword("alice123");
	}

	@AfterEach
	void stop() {
		alm.stop();
	}

	private void loginToDemo() throws QualityCenterException {
		client.login();
		client.setDomain("DEFAULT");
		client.setProject("Demo");
		client.connect();
	}

	private static List<String> ids(List<QCEntity> entities, String type) {
		return entities.stream().filter(e -> e.getName().equals(type)).map(e -> e.getAttribute("id"))
				.collect(Collectors.toList());
	}

	@Test
	void loginReadsDomainsProjectsAndTheTestPlan() throws Exception {
		assertFalse(client.isLoggedIn());
		client.login();
		assertTrue(client.isLoggedIn());
		assertArrayEquals(new String[] { "DEFAULT", "QA" }, client.getDomains());
		assertArrayEquals(new String[] { "Demo", "Training" }, client.getProjects("DEFAULT"));
		loginToDemo();
		assertEquals("12.55", client.getVersion());

		List<Folder> roots = client.getTestFolderStructure("DEFAULT", "Demo");
		assertEquals(1, roots.size());
		assertEquals("Subject", roots.get(0).getName());
		assertEquals(2, roots.get(0).getId());
		Folder webShop = roots.get(0).getChildren().get(0);
		assertEquals("Web Shop", webShop.getName());
		assertEquals(Arrays.asList("Checkout", "Login"),
				webShop.getChildren().stream().map(Folder::getName).collect(Collectors.toList()));

		List<QCEntity> tree = client.getFoldersTestsAndSteps(new NullProgressMonitor(), "DEFAULT", "Demo", 3);
		assertEquals(Arrays.asList("3", "4", "5"), ids(tree, "test-folder"));
		assertEquals(Arrays.asList("11", "12", "13"), ids(tree, "test"));
		assertEquals(Arrays.asList("21", "22", "23"), ids(tree, "design-step"));
		QCEntity payByCard = tree.stream().filter(e -> "11".equals(e.getAttribute("id"))).findFirst().get();
		assertEquals("4", payByCard.getAttribute("parent-id"));
		assertEquals("Ready", payByCard.getAttribute("status"));
		assertTrue(ids(client.getTestFoldersWithTests(new NullProgressMonitor(), "DEFAULT", "Demo", 3), "design-step")
				.isEmpty());
		assertArrayEquals(new String[] { "21", "22" }, client.getDesignStepsID("11"));
		assertEquals("Card:Valid", client.getDesignStepValue("22", "design-step", "description"));

		client.disconnect();
		assertFalse(client.isLoggedIn());
	}

	@Test
	void fieldsGiveNamesHtmlMandatoryFieldsAndLookupLists() throws Exception {
		loginToDemo();
		Map<String, String> testFields = client.getTestFieldNames(true);
		assertEquals("Description", testFields.get("description"));
		assertEquals("Attachment", testFields.get("attachment"));
		assertFalse(testFields.containsKey("user-02"), "inactive fields are left out");
		assertTrue(client.getTestFieldNames(false).containsKey("user-02"));
		assertEquals(Arrays.asList("description"), client.getHTMLEnabledTestFields());
		assertEquals(Arrays.asList("description", "expected"), client.getHTMLEnabledDesignStepFields());
		// the test's name, folder and type are filled by the client itself
		assertEquals(Arrays.asList("Status"), client.getMandatoryFields("test"));
		assertTrue(client.getMandatoryFields("test-folder").isEmpty());

		Map<String, String> lookUpListFields = client.getLookUpListFields();
		assertEquals("Status", lookUpListFields.get("TS_STATUS"));
		assertEquals("Priority", lookUpListFields.get("TS_USER_01"));
		Map<String, List<String>> values = client.getFieldValues(lookUpListFields);
		assertEquals(Arrays.asList("Design", "Imported", "Ready", "Repair"), values.get("Status"));
		assertEquals(Arrays.asList("1-Low", "2-Medium", "3-High"), values.get("Priority"));
	}

	@Test
	void createsUpdatesAndDeletesFoldersTestsAndSteps() throws Exception {
		loginToDemo();
		QCEntity folder = client.addTestFolderWithAttributesbyParentID("Shop <Tree>", "6", new HashMap<>());
		Map<String, String> attributes = new HashMap<>();
		attributes.put("description", "Pay & ship");
		attributes.put(null, "a local attribute mapped to no field");
		QCEntity test = client.addTestWithAttributesbyParentID("Express", folder.getAttribute("id"), attributes);
		assertEquals("MANUAL", test.getAttribute("subtype-id"));
		String testId = test.getAttribute("id");
		client.addDesignStepWithAttributesbyParentID("Express Teststep 1", testId, Map.of("description", "Ship:Express"));
		client.addDesignStepWithAttributesbyParentID("Express Teststep 2", testId, Map.of("description", "Pay:Card"));
		String[] steps = client.getDesignStepsID(testId);
		assertEquals(2, steps.length);

		client.setTestAttributes("DEFAULT", "Demo", testId, Map.of("description", "Pay & ship fast", "status", "Ready"));
		client.setDesignStepAttributes("DEFAULT", "Demo", steps[1], Map.of("expected", "Paid"));
		client.deleteDesignStep("DEFAULT", "Demo", steps[0]);

		List<QCEntity> tree = client.getFoldersTestsAndSteps(new NullProgressMonitor(), "DEFAULT", "Demo", 6);
		QCEntity read = tree.stream().filter(e -> testId.equals(e.getAttribute("id"))).findFirst().get();
		assertEquals("Express", read.getAttribute("name"));
		assertEquals("Pay & ship fast", read.getAttribute("description"));
		assertEquals("Ready", read.getAttribute("status"));
		assertFalse(read.getAttributes().containsKey("null"));
		assertEquals("Shop <Tree>", tree.get(1).getAttribute("name"));
		assertArrayEquals(new String[] { steps[1] }, client.getDesignStepsID(testId));
		assertEquals("Paid", client.getDesignStepValue(steps[1], "design-step", "expected"));

		client.deleteTestFolder("DEFAULT", "Demo", folder.getAttribute("id"));
		assertEquals(Arrays.asList("6"),
				ids(client.getFoldersTestsAndSteps(new NullProgressMonitor(), "DEFAULT", "Demo", 6), "test-folder"));
		QualityCenterException gone = assertThrows(QualityCenterException.class,
				() -> client.getDesignStepValue(testId, "test", "name"));
		assertEquals(QCErrorCode.ENTITY_NOT_FOUND, gone.getMessage());
	}

	@Test
	void uploadsAndDownloadsAttachments(@TempDir Path dir) throws Exception {
		loginToDemo();
		Path file = dir.resolve("shop.testona");
		Files.write(file, "<testona/>".getBytes(StandardCharsets.UTF_8));
		assertFalse(client.hasFileAttachment("6", "test-folder"));
		// the synchronization hands on paths with backslashes
		String path = file.toString().replace("/", "\\");
		client.addAttachment("6", path, "test-folder");
		Files.write(file, "<testona version=\"2\"/>".getBytes(StandardCharsets.UTF_8));
		client.addAttachment("6", file.toString(), "test-folder");
		client.addURLAttachment("6", "http://wiki/shop", "test-folder");

		assertTrue(client.hasFileAttachment("6", "test-folder"));
		assertArrayEquals(new String[] { "shop.testona", "http://wiki/shop" },
				client.getFilesAttachmentNames("6", "test-folder"));
		assertArrayEquals(new String[] { file.toString(), "http://wiki/shop" },
				client.getFilesAttachmentAttribute("6", "test-folder", "description"));

		Path downloads = Files.createDirectory(dir.resolve("downloads"));
		String directory = downloads + File.separator;
		assertEquals("shop.testona", client.saveAttachmentFile("6", "shop.testona", directory, "test-folder", false));
		assertEquals("<testona version=\"2\"/>", Files.readString(downloads.resolve("shop.testona")));
		// a new name leaves the file of the attachment's name alone
		String newName = client.saveAttachmentFile("6", "shop.testona", directory, "test-folder", true);
		assertNotEquals("shop.testona", newName);
		assertEquals("<testona version=\"2\"/>", Files.readString(downloads.resolve(newName)));
		assertEquals(QCErrorCode.ENTITY_NOT_FOUND, assertThrows(QualityCenterException.class,
				() -> client.saveAttachmentFile("6", "other.testona", directory, "test-folder", false)).getMessage());
	}

	@Test
	void loginErrorsAreThoseTheLoginPageHandles() throws Exception {
		client.setPassword("wrong");
		QualityCenterException wrongPassword = assertThrows(QualityCenterException.class, client::login);
		assertEquals("401", wrongPassword.getErrorCode());
		assertTrue(QCErrorCode.QC_ERROR_CODE.get(wrongPassword.getMessage()).startsWith("Authentication failed"));
		assertFalse(client.isLoggedIn());

		// an address without protocol gives 1722, on which the page tries again with http://
		client.setPassword("alice123");
		client.setServer(alm.getBaseUrl().substring("http://".length()));
		assertEquals(QCErrorCode.SERVER_UNAVAILABLE_CODE,
				assertThrows(QualityCenterException.class, client::login).getErrorCode());
		client.setServer("http://" + client.getServer());
		client.login();

		client.setDomain("DEFAULT");
		client.setProject("Nowhere");
		assertEquals(QCErrorCode.PROJECT_NOT_FOUND,
				assertThrows(QualityCenterException.class, client::connect).getMessage());
	}

	@Test
	void aLostSessionLogsInAgainWhileThePasswordIsKnown() throws Exception {
		loginToDemo();
		client.disconnect();
		assertEquals(2, client.getDesignStepsID("11").length);
		assertTrue(client.isLoggedIn());

		// a participant restored from its file keeps the server, user, domain and project, not the password
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(client);
		}
		QCClient restored = (QCClient) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(restored.isInitCorrectly());
		assertEquals("Demo", restored.getProject());
		assertNull(restored.getPassword());
		assertFalse(restored.isLoggedIn());
		QualityCenterException noSession = assertThrows(QualityCenterException.class,
				() -> restored.getDesignStepsID("11"));
		assertEquals(QCErrorCode.SESSION_EXPIRED, noSession.getMessage());
		restored.setPassword("alice123");
		assertEquals(2, restored.getDesignStepsID("11").length);
	}
}
