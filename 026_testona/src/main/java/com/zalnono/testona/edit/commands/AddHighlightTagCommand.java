/*
 * Adds a highlight tag to each selected test item inside a recording command, so the change is
 * recorded for undo. Items that already carry a tag of type "Highlight" are skipped, so running it
 * twice adds no second tag.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.matrix.HighlightTag;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class AddHighlightTagCommand extends RecordingCommand {

	private final List<TestItem> selectedItems;

	public AddHighlightTagCommand(TransactionalEditingDomain domain, List<TestItem> selectedItems) {
		super(domain);
		this.selectedItems = selectedItems;
		setLabel("Add Highlight");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
	 */
	@Override
	protected void doExecute() {
		// An empty list makes the command a no-op.
		for (TestItem testItem : selectedItems) {
			Tag tag = testItem.getTagByType("Highlight");
			if (tag == null) {
				testItem.addTag(new HighlightTag());
			}
		}
	}

}
