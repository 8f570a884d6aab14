/*
 * Each test builds a fresh fixture model, marks classes on the test case "drive", changes settings
 * on the model's specification tag or in the shared preference store, and then compares the text
 * from drive's export source with the expected text. Expected texts are mostly built with lines(),
 * so every line, the last included, ends with NL unless a test sets its own line end.
 */
package com.zalnono.testona.tag.testspec;

import static com.zalnono.testona.tag.testspec.TestSpecFixture.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.tag.testspec.TestCaseSpecification.ParamValue;
import com.zalnono.testona.tag.testspec.preferences.TestSpecPreferences;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The test specification text of a test item, built from its marks by the tag's export
 * source, in the normal and the advanced format, with the display preferences.
 */
class TestCaseSpecificationTest {

	/**
	 * The line end the specification writes by default; the tests also use it where the advanced
	 * line end does not apply, such as after the top line.
	 */
	private static final String NL = TestCaseSpecification.NEWLINE;

	@TempDir
	Path dir;

	private TestSpecFixture f;

	/**
	 * Runs before each test, so every test starts from an unmarked model and a preference store
	 * reset to the initializer's defaults.
	 */
	@BeforeEach
	void model() throws Exception {
		f = new TestSpecFixture(dir.resolve("model.testona"));
	}

	@Test
	void testCaseShowsItsSpecification() {
		// the registered tag is required on the model and its test items, forbidden on the tree
		assertInstanceOf(TestCaseSpecification.class, f.global());
		assertNull(f.fast.getTagByType(TestCaseSpecification.TAG_TYPE));
		// Red is marked before fast, yet Speed comes first in the text: the lines follow the
		// diagram's x positions (Speed 10, Color 200), not the order of marking.
		f.mark(f.red);
		f.mark(f.fast);

		assertEquals(lines(NL, "System", "\tSpeed : fast", "\tColor : red"), f.source().getStringRepresentation());
	}

	@Test
	void classesOfOneClassificationAreMixed_advancedHideMixedDropsThem() {
		f.mark(f.fast);
		f.mark(f.slow);
		f.mark(f.red);
		// Two marked classes of Speed each get " * mixed"; fast (x 10) comes before slow (x 60).
		assertEquals(lines(NL, "System", "\tSpeed : fast * mixed", "\tSpeed : slow * mixed", "\tColor : red"),
				f.source().getStringRepresentation());

		f.global().setAdvancedTestSpec(true);
		f.global().setUseHideMixed(true);
		// Both mixed Speed lines vanish, and the top line turns from "System" into the test's name
		// "drive".
		assertEquals(lines(NL, "drive", "\tColor : red"), f.source().getStringRepresentation());
	}

	@Test
	void advancedFormatOnlyInAdvancedMode_hiddenTabsWin() {
		f.mark(f.fast);
		f.global().putOnContent(TestCaseSpecification.TAB_KEY, "--");
		f.global().putOnContent(TestCaseSpecification.DELIMITER_KEY, "=");
		f.global().putOnContent(TestCaseSpecification.NEWLINE_KEY, ";");
		// In the normal format the stored tab "--", delimiter "=" and line end ";" are ignored;
		// the defaults "\t", " : " and NL are used.
		assertEquals(lines(NL, "System", "\tSpeed : fast"), f.source().getStringRepresentation());

		// as the section shows it: the test's name stands for the top composition
		f.global().setAdvancedTestSpec(true);
		ParamValue root = f.source().getDataStructure();
		root.setTest(f.drive);
		// Traced: top line "drive" plus NL, then tab "--", "Speed", delimiter "=", "fast", and
		// line end ";".
		assertEquals("drive" + NL + "--Speed=fast;", root.toString());

		f.global().setHideTabs(true);
		// With hidden tabs only the "--" goes; the delimiter and the ";" line end stay.
		assertEquals("drive" + NL + "Speed=fast;", f.source().getStringRepresentation());
	}

	@Test
	void hiddenMixedEntriesWithoutALineEndBeforeThemAreDropped() {
		f.mark(f.fast);
		f.mark(f.slow);
		f.mark(f.red);
		f.global().setAdvancedTestSpec(true);
		f.global().setUseHideMixed(true);
		TestSpecFixture.store().setValue(TestSpecPreferences.ID_SHOW_ROOTNODE, false);
		// With the root line hidden and the mixed Speed lines dropped, only the Color line is
		// left, also without its tab.
		assertEquals(lines(NL, "Color : red"), f.source().getStringRepresentation());

		// the top composition's line ends with the platform's line end, not the advanced one
		TestSpecFixture.store().setValue(TestSpecPreferences.ID_SHOW_ROOTNODE, true);
		f.global().putOnContent(TestCaseSpecification.NEWLINE_KEY, ";");
		// Only the Color line ends with ";"; the "drive" line keeps NL.
		assertEquals("drive" + NL + "\tColor : red;", f.source().getStringRepresentation());
	}

	@Test
	void skippedNewLineWithHiddenTabsCutsOnlyTheLineEnd() throws Exception {
		TestonaClassification gear = TestonaFactory.eINSTANCE.createTestonaClassification();
		gear.setName("Gear");
		f.model.getTree().addItem(gear);
		// Gear hangs below the class fast, so low's path runs Speed, fast, Gear, low.
		gear.setParent(f.fast);
		TestonaClass low = TestonaFactory.eINSTANCE.createTestonaClass();
		low.setName("low");
		f.model.getTree().addItem(low);
		low.setParent(gear);
		f.mark(low);
		f.global().setAdvancedTestSpec(true);
		f.global().setSkipNewline(true);
		f.global().setHideTabs(true);

		// a path through a class asks the workbench for the editor's filters: one without a window
		TestonaTestEnvironment.setWorkbenchField(null, "instance", TestonaTestEnvironment.allocate(Workbench.class));
		try {
			// Skipped line ends and hidden tabs join the whole path into one untabbed line, which
			// still ends with NL.
			assertEquals(lines(NL, "drive", "Speed : fast : Gear : low"), f.source().getStringRepresentation());
		} finally {
			// Clearing the field in finally keeps the allocated workbench from reaching later
			// tests, even when the assertion fails.
			TestonaTestEnvironment.setWorkbenchField(null, "instance", null);
		}
	}

	@Test
	void rootNodeHiddenByPreference() {
		f.mark(f.fast);
		TestSpecFixture.store().setValue(TestSpecPreferences.ID_SHOW_ROOTNODE, false);

		// Without the root line, the Speed line also loses its leading tab.
		assertEquals(lines(NL, "Speed : fast"), f.source().getStringRepresentation());
	}

	@Test
	void filteredElementsAreLeftOut() {
		f.mark(f.fast);
		f.mark(f.red);
		TestCaseSpecification.TestCaseSpecificationExportSource source = f.source();
		source.setFilteredElements(List.of(f.red));
		// Red's line is left out; setting null on the next step brings it back.
		assertEquals(lines(NL, "System", "\tSpeed : fast"), source.getStringRepresentation());

		source.setFilteredElements(null);
		assertEquals(lines(NL, "System", "\tSpeed : fast", "\tColor : red"), source.getStringRepresentation());
	}

	@Test
	void codeGenerationWrapsTheTextAndReplacesNamesByCode() {
		f.mark(f.fast);
		for (String type : new String[] { "GlobalPre", "EachPre", "EachPost", "GlobalPost", "Code" }) {
			TestonaTagPermission allowed = PermissionFactory.eINSTANCE.createTestonaTagPermission();
			allowed.setPermissionForAll(Permission.ALLOWED);
			// Each of the five textual tag types is registered as allowed for every element.
			f.model.getTagManager().addCustomTag(type, "TextualTagImpl", allowed, null, null);
			CustomTagWrapper tag = (CustomTagWrapper) f.model.getTagManager().getNewTagForName(type);
			((TextualTag) tag.getDataTag()).setTextContent(type.equals("Code") ? "set(%CLASS%)" : "<" + type + ">");
			(type.equals("Code") ? f.fast : f.model.getTree()).addTag(tag);
		}
		f.global().setAdvancedTestSpec(true);
		f.global().setUseCodeGeneration(true);

		// GlobalPre and EachPre come before the top line, EachPost and GlobalPost after the last
		// one, and "%CLASS%" in fast's Code tag becomes "fast".
		assertEquals("<GlobalPre><EachPre>drive" + NL + "\tSpeed : set(fast)" + NL + "<EachPost><GlobalPost>",
				f.source().getStringRepresentation());
	}

	@Test
	void advancedSettingsAreSavedAndLoaded() throws Exception {
		f.global().setAdvancedTestSpec(true);
		f.global().setSkipNewline(true);
		f.global().putOnContent(TestCaseSpecification.DELIMITER_KEY, "=");
		f.resource.save(null);

		// A new resource set, so the values come from the saved file, not from the objects still
		// in memory.
		Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(dir.resolve("model.testona").toString()));
		loaded.load(null);
		TestCaseSpecification global = (TestCaseSpecification) ((TestonaObject) loaded.getContents().get(0))
				.getTagByType(TestCaseSpecification.TAG_TYPE);
		assertTrue(global.isAdvancedTestSpec());
		assertTrue(global.isSkipNewLines());
		assertEquals("=", global.getDelimiter());
	}
}
