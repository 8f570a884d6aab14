package com.zalnono.testona.qualitycenter.view;

/**
 * A listener which is notified when a new {@link TestonaQCSynchronizationParticipant} is added or removed
 */
public interface ParticipantListener {
	void participantAdded(TestonaQCSynchronizationParticipant participant);

	void participantRemoved(TestonaQCSynchronizationParticipant participant);
}
