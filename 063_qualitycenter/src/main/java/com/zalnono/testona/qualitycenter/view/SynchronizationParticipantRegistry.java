/*
 * Keeps one process-wide map from a file path to its synchronization participant and tells
 * registered listeners about each put or remove. The whole map is saved and loaded with Java
 * object serialization, in one file under the plugin's state location, so what storeParticipants
 * writes is what restoreParticipants reads back. The map and the listener list are plain
 * collections with no locking.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.qualitycenter.Activator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

/**
 * Stores all stored synchronization participants.
 */
public class SynchronizationParticipantRegistry {

	private final static String STORED_PARTICIPANTS_FILE = "stored_participants.dat";
	/**
	 * Keyed by whatever string the caller passes, such as an editor's full file name; a second put
	 * for the same key replaces the first entry.
	 */
	private Map<String, TestonaQCSynchronizationParticipant> storedParticipants = new HashMap<String, TestonaQCSynchronizationParticipant>();

	private static SynchronizationParticipantRegistry instance;

	private List<ParticipantListener> listeners = new ArrayList<ParticipantListener>();

	/**
	 * Created on the first call; every later call returns that same object.
	 */
	public static SynchronizationParticipantRegistry getInstance() {
		if (instance == null) {
			instance = new SynchronizationParticipantRegistry();
		}
		return instance;
	}

	private SynchronizationParticipantRegistry() {
	}

	public void addParticipantListener(ParticipantListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeParticipantListener(ParticipantListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Replaces the file's contents with the whole map, so every participant and everything it
	 * references must be serializable. Any IOException, including one for a non-serializable
	 * value, is only logged at debug level.
	 */
	public void storeParticipants() {
		IPath participantsPath = Activator.getDefault().getStateLocation()
				.append(STORED_PARTICIPANTS_FILE);
		File participantsFile = participantsPath.toFile();

		try (FileOutputStream fos = new FileOutputStream(participantsFile);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(this.storedParticipants);
		} catch (IOException e) {
			Logger.debug(e);
		}
	}

	private void notifyListeners(TestonaQCSynchronizationParticipant participant, boolean added) {
		if (added) {
			for (ParticipantListener listener : this.listeners) {
				listener.participantAdded(participant);
			}
		} else {
			for (ParticipantListener listener : this.listeners) {
				listener.participantRemoved(participant);
			}
		}
	}

	public void putParticipant(String filePath, TestonaQCSynchronizationParticipant participant) {
		this.storedParticipants.put(filePath, participant);
		notifyListeners(participant, true);
	}

	public TestonaQCSynchronizationParticipant getParticipant(String filePath) {
		return this.storedParticipants.get(filePath);
	}

	/**
	 * Listeners get the entry read before removal, so a path with no entry makes them receive
	 * null.
	 */
	public void removeParticipant(String filePath) {
		TestonaQCSynchronizationParticipant participant = storedParticipants.get(filePath);
		this.storedParticipants.remove(filePath);
		notifyListeners(participant, false);
	}

	public void restoreParticipants() {
		IPath participantsPath = Activator.getDefault().getStateLocation()
				.append(STORED_PARTICIPANTS_FILE);
		File participantsFile = participantsPath.toFile();
		if (!participantsFile.exists()) {
			return;
		}

		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(participantsFile);
			ois = new ObjectInputStream(fis);
			// Participants put since the last store (e.g. by the wizard before it opened this view)
			// are kept over the stored ones of the same file.
			Map<String, TestonaQCSynchronizationParticipant> restored = (Map<String, TestonaQCSynchronizationParticipant>) ois.readObject();
			restored.putAll(storedParticipants);
			// This line is not reached on an IOException or ClassNotFoundException, so on those
			// failures the current map stays as it was.
			storedParticipants = restored;
		} catch (FileNotFoundException e) {
			Logger.error(e);
		} catch (IOException | ClassNotFoundException e) {
			Logger.error(e);
		} finally {
			// If ObjectInputStream's constructor fails, for example on a truncated header, ois
			// stays null and the file stream has to be closed on its own; otherwise closing ois
			// also closes fis.
			if (ois == null && fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Logger.error(e);
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					Logger.error(e);
				}
			}
		}
	}
}
