package com.zalnono.testona.variants.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.variants.VariantsFixture;
import com.zalnono.testona.variants.util.VariantTagManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The Variants menu of the selected nodes has a check item per variant, checked while no
 * selected node is left out of it; choosing it leaves the nodes out of the variant, or takes them
 * back in. Leaving a node out leaves out what lies below it; taking one back in takes back what
 * lies above it.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class VariantMenuTest extends VariantsFixture {

	@BeforeEach
	void variants() {
		addSmallAndLarge();
	}

	/** The menu of the selection, as it opens: item text and check mark. */
	private Map<String, MenuItem> menu(Object... selected) {
		select(selected);
		final Menu menu = new Menu(shell, SWT.POP_UP);
		// what the menu manager does with the dynamic item when the menu opens
		new TestonaVariantCompoundContributionItem().fill(menu, -1);
		final Map<String, MenuItem> items = new LinkedHashMap<>();
		for (MenuItem item : menu.getItems()) {
			items.put(item.getText(), item);
		}
		return items;
	}

	private static Map<String, Boolean> checks(Map<String, MenuItem> menu) {
		final Map<String, Boolean> checks = new LinkedHashMap<>();
		menu.forEach((name, item) -> checks.put(name, item.getSelection()));
		return checks;
	}

	private static void choose(MenuItem item) {
		item.setSelection(!item.getSelection());
		item.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void choosingAVariantLeavesTheSelectedNodesOutAndChoosingItAgainTakesThemBack() {
		Map<String, MenuItem> menu = menu(part(speed));
		assertEquals(Map.of("Large", true, "Small", true), checks(menu));
		assertEquals(List.of("Large", "Small"), new ArrayList<>(menu.keySet()));

		choose(menu.get("Small"));
		assertEquals(List.of(id(small)), excluded(speed));
		assertEquals(List.of(id(small)), excluded(fast));
		assertEquals(List.of(id(small)), excluded(slow));
		assertEquals(List.of(), excluded(color));

		menu = menu(part(speed), part(color));
		assertEquals(Map.of("Large", true, "Small", false), checks(menu));
		choose(menu.get("Small"));
		// back in: the classification, not the classes below it
		assertEquals(List.of(), excluded(speed));
		assertEquals(List.of(id(small)), excluded(fast));
		assertEquals(List.of(id(small)), excluded(color));
		assertEquals(List.of(id(small)), excluded(red));
	}

	@Test
	void theMenuWorksOnTheEditorActiveWhenItOpens() {
		// the menu's item is made while no editor is active, as when the window opens
		final ITestonaEditor opened = editor;
		editor = null;
		final TestonaVariantCompoundContributionItem variants = new TestonaVariantCompoundContributionItem();
		editor = opened;

		select(part(speed));
		final Menu menu = new Menu(shell, SWT.POP_UP);
		variants.fill(menu, -1);
		assertEquals("Small", menu.getItem(1).getText());
		choose(menu.getItem(1));
		assertEquals(List.of(id(small)), excluded(speed));
	}

	@Test
	void takingANodeBackInTakesBackTheNodesAboveItThatAreLeftOut() {
		VariantTagManager.addVariantToNodes(editor, large, List.of(speed));
		VariantTagManager.addVariantToNodes(editor, small, List.of(slow));

		choose(menu(part(fast)).get("Large"));
		assertEquals(List.of(), excluded(fast));
		assertEquals(List.of(), excluded(speed));
		assertEquals(List.of(id(large), id(small)), excluded(slow));

		final List<GlobalSuperType> above = VariantTagManager.getItemsToIncludeInVariant(small, slow);
		assertEquals(List.of(slow), above);
		assertEquals(List.of(), VariantTagManager.getItemsToIncludeInVariant(small, fast));
		assertEquals(List.of(speed, fast), VariantTagManager.getItemsToExcludeFromVariant(small, speed));
	}

	@Test
	void aTestGroupIsLeftOutWithItsTestsAndTheRootHasNoVariants() {
		final TestGroup night = FACTORY.createTestGroup();
		final TestCase third = FACTORY.createTestCase();
		final TestCase fourth = FACTORY.createTestCase();
		edit(() -> {
			group.addTestItem(night);
			night.addTestItem(third);
			night.addTestItem(fourth);
		});
		VariantTagManager.addVariantToNodes(editor, small, List.of(fourth));

		choose(menu(night).get("Small"));
		assertEquals(List.of(id(small)), excluded(night));
		assertEquals(List.of(id(small)), excluded(third));
		assertEquals(List.of(id(small)), excluded(fourth));
		assertEquals(List.of(), excluded(first));

		assertEquals(Map.of(), checks(menu(part(tree.getRootNode()))));
	}
}
