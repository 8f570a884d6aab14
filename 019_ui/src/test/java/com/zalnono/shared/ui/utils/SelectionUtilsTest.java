/*
 * Checks that SelectionUtils reads only elements of the requested type from a selection, skipping
 * other types and null; getItems returns all of them in order and getItem a single one, or null
 * when none match.
 */
package com.zalnono.shared.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * Viewers' selections are read through SelectionUtils: only the elements of the asked type count.
 */
class SelectionUtilsTest {

	@Test
	void readsOnlyElementsOfTheAskedType() {
		final ISelection selection = new StructuredSelection(Arrays.asList("table", 4, null, "view"));

		assertEquals(List.of("table", "view"), SelectionUtils.getItems(selection, String.class));
		assertEquals(Integer.valueOf(4), SelectionUtils.getItem(selection, Integer.class));
		assertNull(SelectionUtils.getItem(selection, Double.class));
		// A selection that is not structured, even one reporting not empty, gives null, and so
		// does the empty structured selection.
		final ISelection notStructured = () -> false;
		assertNull(SelectionUtils.getItem(notStructured, String.class));
		assertNull(SelectionUtils.getItem(StructuredSelection.EMPTY, String.class));
	}
}
