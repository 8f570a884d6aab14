package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TestStep;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.teststepproperty.TeststeppropertyFactory;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * This class represents a command to edit the value of the step's
 * test step property
 */
public class EditTestStepPropertyCommand extends RecordingCommand {

	private TestStep step;
	private String newValue;

	public EditTestStepPropertyCommand(TransactionalEditingDomain domain, TestStep step, String value) {
		super(domain, "Edit TestStep Property");
		this.step = step;
		this.newValue = value;
	}

	@Override
	protected void doExecute() {
		// remove old type
		TestStepProperty oldTag = (TestStepProperty)step.getTagByType("TestStepProperty");
		// The old tag is replaced rather than edited in place. The step must already carry a
		// TestStepProperty tag, because its name is read below.
		step.removeTag(oldTag);

		// create and add new type
		TestStepProperty newTag = TeststeppropertyFactory.eINSTANCE.createTestStepProperty();
		newTag.setValue(newValue);
		// The new tag keeps the name of the removed one; only the value changes.
		newTag.setName(oldTag.getName());

		step.addTag(newTag);
	}

}
