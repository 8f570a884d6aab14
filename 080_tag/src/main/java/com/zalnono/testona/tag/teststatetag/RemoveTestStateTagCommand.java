/*
 * Marks items active again by removing their TeststateTag inside one undoable RecordingCommand
 * labelled Set Active. Selected test cases and steps lose their own tag. For selected groups and
 * sequences, the removeFromChildren overloads untag only what they contain. Group traversal
 * recurses into nested groups and non-reference sequences. Sequence traversal untags every
 * element, references included, and recurses into nested non-reference sequences.
 */
package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RemoveTestStateTagCommand extends RecordingCommand
{
	private final List<TestItem> selectedItems;

	public RemoveTestStateTagCommand(TransactionalEditingDomain domain, List<TestItem> selectedItems)
	{
		super(domain);

		this.selectedItems = selectedItems;
		this.setLabel("Set Active");
	}

	@Override
	protected void doExecute()
	{
		for(TestItem testItem : selectedItems)
		{
			if(testItem instanceof TestCase || testItem instanceof TestStep)
			{
				Tag tag = testItem.getTagByType("TeststateTag");
				if(tag != null)
				{
					testItem.removeTag(tag);
					// Once the tag is gone the loop moves to the next item. An untagged case or
					// step falls through to the container checks below.
					continue;
				}
			}
			if(testItem instanceof TestGroup)
			{
				removeFromChildren((TestGroup) testItem);
			}
			if(testItem instanceof TestSequence)
			{
				removeFromChildren((TestSequence) testItem);
			}
		}
	}

	private void removeFromChildren(TestGroup tg)
	{
		for(TestItem testItem : tg.getTestItems())
		{
			if(testItem instanceof TestCase || testItem instanceof TestStep)
			{
				Tag tag = testItem.getTagByType("TeststateTag");
				if(tag != null)
				{
					testItem.removeTag(tag);
					continue;
				}
			}
			if(testItem instanceof TestGroup)
			{
				removeFromChildren((TestGroup) testItem);
			}
			if(testItem instanceof TestSequence && !((TestSequence) testItem).isReferenceElement())
			{
				removeFromChildren((TestSequence) testItem);
			}
		}
	}

	private void removeFromChildren(TestSequence ts)
	{
		for(TestSequenceElement tsp : ts.getTestSequenceElements())
		{
			Tag tag = tsp.getTagByType("TeststateTag");
			if(tag != null)
			{
				tsp.removeTag(tag);
			}
			if(tsp instanceof TestSequence && !((TestSequence) tsp).isReferenceElement())
			{
				removeFromChildren((TestSequence) tsp);
			}
		}
	}

}
