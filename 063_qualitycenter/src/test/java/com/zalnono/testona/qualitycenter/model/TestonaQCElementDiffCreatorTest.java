/*
 * Feeds local and remote element lists to the diff creator and reduces each element diff to the
 * attribute keys that differ, keyed by element path. An element present on one side only is
 * recorded as a dash. The first two tests use a mapper with no client and elements held only in
 * memory. The third makes design steps on the server and a mark in the model, and hands the mapper
 * the model. The diff then fills in the remote step attributes by itself.
 */
package com.zalnono.testona.qualitycenter.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.MapDiffDetails;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.testona.Mark;
import com.zalnono.testona.qualitycenter.QCFixture;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The diff of the ALM synchronization: the fields of the elements on both sides compared; a
 * description that differs only in what ALM makes of it (HTML, line breaks) and attachments that
 * both sides hold by name are no difference; in test case mode the remote design steps are not
 * compared.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TestonaQCElementDiffCreatorTest extends QCFixture {

	/**
	 * JUnit makes a new test instance for each method by default, so the test-case flag one test
	 * sets on this mapper does not reach the others.
	 */
	private final QCAttributeMapper mapper = new QCAttributeMapper(null);

	/**
	 * The arguments come as name and value pairs, so their count must be even. A call with the
	 * name only, such as test("Park"), gives a test with no attributes.
	 */
	private static Test test(String name, String... attributes) {
		Test test = new Test(name);
		for (int i = 0; i < attributes.length; i += 2) {
			test.setAttribute(attributes[i], attributes[i + 1]);
		}
		return test;
	}

	/** The differing fields by element path, "-" for an element of one side only. */
	private Map<String, String> diffs(List<Element> local, List<Element> remote) throws Exception {
		Map<String, String> diffs = new TreeMap<>();
		for (ElementDiff diff : new TestonaQCElementDiffCreator(mapper).getElementDiffs(local, remote).values()) {
			// A one-sided diff has one null element, so the path comes from whichever side exists.
			Element element = diff.getLocalElement() != null ? diff.getLocalElement() : diff.getRemoteElement();
			// Only the Attributes feature is read. A diff without that entry is recorded as an
			// empty string, meaning the attributes are equal.
			MapDiffDetails details = (MapDiffDetails) diff.getDifferingFeatures().get("Attributes");
			diffs.put(element.getPath(), diff.getLocalElement() == null || diff.getRemoteElement() == null ? "-"
					: details == null ? "" : details.getDifferingKeys().toString());
		}
		return diffs;
	}

	@org.junit.jupiter.api.Test
	void comparesTheFieldsAsAlmKeepsThem() throws Exception {
		// The local text has a CRLF line break and a space, while the remote wraps the same words
		// in html and body tags. The expected empty entry means both reduce to the same text.
		Test brake = test("Brake", "Description", "Brake\r\n on ice", "Status", "Ready");
		Test steer = test("Steer", "Description", "Steer on gravel", "Status", "Ready");
		// The local attachments are full paths separated by newlines, and the remote ones are bare
		// names in another order. The attribute is set as a file attribute so the comparison goes
		// by file name.
		Test reports = test("Reports", "Attachment", "/home/ann/report.pdf\n/home/ann/notes.txt");
		reports.setFileAttribute("Attachment");
		// Here the remote side lists one more file than the local side, so Attachment differs.
		Test plans = test("Plans", "Attachment", "/home/ann/plan.pdf");
		plans.setFileAttribute("Attachment");

		assertEquals(Map.of("Brake", "", "Steer", "[Description]", "Reports", "", "Plans", "[Attachment]",
				"Park", "-"), diffs(List.of(brake, steer, reports, plans, test("Park")),
						List.of(test("Brake", "Description", "<html><body>Brake on ice</body></html>", "Status", "Ready"),
								test("Steer", "Description", "Steer on sand", "Status", "Ready"),
								test("Reports", "Attachment", "notes.txt\nreport.pdf"),
								test("Plans", "Attachment", "plan.pdf\nold-plan.pdf"))));
	}

	@org.junit.jupiter.api.Test
	void leavesTheDesignStepsOutInTestCaseMode() throws Exception {
		// In test case mode the remote test keeps its design step as a child, yet the diff shows
		// no difference.
		mapper.setMapQcTestToTestonaTestCase(true);
		Test remote = test("Brake", "Description", "Brake on ice");
		remote.add(new QCTestStep("Step 1"));
		assertEquals(Map.of("Brake", ""), diffs(List.of(test("Brake", "Description", "Brake on ice")), List.of(remote)));
	}

	@org.junit.jupiter.api.Test
	void comparesTheDesignStepsBeyondTheMarks() throws Exception {
		QCClient client = almUser();
		// The test is made on the server first, and its id ties the remote element to the steps
		// added next.
		String id = client.addTestWithAttributesbyParentID("Brake", "6", Map.of()).getAttribute("id");
		// The step descriptions are written as classification:class. Step 1 matches the mark added
		// below, and step 2 has nothing on the local side.
		client.addDesignStepWithAttributesbyParentID("Brake Teststep 1", id, Map.of("description", "Speed:fast"));
		client.addDesignStepWithAttributesbyParentID("Brake Teststep 2", id, Map.of("description", "Color:red"));
		edit(() -> {
			Mark mark = FACTORY.createMark();
			mark.setClassificationRef(speed);
			mark.setClassRef(fast);
			first.addMark(mark);
		});
		// This state asks for design steps from test case marks, and that brings the remote steps
		// into the comparison.
		AttributeMappingState state = new AttributeMappingState();
		state.mappingType = MappingType.TEST_CASE_TO_TEST;
		state.createDesignStepsForTestCaseMarks = true;
		QCAttributeMapper steps = new QCAttributeMapper(client);
		steps.setMappingState(state);
		steps.setTestonaObject(model);
		Test local = test("Brake");
		// The local test points by id at the model's first test case, where the mark lives. The
		// remote one points at the server test by its id.
		local.setTestElementID(first.getId());
		Test remote = test("Brake");
		remote.setId(id);

		ElementDiff diff = new TestonaQCElementDiffCreator(steps).getElementDiffs(List.of(local), List.of(remote)).values()
				.iterator().next();
		MapDiffDetails details = (MapDiffDetails) diff.getDifferingFeatures().get("Attributes");
		// Only step 2 differs, so step 1 was matched to the mark. The diff also wrote the step
		// text it fetched into the remote element's attributes.
		assertEquals("[Design Step 2]", details == null ? "" : details.getDifferingKeys().toString());
		assertEquals("Color:red", remote.getAttribute("Design Step 2"));
	}
}
