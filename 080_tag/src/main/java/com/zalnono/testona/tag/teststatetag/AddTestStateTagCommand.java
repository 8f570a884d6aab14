/*
 * Marks items inactive by attaching a TeststateTag. As a RecordingCommand, the changes run inside
 * the transactional editing domain as one undoable step labelled Set Inactive. doExecute walks the
 * given items: test cases and steps get a tag if they lack one, and groups and sequences are
 * handed to the addToChildren overloads, which recurse through nested groups.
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

public class AddTestStateTagCommand extends RecordingCommand
{
	private final List<TestItem> selectedItems;

	public AddTestStateTagCommand(TransactionalEditingDomain domain, List<TestItem> selectedItems)
	{
		super(domain);

		this.selectedItems = selectedItems;
		this.setLabel("Set Inactive");
	}

	@Override
	protected void doExecute()
	{
		for(TestItem testItem : selectedItems)
		{
			if(testItem instanceof TestCase || testItem instanceof TestStep)
			{
				Tag tag = testItem.getTagByType("TeststateTag");
				// Checking first keeps each item to at most one TeststateTag when the command runs
				// on items that are already inactive.
				if(tag == null)
				{
					testItem.addTag(TeststatetagFactory.eINSTANCE.createTeststateTag());
				}
			}

			if(testItem instanceof TestGroup)
			{
				addToChildren((TestGroup) testItem);
			}

			if(testItem instanceof TestSequence)
			{
				addToChildren((TestSequence) testItem);
			}
		}
	}

	private void addToChildren(TestGroup tg)
	{
		for(TestItem testItem : tg.getTestItems())
		{
			if(testItem instanceof TestCase || testItem instanceof TestStep)
			{
				Tag tag = testItem.getTagByType("TeststateTag");
				if(tag == null)
				{
					testItem.addTag(TeststatetagFactory.eINSTANCE.createTeststateTag());
				}
			}

			if(testItem instanceof TestGroup)
			{
				addToChildren((TestGroup) testItem);
			}

			if(testItem instanceof TestSequence)
			{
				addToChildren((TestSequence) testItem);
			}
		}
	}

	private void addToChildren(TestSequence ts)
	{
		for(TestSequenceElement tsp : ts.getTestSequenceElements())
		{
			// Reference elements are left untouched. Every other element, nested sequences
			// included, is tagged directly rather than descended into.
			if(tsp.isReferenceElement())
			{
				continue;
			}
			Tag tag = tsp.getTagByType("TeststateTag");
			if(tag == null)
			{
				tsp.addTag(TeststatetagFactory.eINSTANCE.createTeststateTag());
			}
		}
	}

}
