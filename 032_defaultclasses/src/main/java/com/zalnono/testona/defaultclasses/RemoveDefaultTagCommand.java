/*
 * Undoable EMF command that clears a classification's default class: when the selected tree item
 * is a TestonaClass, it fetches the default tag through DefaultClassHandler and removes it from
 * the class's parent classification. Changes made in doExecute are recorded by the transactional
 * editing domain, so the command must run through that domain's command stack.
 */
package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RemoveDefaultTagCommand extends RecordingCommand {

	TreeItem selectedTreeItem;

	public RemoveDefaultTagCommand(TransactionalEditingDomain domain, TreeItem selectedTreeItem) {
		super(domain);
		this.selectedTreeItem = selectedTreeItem;
		this.setLabel("Unset DefaultClass");
	}

	@Override
	protected void doExecute() {
		// when the selected tree item is a TestonaClass
		// get the Parent TestonaClassification
		// ... and remove the default class tag from the parent
		if (selectedTreeItem instanceof TestonaClass) {
			TestonaClass classItem = (TestonaClass) selectedTreeItem;
			// Cast throws ClassCastException if the class's parent is not a TestonaClassification.
			TestonaClassification parent = getParent(classItem);
			DefaultClassTag defaultClassTag = DefaultClassHandler.getDefaultTagFromParent(classItem);
			// Null means the parent has no default tag, so nothing is removed.
			if (defaultClassTag != null) {
				parent.removeTag(defaultClassTag);
			}
		}
	}

	private TestonaClassification getParent(TestonaClass classItem) {
		return (TestonaClassification) classItem.getParent();
	}
}
