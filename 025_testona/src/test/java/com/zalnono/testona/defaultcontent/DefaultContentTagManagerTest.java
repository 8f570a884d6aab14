/*
 * Checks the default contents kept per tag name. A blank default counts as none, and renaming a
 * tag moves its default to the new name. Renaming an unknown tag adds nothing, and a serialise and
 * unserialise round trip keeps the defaults.
 */
package com.zalnono.testona.defaultcontent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.defaultcontent.impl.DefaultContentTagManagerImpl;

import org.junit.jupiter.api.Test;

class DefaultContentTagManagerTest {

	@Test
	void defaultFollowsItsRenamedTagAndABlankDefaultCountsAsNone() {
		DefaultContentTagManagerImpl manager = new DefaultContentTagManagerImpl();
		manager.setDefaultContent("Review", "TBD");
		// The empty string is set, but hasDefaultContent answers false for it, just as for a tag
		// that was never given one.
		manager.setDefaultContent("Removed", "");
		assertTrue(manager.hasDefaultContent("Review"));
		assertFalse(manager.hasDefaultContent("Removed"));
		assertFalse(manager.hasDefaultContent("Unknown"));

		manager.renameTag("Review", "Check");
		assertFalse(manager.hasDefaultContent("Review"));
		assertEquals("TBD", manager.getDefaultContent("Check"));
		manager.renameTag("Unknown", "Other");
		assertNull(manager.getDefaultContent("Other"));

		DefaultContentTagManagerImpl read = new DefaultContentTagManagerImpl();
		read.unserialize(manager.serialize());
		assertEquals("TBD", read.getDefaultContent("Check"));
		assertEquals("TBD", read.getContent().get("Check"));
	}
}
