package com.zalnono.testona.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.compare.workbenchMenus.PreferencePage;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The matching of the preference page, seen in the differences between the sample file and a copy in
 * which "fast" is renamed "very fast" and "heavy" is deleted and made anew (a new id, the same name
 * and place): which classes of the two files are taken for the same one.
 */
class MatchingTest {

	@TempDir
	Path dir;

	private CompareFixture compare(String strategy, boolean withName) throws Exception {
		CompareFixture.start();
		CompareFixture.match(strategy, withName);
		return new CompareFixture(dir, sample -> {
			sample.fast.setName("very fast");
			EcoreUtil.delete(sample.heavy);
			CompareFixture.addClass(sample, sample.rain, "heavy");
		});
	}

	/**
	 * By id (the default): the renamed class differs in its name only; the class made anew is
	 * another class, the old one is only on the left, the new one only on the right.
	 */
	@Test
	void byIdTheRenamedClassChangesAndTheClassMadeAnewIsAnother() throws Exception {
		CompareFixture compare = compare(PreferencePage.MATCHING_WITH_ID, false);

		assertEquals(List.of("fast"), compare.values(DifferenceKind.CHANGE, "name"));
		assertEquals(List.of("heavy"), compare.values(DifferenceKind.ADD, "children"));
		assertEquals(List.of("heavy"), compare.values(DifferenceKind.DELETE, "children"));
	}

	/**
	 * With the name in the identifier the renamed class is another class too.
	 */
	@Test
	void byIdAndNameTheRenamedClassIsAnother() throws Exception {
		CompareFixture compare = compare(PreferencePage.MATCHING_WITH_ID, true);

		assertEquals(List.of("fast", "heavy"), compare.values(DifferenceKind.ADD, "children"));
		assertEquals(List.of("very fast", "heavy"), compare.values(DifferenceKind.DELETE, "children"));
	}

	/**
	 * By proximity, alone or after the ids, both classes find their partners by name and place: the
	 * renamed one differs in its name, the one made anew not at all.
	 */
	@Test
	void byProximityBothClassesFindTheirPartners() throws Exception {
		for (String strategy : new String[] { PreferencePage.MATCHING_WITH_PROXIMITY,
				PreferencePage.MATCHING_WITH_ID_AND_PROXIMITY }) {
			CompareFixture compare = compare(strategy, false);

			assertEquals(List.of("fast"), compare.values(DifferenceKind.CHANGE, "name"), strategy);
			assertTrue(compare.values(DifferenceKind.ADD, "children").isEmpty(), strategy);
			assertTrue(compare.values(DifferenceKind.DELETE, "children").isEmpty(), strategy);
		}
	}
}
