/*
 * Checks QCAttributeMapper in both directions on the fixture's model: mapElement with true copies
 * a test case's tags onto the attributes of an ALM Test, and with false copies them back onto a
 * test case. Each test first maps tag types to fields, then maps the first or third test case out
 * and maps the result back onto the second. The round trip is therefore observed on a different
 * test case than its source. Setup gives the first test case a passed result and the second a
 * failed one, and makes Beschreibung HTML-enabled for Test.
 */
package com.zalnono.testona.qualitycenter.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.testona.Mark;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.FiletagFactory;
import com.zalnono.testona.qualitycenter.QCFixture;
import com.zalnono.testona.tag.file.FileTagUtils;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The tag-to-field mapping: a field of its own takes a tag's text as it is; the description field
 * ("Beschreibung") shared by several tags holds one block per tag, "-- tag type" and its text, as
 * HTML where the field is HTML-enabled, and gives each tag its block back; a test result that ALM
 * holds no valid value for is removed.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class QCAttributeMapperTest extends QCFixture {

	/**
	 * JUnit makes a new instance for each test method, so the mappings one test sets never reach
	 * another.
	 */
	private final QCAttributeMapper mapper = new QCAttributeMapper(null);

	@BeforeEach
	void results() {
		edit(() -> {
			// PASSED goes to the first test case and FAILED to the second, so a PASSED found on
			// the second after mapping back can only have come from the ALM field.
			for (ResultType result : new ResultType[] { ResultType.PASSED, ResultType.FAILED }) {
				TestResult tag = TestresultFactory.eINSTANCE.createTestResult();
				tag.setResult(result);
				(result == ResultType.PASSED ? first : second).addTag(tag);
			}
		});
		// This is the default for every test, so shared blocks are joined with <br> unless a test
		// empties the set.
		mapper.setHtmlEnabledAttributes(Test.class, Set.of("Beschreibung"));
	}

	/** Maps the ALM test back onto the second test case, in one edit of the model. */
	private void mapBack(Test test) {
		edit(() -> {
			try {
				// The false flag maps from the ALM test onto the test case, the reverse of the
				// true used when mapping out.
				mapper.mapElement(second, test, false);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private TestResult result(com.zalnono.testona.TestCase testCase) {
		// Returns null when the test case has no TestResult tag, which the invalid-result test
		// relies on.
		return (TestResult) testCase.getTagByType("TestResult");
	}

	@org.junit.jupiter.api.Test
	void sharesTheDescriptionFieldBlockByBlock() throws Exception {
		mapper.setMapping(Test.class, "Description", "Beschreibung");
		mapper.setMapping(Test.class, "TestResult", "Beschreibung");
		Test test = new Test("Brake");
		mapper.mapElement(first, test, true);
		// Two tags share one field, so it holds two blocks in mapping order. Each block is "-- "
		// and the tag type, a break, then the text, and an empty line separates the blocks.
		assertEquals("<html><body>-- Description<br>Brake on ice<br><br>-- TestResult<br>Passed</body></html>",
				test.getAttribute("Beschreibung"));

		mapBack(test);
		assertEquals("Brake on ice", description(second));
		assertEquals(ResultType.PASSED, result(second).getResult());
	}

	@org.junit.jupiter.api.Test
	void sharesAFieldWithoutHtmlBlockByBlock() throws Exception {
		// An empty set makes no field HTML-enabled, so the blocks are joined with newlines instead
		// of <br>.
		mapper.setHtmlEnabledAttributes(Test.class, Set.of());
		mapper.setMapping(Test.class, "Description", "Beschreibung");
		mapper.setMapping(Test.class, "TestResult", "Beschreibung");
		Test test = new Test("Brake");
		mapper.mapElement(first, test, true);
		assertEquals("-- Description\nBrake on ice\n\n-- TestResult\nPassed", test.getAttribute("Beschreibung"));

		mapBack(test);
		assertEquals("Brake on ice", description(second));
		assertEquals(ResultType.PASSED, result(second).getResult());
	}

	@org.junit.jupiter.api.Test
	void marksTheClassesOfTheSpecificationBlockOfASharedField() throws Exception {
		edit(() -> second.addTag(new TestCaseSpecification()));
		mapper.setTestonaObject(model);
		mapper.setMapping(Test.class, "Description", "Beschreibung");
		mapper.setMapping(Test.class, "TestResult", "Beschreibung");
		mapper.setMapping(Test.class, TestCaseSpecification.TAG_TYPE, "Beschreibung");
		Test test = new Test("Steer");
		// The field is set by hand as ALM would hold it, with the specification block first.
		test.setAttribute("Beschreibung", "<html><body>-- TestCaseSpecification<br>Speed : fast\u00BBColor : red"
				+ "<br><br>-- Description<br>Steer on gravel</body></html>");
		mapBack(test);
		// The marks follow the order of the block: fast, then red.
		assertEquals(List.of(fast, red), second.getMarks().stream().map(Mark::getClassRef).toList());
	}

	@org.junit.jupiter.api.Test
	void takesFieldsOfTheirOwnAsTheyAreAndDropsInvalidResults() throws Exception {
		mapper.setMapping(Test.class, "Description", "Beschreibung");
		mapper.setMapping(Test.class, "TestResult", "Status");
		Test test = new Test("Brake");
		mapper.mapElement(first, test, true);
		assertEquals("Brake on ice", test.getAttribute("Beschreibung"));
		assertEquals("Passed", test.getAttribute("Status"));

		// A field of its own comes back verbatim, markup included, unlike a shared field, whose
		// blocks are split apart.
		test.setAttribute("Beschreibung", "<html><body>Brake <b>hard</b></body></html>");
		test.setAttribute("Status", "Blocked");
		mapBack(test);
		assertEquals("<html><body>Brake <b>hard</b></body></html>", description(second));
		// Blocked is not accepted as a result, so the tag is expected to be gone rather than left
		// as FAILED.
		assertNull(result(second));
	}

	@org.junit.jupiter.api.Test
	void writesTheLocalPathOfAFileWithoutADriveLetter() throws Exception {
		edit(() -> {
			FileTag files = FiletagFactory.eINSTANCE.createFileTag();
			third.addTag(files);
			FileTagUtils.addPath("/home/ann/report.pdf", files, third);
		});
		mapper.setMapping(Test.class, "Description", "Beschreibung");
		mapper.setMapping(Test.class, FileTag.TAG_TYPE, "Attachment");
		Test test = new Test("Accelerate");
		mapper.mapElement(third, test, true);
		// The path has no drive letter and is expected exactly as it was added.
		assertEquals("/home/ann/report.pdf", test.getAttribute("Attachment"));
	}
}
