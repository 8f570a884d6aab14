/*
 * Wraps a synchronizer and diff creator for one sync run and records the synchronizer's local and
 * remote element providers, plus whether the file is to be uploaded. Because initialized is
 * transient, a participant read back by deserialization reports false until init or setInitialized
 * is called, while the providers and the upload flag are restored with it.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.synchronization.synchronizer.DiffCreator;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.synchronization.view.presentation.SynchronizationParticipant;
import com.zalnono.testona.qualitycenter.model.QCTestElementProvider;
import com.zalnono.testona.qualitycenter.model.TestonaTestElementProvider;

import java.io.Serializable;

/**
 * Synchronization participant between Testona and HP ALM.
 */
public class TestonaQCSynchronizationParticipant extends SynchronizationParticipant implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public static final String PARTICIPANT_ID = "com.zalnono.testona.qualitycenter.SynchronizationParticipant";

	private transient boolean initialized;
	private TestonaTestElementProvider cteElementProvider;
	private QCTestElementProvider qcElementProvider;
	private boolean uploadFile;

	/**
	 * Casts the synchronizer's providers, so it throws ClassCastException unless they are a
	 * TestonaTestElementProvider and a QCTestElementProvider. The flag is set last, only after
	 * those casts succeed.
	 */
	public void init(Synchronizer elementSynchronizer, DiffCreator diffCreator, boolean uploadFile) {
		super.init(elementSynchronizer, diffCreator);
		this.cteElementProvider = (TestonaTestElementProvider) elementSynchronizer
				.getLocalElementProvider();
		this.qcElementProvider = (QCTestElementProvider) elementSynchronizer
				.getRemoteElementProvider();
		this.uploadFile = uploadFile;
		initialized = true;
	}

	public TestonaTestElementProvider getTestonaTestElementProvider() {
		return cteElementProvider;
	}

	public QCTestElementProvider getQcElementProvider() {
		return qcElementProvider;
	}

	public boolean isUploadFile() {
		return uploadFile;
	}

	/**
	 * Determines if the participant was successfully initialized.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
}
