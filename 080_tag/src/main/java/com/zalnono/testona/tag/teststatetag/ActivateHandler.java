/*
 * Toggles the inactive marker, a TeststateTag, on the items selected in the active Testona editor.
 * execute resets the flag, and getSelectedTestItem then fills selectedItems and sets the flag when
 * any selected item, or anything below it, is tagged. execute then runs one EMF command in the
 * editing domain of the first selected item. If the flag is set, tags are removed from the whole
 * selection; otherwise tags are added. A mixed selection therefore becomes active as a whole.
 */
package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class ActivateHandler extends AbstractHandler
{

	/**
	 * getSelectedTestItem replaces this with a fresh list whenever an active Testona editor
	 * exists, and execute reads it right afterwards.
	 */
	private List<TestItem> selectedItems = null;
	boolean selectionContainsInactiveTestItems = false;


	@Override
	public Object execute(ExecutionEvent event)
	{
		// The field outlives a single execution, so it is cleared first; a stale true would turn a
		// deactivation into an activation.
		selectionContainsInactiveTestItems = false;
		getSelectedTestItem(event);

		TransactionalEditingDomain domain = ModelHelper.getEditingDomain(selectedItems.iterator().next());

		if(selectionContainsInactiveTestItems)
		{
			ModelHelper.executeEMFCommand(domain, new RemoveTestStateTagCommand(domain, selectedItems));
		}
		else
		{
			ModelHelper.executeEMFCommand(domain, new AddTestStateTagCommand(domain, selectedItems));
		}

		return null;
	}

	private boolean checkChildren(TestGroup tg)
	{
		// A tagged TestCase directly in the group ends the search at once. Results from nested
		// groups and sequences are gathered in ret while the loop goes on. Other direct kinds,
		// such as a TestStep, are not checked here.
		boolean ret = false;
		for(TestElement te : tg.getTestItems())
		{
			if(te instanceof TestCase && te.getTagByType("TeststateTag") != null)
			{
				return true;
			}
			if(te instanceof TestGroup)
			{
				TestGroup childGroup = (TestGroup) te;
				if(checkChildren(childGroup))
				{
					ret = true;
				}
			}
			if(te instanceof TestSequence)
			{
				TestSequence childSequence = (TestSequence) te;
				if(checkChildren(childSequence))
				{
					ret = true;
				}
			}
		}
		return ret;
	}


	/**
	 * Looks at the elements of the sequence and descends into nested non-reference sequences.
	 */
	private boolean checkChildren(TestSequence ts)
	{
		for(TestSequenceElement tsp : ts.getTestSequenceElements())
		{
			if(tsp instanceof TestSequence && !tsp.isReferenceElement() && checkChildren((TestSequence) tsp))
			{
				return true;
			}
			// The element's own tag counts whatever its kind, reference elements included.
			if(tsp.getTagByType("TeststateTag") != null)
			{
				return true;
			}

		}
		return false;
	}


	private void getSelectedTestItem(ExecutionEvent event)
	{
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		if(editor != null)
		{
			ISelection sel = HandlerUtil.getCurrentSelection(event);
			IStructuredSelection strucSel = (IStructuredSelection) sel;

			selectedItems = new LinkedList<TestItem>();

			// Entries that are not TestItem objects are skipped and never reach the commands.
			for(int i = 0; i < strucSel.size(); i++)
			{
				if(strucSel.toArray()[i] instanceof TestItem)
				{
					TestItem testItem = (TestItem) strucSel.toArray()[i];
					selectedItems.add(testItem);

					if(testItem instanceof TestCase || testItem instanceof TestStep)
					{
						if(testItem.getTagByType("TeststateTag") != null)
						{
							selectionContainsInactiveTestItems = true;
						}
					}
					if(testItem instanceof TestGroup)
					{
						if(checkChildren((TestGroup) testItem))
						{
							selectionContainsInactiveTestItems = true;
						}
					}
					if(testItem instanceof TestSequence)
					{
						if(checkChildren((TestSequence) testItem))
						{
							selectionContainsInactiveTestItems = true;
						}
					}
				}
			}
		}
	}
}
