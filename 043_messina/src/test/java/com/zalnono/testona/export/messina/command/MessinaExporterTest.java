/*
 * Copies a small MESSINA project from the test resources into a temporary folder, loads
 * signals.testona into a proxied active editor, and runs the "messina" exporter found through the
 * export extension point with options given as key=value pairs. Each test then reads the new
 * campaign XML in the project's Campaigns folder, turned into indented text by the campaign
 * helpers, or checks which campaign files exist. openFileAndCopyProject() runs before each test,
 * so every test starts from an unchanged project and a freshly loaded model.
 */
package com.zalnono.testona.export.messina.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.util.ExportExtensionPointUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The MESSINA exporter as the command line runs it: found under the name "messina" among the
 * export wizards this plug-in registers, configured by option, on the file made in the program
 * (signals.testona: Speed (30, 120), Road (dry, wet); test cases 1 to 4, the fourth invalid under
 * the rule 120 NAND wet) in the active editor, into a copy of a small MESSINA project whose
 * Parameters.xml types Speed as int and whose Campaigns folder holds an earlier signals.xml.
 */
class MessinaExporterTest {

	/**
	 * Static because the workbench supplier from the static setup reads it on each call and so
	 * sees the editor of the current test.
	 */
	private static ITestonaEditor active;

	@TempDir
	Path dir;

	/**
	 * The copy of the resource project; export() puts its path in place of "$project".
	 */
	private Path project;

	/**
	 * Kept so a test can change the loaded model through its command stack.
	 */
	private TransactionalEditingDomain domain;

	private TestonaObject model;

	@BeforeAll
	static void workbench() throws Exception {
		// Registers this class's contribution to the workbench plug-in, so the exporter can be
		// found under "messina".
		TestonaTestEnvironment.contribute(MessinaExporterTest.class, "org.eclipse.ui.workbench");
		// the wizards the exporters are found through are made on the display
		Display.getDefault();
		TestonaTestEnvironment.runWorkbench(() -> active);
	}

	@BeforeEach
	void openFileAndCopyProject() throws Exception {
		// The resource folder holding signals.testona and the project that is copied.
		Path resources = Paths.get(getClass().getResource("/messina").toURI());
		project = dir.resolve("project");
		try (Stream<Path> files = Files.walk(resources.resolve("project"))) {
			// Files.walk yields each folder before its contents, and copying a folder makes an
			// empty one, so parents exist before their files are copied; the first entry is the
			// project folder itself, whose relative path "" resolves to project.
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, project.resolve(resources.resolve("project").relativize(file).toString()));
			}
		}
		// The model is loaded from the resources and not copied, so only its in-memory state is
		// changed by the tests.
		URI uri = URI.createFileURI(resources.resolve("signals.testona").toString());
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(TestonaTestEnvironment.newResourceSet());
		model = (TestonaObject) domain.getResourceSet().getResource(uri, true).getContents().get(0);
		URIEditorInput input = new URIEditorInput(uri, "signals.testona");
		// Answers the four methods the export path calls; isDirty is answered false because a
		// primitive boolean cannot be null.
		active = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getTestonaObject" -> model;
				case "getEditingDomain" -> domain;
				case "getEditorInput" -> input;
				case "isDirty" -> false;
				default -> null;
				});
	}

	/** Exports as "-e messina signals.testona -eo option;option..." does, after the options are validated. */
	private void export(String... options) throws Exception {
		// Starts from the defaults the exporter derives from the active editor, then applies each
		// option.
		IExporter exporter = ExportExtensionPointUtil.getExporter("messina");
		Map<String, String> configuration = exporter.getDefaultConfiguration(active);
		for (String option : options) {
			// Splitting at the first "=" keeps any later "=" in the value; every option must
			// contain one.
			String[] keyValue = option.split("=", 2);
			exporter.setRawProperty(configuration, keyValue[0], keyValue[1].replace("$project", project.toString()));
		}
		// Validation throws IllegalArgumentException before any campaign is written.
		exporter.validateConfiguration(configuration);
		exporter.export(active, configuration);
	}

	/**
	 * The campaign's name and, per line, each test (name, package, test folder, parameters as
	 * name:type=value) or nested campaign (its name in brackets).
	 */
	private static String campaign(Path file) throws Exception {
		// Parses the file and formats its root campaign at depth zero.
		Element campaign = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
		return campaign(campaign, "");
	}

	/**
	 * Nesting adds two spaces per level, and a nested campaign's lines follow directly after the
	 * campaign that holds it.
	 */
	private static String campaign(Element campaign, String indent) {
		StringBuilder sb = new StringBuilder(indent + "[" + child(campaign, "Name").getTextContent() + "]");
		for (Element element : children(child(campaign, "elements"))) {
			if (element.getTagName().equals("Campaign")) {
				sb.append('\n').append(campaign(element, indent + "  "));
				continue;
			}
			// Package and test folder are printed even when empty, so a test without a package
			// shows two spaces in a row.
			sb.append('\n').append(indent).append(child(element, "Name").getTextContent()).append(' ')
					.append(child(element, "package").getTextContent()).append(' ')
					.append(child(element, "testFolder").getTextContent());
			// Parameters appear in the order of the file; the second test case lists Road before
			// Speed.
			for (Element param : children(child(element, "paramValues"))) {
				sb.append(' ').append(child(param, "Name").getTextContent()).append(':')
						.append(child(param, "Type").getTextContent()).append('=').append(child(param, "Value").getTextContent());
			}
		}
		return sb.toString();
	}

	/**
	 * Only element children are kept, so the whitespace text between tags is skipped.
	 */
	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/**
	 * Throws NoSuchElementException when the element is missing, which fails the test.
	 */
	private static Element child(Element parent, String name) {
		return children(parent).stream().filter(e -> e.getTagName().equals(name)).findFirst().get();
	}

	private List<String> campaigns() throws IOException {
		// Sorted names make the expected list independent of the order of the listing.
		try (Stream<Path> files = Files.list(project.resolve("Campaigns"))) {
			return files.map(f -> f.getFileName().toString()).sorted().toList();
		}
	}

	/**
	 * Test cases 1 to 3 become tests in signals1.xml with the package signals.speed below
	 * Test_Cases; test case 4, invalid under the rule, is left out, and the earlier signals.xml
	 * keeps its content.
	 */
	@Test
	void validTestCasesBecomeTestsOfANewCampaignBesideTheEarlierOne() throws Exception {
		String earlier = Files.readString(project.resolve("Campaigns/signals.xml"));

		export("onlyvalidtestcases=true", "messinafolder=$project",
				"messinatestcase=$project/Test_Cases/signals/speed/SpeedCheck.java");

		assertEquals(List.of("signals.xml", "signals1.xml"), campaigns());
		assertEquals(earlier, Files.readString(project.resolve("Campaigns/signals.xml")));
		assertEquals("[signals]\n"
				+ "SpeedCheck.java signals.speed Test_Cases Speed:int=30 Road:string=dry\n"
				+ "SpeedCheck.java signals.speed Test_Cases Road:string=dry Speed:int=120\n"
				+ "SpeedCheck.java signals.speed Test_Cases Speed:int=30 Road:string=wet",
				campaign(project.resolve("Campaigns/signals1.xml")));
	}

	@Test
	void groupsBecomeNestedCampaignsAndOnlyThoseWithValidTestCasesAreKeptWhenAsked() throws Exception {
		// The fourth test case (index 3) is the invalid one; it is moved into a new group inside a
		// command because the model is held by the transactional domain.
		TestGroup root = (TestGroup) model.getTestElement();
		TestCase invalid = (TestCase) root.getTestItems().get(3);
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				TestGroup wet = TestonaFactory.eINSTANCE.createTestGroup();
				wet.setName("wet roads");
				root.addTestItem(wet);
				wet.addTestItem(invalid);
				model.updateChildIdsAndTags();
			}
		});
		String testFile = "messinatestcase=$project/Test_Cases/signals/speed/SpeedCheck.java";

		// The first export writes signals1.xml with every test case; the second, with only valid
		// ones, writes signals2.xml.
		export("messinafolder=$project", testFile);
		export("messinafolder=$project", testFile, "onlyvalidtestcases=true");

		assertEquals("[signals]\n"
				+ "SpeedCheck.java signals.speed Test_Cases Speed:int=30 Road:string=dry\n"
				+ "SpeedCheck.java signals.speed Test_Cases Road:string=dry Speed:int=120\n"
				+ "SpeedCheck.java signals.speed Test_Cases Speed:int=30 Road:string=wet\n"
				+ "  [wet roads]\n"
				+ "  SpeedCheck.java signals.speed Test_Cases Speed:int=120 Road:string=wet",
				campaign(project.resolve("Campaigns/signals1.xml")));
		// In the second campaign the group loses its only test case, which is invalid, so the
		// group is dropped.
		assertFalse(campaign(project.resolve("Campaigns/signals2.xml")).contains("wet roads"));
	}

	@Test
	void packageIsThePathBelowTheFirstFolderOfTheProject() throws Exception {
		// A test file directly in Test_Cases lies in no folder below it, so its package is empty.
		Files.writeString(project.resolve("Test_Cases/Smoke.java"), "public class Smoke {\n}\n");

		export("messinafolder=$project", "messinatestcase=$project/Test_Cases/Smoke.java");

		assertEquals("Smoke.java  Test_Cases Speed:int=30 Road:string=dry",
				campaign(project.resolve("Campaigns/signals1.xml")).split("\n")[1]);
	}

	@Test
	void aTestFileDirectlyInTheProjectFolderHasNoPackage() throws Exception {
		Files.writeString(project.resolve("Smoke.java"), "public class Smoke {\n}\n");

		export("messinafolder=$project", "messinatestcase=$project/Smoke.java");

		// A file in the project folder itself also has no package, while the test folder still
		// reads Test_Cases.
		assertEquals("Smoke.java  Test_Cases Speed:int=30 Road:string=dry",
				campaign(project.resolve("Campaigns/signals1.xml")).split("\n")[1]);
	}

	@Test
	void missingProjectFoldersFilesAndParametersWriteNoCampaign() throws Exception {
		String testFile = "messinatestcase=$project/Test_Cases/signals/speed/SpeedCheck.java";

		// A missing project folder and a missing test case option both fail validation.
		assertEquals("The MESSINA project folder must exist.", assertThrows(IllegalArgumentException.class,
				() -> export("messinafolder=$project/missing", testFile)).getMessage());
		assertEquals("The MESSINA testcase file name must not be empty.",
				assertThrows(IllegalArgumentException.class, () -> export("messinafolder=$project")).getMessage());
		// Without Parameters.xml the export itself throws IOException.
		Files.delete(project.resolve("Parameters.xml"));
		assertThrows(IOException.class, () -> export("messinafolder=$project", testFile));
		// None of the three failures leaves a new campaign file.
		assertEquals(List.of("signals.xml"), campaigns());
	}
}
