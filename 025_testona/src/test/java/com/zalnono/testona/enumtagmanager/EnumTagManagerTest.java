/*
 * Checks the enum tag manager, which keeps an ordered list of string values per tag name. Adding a
 * value twice is refused, and removal reports whether anything went. Renaming and dropping touch
 * one tag only, and unserialize replaces the reader's lists with the saved ones, empty lists
 * included.
 */
package com.zalnono.testona.enumtagmanager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.enumtagmanager.impl.EnumTagManagerImpl;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.junit.jupiter.api.Test;

class EnumTagManagerTest {

	@Test
	void valuesAreAddedOnceRemovedRenamedAndDropped() {
		EnumTagManagerImpl manager = (EnumTagManagerImpl) EnumtagmanagerFactory.eINSTANCE.createEnumTagManager();
		// A tag with no values gives an empty array, not null.
		assertArrayEquals(new String[0], manager.getEnumAsArray("Colour"));

		assertTrue(manager.addEnumValue("Colour", "dark red"));
		assertTrue(manager.addEnumValue("Colour", "blue"));
		// The second add of the same value returns false and leaves the list as it was, so the
		// array below holds each value once, in insertion order.
		assertFalse(manager.addEnumValue("Colour", "blue"));
		assertTrue(manager.addEnumValue("Size", "XL"));
		assertArrayEquals(new String[] { "dark red", "blue" }, manager.getEnumAsArray("Colour"));

		assertFalse(manager.removeEnumValue("Colour", "green"));
		assertTrue(manager.removeEnumValue("Colour", "dark red"));
		assertEquals(List.of("blue"), manager.getEnum("Colour"));

		manager.renameTag("Colour", "Paint");
		assertEquals(List.of("blue"), manager.getEnum("Paint"));
		assertTrue(manager.getEnum("Colour").isEmpty());

		manager.removeAllEnums("Paint");
		assertTrue(manager.getEnum("Paint").isEmpty());
		assertEquals(List.of("XL"), manager.getEnum("Size"));
	}

	@Test
	void valueListsSurviveSerialisation() {
		EnumTagManager saved = EnumtagmanagerFactory.eINSTANCE.createEnumTagManager();
		assertTrue(saved.setEnumValues("Colour", new BasicEList<String>(List.of("dark red", "blue"))));
		// Setting an equal list again returns false, reporting no change.
		assertFalse(saved.setEnumValues("Colour", new BasicEList<String>(List.of("dark red", "blue"))));
		saved.createEnum("Empty");

		EnumTagManager read = EnumtagmanagerFactory.eINSTANCE.createEnumTagManager();
		read.addEnumValue("Stale", "x");
		read.unserialize(saved.serialize());
		assertEquals(List.of("dark red", "blue"), read.getEnum("Colour"));
		assertTrue(read.getEnums().containsKey("Empty"));
		assertTrue(read.getEnum("Empty").isEmpty());
		// The reader's own tag is gone after unserialize, so reading replaces the state rather
		// than merging into it.
		assertFalse(read.getEnums().containsKey("Stale"));
	}
}
