package com.zalnono.testona.edit.commands;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.util.TestItemsAtomicIterator;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * This command removes all mark types that are assigned to all
 * marks of the selected items, if the selected items are TestItemsAtomic.
 */
public class RemoveMarkTypesCommand extends RecordingCommand{

	private final List<TestItem> selectedItems;

	/**
	 * initializes the command
	 * @param domain
	 * @param selectedItems
	 */
	public RemoveMarkTypesCommand(TransactionalEditingDomain domain, List<TestItem> selectedItems) {
		super(domain, "Remove Mark Types");
		this.selectedItems = selectedItems;
	}

	@Override
	protected void doExecute() {
		// Only items the iterator yields are touched, and each is cast to TestItemAtomic.
		TestItemsAtomicIterator iter = new TestItemsAtomicIterator(selectedItems);

		while(iter.hasNext()){
			TestItemAtomic item = iter.next();
			for (Mark mark : item.getMarks()){
				// only set mark type to null if it is not null
				if (mark.getMarkType() != null){
					mark.setMarkType(null);
				}

			}
		}
	}

}
