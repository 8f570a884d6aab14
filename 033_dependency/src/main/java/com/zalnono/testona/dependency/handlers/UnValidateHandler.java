package com.zalnono.testona.dependency.handlers;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsPackage;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;

/**
 * Listens on the editor's domain in place of the rule checker while that is switched off. After a
 * change no test item is known to keep or break the rules any more, so every test item whose
 * validity is VALID or INVALID is set to UNKNOWN within the same transaction.
 */
public class UnValidateHandler extends ResourceSetListenerImpl {

	private final ITestonaEditor editor;

	public UnValidateHandler(final ITestonaEditor editor) {
		super(NotificationFilter.createNotifierTypeFilter(RuleviolationsPackage.Literals.RULE_VIOLATIONS).negated());
		this.editor = editor;
	}

	@Override
	public boolean isPrecommitOnly() {
		return true;
	}

	@Override
	public Command transactionAboutToCommit(final ResourceSetChangeEvent event) {
		return new RecordingCommand(editor.getEditingDomain(), "Unvalidate") {
			@Override
			protected void doExecute() {
				TestGroup root = (TestGroup) editor.getTestonaObject().getTestElement();
				for (TestItem item : ModelHelper.getAllTestChildren(root)) {
					if (item.getValidity() != ValidityType.UNKNOWN) {
						item.setValidity(ValidityType.UNKNOWN);
					}
				}
			}
		};
	}
}
