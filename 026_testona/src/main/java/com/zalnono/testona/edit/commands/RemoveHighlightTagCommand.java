/*
 * Removes the "Highlight" tag from each of the given test items inside one recorded transaction.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Removes the highlight tag from the selected test items
 */
public class RemoveHighlightTagCommand extends RecordingCommand {
	private final List<TestItem> selectedItems;
	
	public RemoveHighlightTagCommand(TransactionalEditingDomain domain, List<TestItem> selectedItems){
		super(domain);
		this.selectedItems = selectedItems;
		setLabel("Remove Highlight");
	}
	
	@Override
	protected void doExecute() {
		for (TestItem testItem : selectedItems) {
			Tag tag = testItem.getTagByType("Highlight");
			// Items that carry no Highlight tag are skipped.
			if(tag != null){
				testItem.removeTag(tag);
			}
		}
	}
}
