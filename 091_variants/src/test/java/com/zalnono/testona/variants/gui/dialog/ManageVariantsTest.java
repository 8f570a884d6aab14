/*
 * Tests the Manage Variants dialog content against the fixture's editor. Each test builds the
 * content in the Variant perspective, finds its list and New, Rename and Delete buttons, and
 * drives them with simulated clicks. Each dialog a press opens is answered by an answer queued
 * before that press. Results are checked in the list, the active manager's filter, the nodes'
 * variant tags and the model's variant list, and once after saving and reloading the file.
 */
package com.zalnono.testona.variants.gui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.variants.VariantsFixture;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The variants of a file, managed in the list of the Manage Variants dialog with New, Rename
 * and Delete in the Variant perspective, and kept in the file; a new name must be new, other than
 * "Generic" and at most 30 characters long.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ManageVariantsTest extends VariantsFixture {

	/**
	 * A fresh directory for each test, where the model is saved so that it can be reloaded.
	 */
	@TempDir
	Path dir;

	private org.eclipse.swt.widgets.List list;

	private Button create, rename, delete;

	@BeforeEach
	void openDialog() {
		switchPerspective(VARIANT_PERSPECTIVE);
		// what the dialog shows in its area for the active editor's manager
		final VariantDialogContent content = new VariantDialogContent(shell, VariantsManagersManager.getInstance().getActiveManager());
		// find searches depth first and matches buttons by their label, so each field holds the
		// first control with that label.
		list = find(content, org.eclipse.swt.widgets.List.class);
		create = find(content, Button.class, "New");
		rename = find(content, Button.class, "Rename");
		delete = find(content, Button.class, "Delete");
	}

	/**
	 * The answer is queued before the press so that the "Create a new variant" dialog is answered
	 * once it is open.
	 */
	private void add(String name) {
		answer("Create a new variant", name);
		press(create);
	}

	/**
	 * A selection made in code sends no SWT event, so the listeners are notified by hand to let
	 * the content turn Rename and Delete on.
	 */
	private void select(int index) {
		list.select(index);
		list.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The names are sorted so that the check does not depend on the order in which the model keeps
	 * them.
	 */
	private static List<String> names(TestonaObject model) {
		return VariantTagManager.getVariantListTag(model).getVariants().stream().map(Variant::getVariantName).sorted()
				.collect(Collectors.toList());
	}

	@Test
	void newRenameAndDeleteChangeTheVariantsOfTheFile() throws Exception {
		add("Small");
		add("Large");
		// The list shows names alphabetically, not in the order they were added, and with nothing
		// selected Rename and Delete stay off.
		assertEquals(List.of("Large", "Small"), Arrays.asList(list.getItems()));
		assertFalse(rename.isEnabled());
		assertFalse(delete.isEnabled());

		select(0);
		assertTrue(rename.isEnabled());
		answer("Rename a variant", "Big");
		press(rename);
		assertEquals(List.of("Big", "Small"), Arrays.asList(list.getItems()));
		// Renaming a variant that is not active leaves Generic as the active filter.
		assertEquals("Generic", manager().getVariantFilter().getName());
		// the active variant stays active under its new name
		manager().activateVariant("Small");
		select(1);
		answer("Rename a variant", "Tiny");
		press(rename);
		assertEquals("Tiny", manager().getVariantFilter().getName());
		assertEquals(List.of("Big", "Tiny"), Arrays.asList(list.getItems()));

		select(1);
		press(delete);
		// No answer is queued for Delete; settle runs the work the deletion left queued before the
		// list is checked.
		settle();
		assertEquals(List.of("Big"), Arrays.asList(list.getItems()));
		assertEquals(List.of(), unanswered());

		final Resource resource = model.eResource();
		// The model is saved to a file in the temporary directory and read into a new resource
		// set, so the variant list is checked as stored.
		resource.setURI(URI.createFileURI(dir.resolve("model.testona").toString()));
		resource.save(null);
		final Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(resource.getURI());
		loaded.load(null);
		assertEquals(List.of("Big"), names((TestonaObject) loaded.getContents().get(0)));
	}

	@Test
	void aNameTakenGenericOrLongerThanThirtyCharactersIsRefused() {
		add("Small");
		// For each name, the creation dialog and then its Error dialog are answered: a clash with
		// Generic in another case, a name already taken, and 31 characters.
		for (String refused : List.of("generic", "Small", "A name of thirty-one characters")) {
			answer("Create a new variant", refused);
			answer("Error", null);
			press(create);
		}
		answer("Create a new variant", "");
		answer("Error", null);
		press(create);

		assertEquals(List.of(), unanswered());
		assertEquals(List.of("Small"), Arrays.asList(list.getItems()));
		assertEquals(List.of("Small"), names(model));
	}

	@Test
	void aRenameIsRefusedWhatNewRefusesButMayChangeTheCaseOfTheName() {
		add("Small");
		add("Large");
		select(0);
		// All answers are queued before one press: after each refusal the Rename dialog opens
		// again, until "LARGE" is accepted although it differs from its own name only in case.
		for (String refused : List.of("generic", "small", "A name of thirty-one characters")) {
			answer("Rename a variant", refused);
			answer("Error", null);
		}
		answer("Rename a variant", "LARGE");
		press(rename);

		assertEquals(List.of(), unanswered());
		assertEquals(List.of("LARGE", "Small"), Arrays.asList(list.getItems()));
		assertEquals(List.of("LARGE", "Small"), names(model));
	}

	@Test
	void deletingTheSelectedVariantTurnsRenameAndDeleteOff() {
		add("Small");
		add("Large");
		select(0);
		press(delete);
		settle();

		assertEquals(List.of("Small"), Arrays.asList(list.getItems()));
		assertFalse(rename.isEnabled());
		assertFalse(delete.isEnabled());
	}

	@Test
	void deletingTheActiveVariantActivatesGenericAndTakesTheDeletedOnesFromTheNodes() {
		add("Small");
		add("Large");
		VariantTagManager.addVariantToNodes(editor, VariantTagManager.getVariantListTag(model).getVariant("Large"), List.of(fast));
		manager().activateVariant("Small");

		// Both variants are selected, so Delete removes every one of them, the active one
		// included.
		list.selectAll();
		list.notifyListeners(SWT.Selection, new Event());
		press(delete);
		settle();
		assertEquals("Generic", manager().getVariantFilter().getName());
		assertEquals(List.of(), excluded(fast));
		// With no variants left, the model no longer carries a VariantsList tag.
		assertNull(model.getTagByType("VariantsList"));
		assertEquals(0, list.getItemCount());
	}

	@Test
	void importingAVariantOverItsOldOneThatKeepsEveryNodeTakesTheOldOnesFromTheNodes() {
		add("Small");
		VariantTagManager.addVariantToNodes(editor, VariantTagManager.getVariantListTag(model).getVariant("Small"), List.of(fast));

		// The six nodes passed here include fast, so the imported Small keeps it and its old
		// exclusion is removed.
		VariantTagManager.importVariant(editor, List.of(speed, fast, slow, color, red, blue), "Small", true);
		assertEquals(List.of(), excluded(fast));
		assertEquals(List.of("Small"), names(model));
	}
}
