package com.zalnono.testona.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.compare.workbenchMenus.PreferencePage;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Merging one difference of each kind between the sample file (left) and a changed copy (right),
 * in either direction, with the program's mergers.
 */
class MergeTest {

	@TempDir
	Path dir;

	@BeforeEach
	void matchById() throws Exception {
		CompareFixture.start();
		CompareFixture.match(PreferencePage.MATCHING_WITH_ID, false);
	}

	/**
	 * A changed name merged from right to left renames the class of the left file.
	 */
	@Test
	void changeTakesTheNameOfTheOtherSide() throws Exception {
		CompareFixture compare = new CompareFixture(dir, sample -> sample.fast.setName("very fast"));

		compare.merge(compare.diff(DifferenceKind.CHANGE, "name", "fast"), false);

		assertEquals(List.of("slow", "very fast"), CompareFixture.children(compare.left, "Speed"));
		assertEquals(DifferenceState.MERGED, compare.diff(DifferenceKind.CHANGE, "name", "fast").getState());
	}

	/**
	 * A class only in the right file is added to the left one with its id and place; a class only in
	 * the left file is added to the right one.
	 */
	@Test
	void classesOnOneSideAreCopiedToTheOther() throws Exception {
		CompareFixture compare = new CompareFixture(dir.resolve("1"), sample -> CompareFixture.addClass(sample, sample.rain, "light"));
		compare.merge(compare.diff(DifferenceKind.DELETE, "children", "light"), false);
		assertEquals(List.of("heavy", "light"), CompareFixture.children(compare.left, "Rain"));
		assertEquals(500, CompareFixture.model(compare.left).getTree().getItems().stream()
				.filter(item -> item.getName().equals("light")).findFirst().orElseThrow().getId());

		compare = new CompareFixture(dir.resolve("2"), sample -> EcoreUtil.delete(sample.heavy));
		compare.merge(compare.diff(DifferenceKind.ADD, "children", "heavy"), true);
		assertEquals(List.of("heavy"), CompareFixture.children(compare.right, "Rain"));
	}

	/**
	 * Test cases in another order: the moved one merged from right to left takes its place in the left
	 * file.
	 */
	@Test
	void moveTakesThePlaceOfTheOtherSide() throws Exception {
		CompareFixture compare = new CompareFixture(dir, sample -> second(sample), sample -> {
			second(sample);
			sample.group.getTestItems().move(0, 1);
		});

		compare.merge(compare.diffs(DifferenceKind.MOVE, "testItems").get(0), false);

		assertEquals(List.of("slow only", "fast in the rain"),
				((TestGroup) CompareFixture.model(compare.left).getTestElement()).getTestItems().stream().map(TestItem::getName).toList());
	}

	/**
	 * A class put under another classification in the right file: its move in the tree is shown and
	 * merges.
	 */
	@Test
	void parentChangeIsAMoveThatMerges() throws Exception {
		CompareFixture compare = new CompareFixture(dir, sample -> sample.heavy.setParent(sample.speed));

		compare.merge(compare.diff(DifferenceKind.MOVE, "items", "heavy"), false);

		assertEquals(DifferenceState.MERGED, compare.diff(DifferenceKind.MOVE, "items", "heavy").getState());
	}

	private static void second(FileTestModel sample) {
		TestCase second = FileTestModel.FACTORY.createTestCase();
		second.setName("slow only");
		sample.group.addTestItem(second);
		sample.model.updateChildIdsAndTags();
	}

	/**
	 * A tag only on the right file's class is put on the left file's class, or, merged the other way,
	 * taken off the right file's class.
	 */
	@Test
	void tagsAreCopiedOrRemoved() throws Exception {
		CompareFixture compare = new CompareFixture(dir.resolve("1"), MergeTest::tagSlow);
		compare.merge(compare.diffs(DifferenceKind.DELETE, "tags").get(0), false);
		assertNotNull(slow(compare.left).getTagByType("Attributes"));

		compare = new CompareFixture(dir.resolve("2"), MergeTest::tagSlow);
		compare.merge(compare.diffs(DifferenceKind.DELETE, "tags").get(0), true);
		assertNull(slow(compare.right).getTagByType("Attributes"));
	}

	private static void tagSlow(FileTestModel sample) {
		sample.speed.getChildren().get(0).addTag(AttributestagFactory.eINSTANCE.createAttributesTag());
	}

	private static TreeItem slow(Resource resource) {
		return CompareFixture.model(resource).getTree().getItems().stream().filter(item -> item.getName().equals("slow"))
				.findFirst().orElseThrow();
	}
}
