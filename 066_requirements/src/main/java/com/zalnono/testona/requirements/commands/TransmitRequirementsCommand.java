/*
 * Calls TagUtils.transmitRequirements on a group of TestItems as one recorded command labelled
 * "Transmit Requirements".
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.requirements.utils.TagUtils;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransmitRequirementsCommand extends RecordingCommand {

	/**
	 * Stored as given and handed over only at execution, not copied at construction.
	 */
	final Iterable<TestItem> testItems;
	
	public TransmitRequirementsCommand(TransactionalEditingDomain domain, Iterable<TestItem> testItems) {
		super(domain, "Transmit Requirements");
		this.testItems = testItems;
	}

	@Override
	protected void doExecute() {
		TagUtils.transmitRequirements(testItems);
	}
}
