package com.zalnono.testona.qualitycenter.view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * The participants kept in the plug-in's state location: the stored ones come back when the view
 * opens, not yet initialized, and one set up since the last store stays.
 */
class SynchronizationParticipantRegistryTest {

	private final SynchronizationParticipantRegistry registry = SynchronizationParticipantRegistry.getInstance();

	@Test
	void restoresTheStoredParticipantsAndKeepsNewOnes() {
		registry.putParticipant("/tmp/stored.testona", new TestonaQCSynchronizationParticipant());
		registry.storeParticipants();
		registry.removeParticipant("/tmp/stored.testona");
		TestonaQCSynchronizationParticipant added = new TestonaQCSynchronizationParticipant();
		registry.putParticipant("/tmp/added.testona", added);

		registry.restoreParticipants();
		assertSame(added, registry.getParticipant("/tmp/added.testona"));
		TestonaQCSynchronizationParticipant restored = registry.getParticipant("/tmp/stored.testona");
		assertNotNull(restored);
		assertFalse(restored.isInitialized());

		registry.removeParticipant("/tmp/stored.testona");
		registry.removeParticipant("/tmp/added.testona");
		registry.storeParticipants();
		registry.restoreParticipants();
		assertNull(registry.getParticipant("/tmp/stored.testona"));
	}
}
