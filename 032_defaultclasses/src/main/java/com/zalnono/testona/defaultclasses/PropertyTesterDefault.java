/*
 * A property tester that drives the checked, unchecked and intermediate states of the
 * default-class menu entry, plus its enablement. The receiver is an edit part whose model element
 * must be a TestonaClass. For the three state arguments, every selected tree item in the
 * receiver's editor is checked. Each must be a TestonaClass from a different classification, and
 * each is counted as the default or not. "enable" only requires the receiver to have a parent.
 */
package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.gef.EditPart;

public class PropertyTesterDefault extends PropertyTester
{
	/**
	 * Collects the classifications seen during one call to find two selected classes with the same
	 * parent. Every return path clears it, so each call starts empty.
	 */
	private Set<TestonaClassification> set = new HashSet<TestonaClassification>();

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue)
	{

		TreeItem treeItemReceiver = DiagramHelper.getModelElementByEditPart(receiver,TreeItem.class);

		boolean foundOneDefault = false;
		boolean foundOneUnDefault = false;

		if (!(treeItemReceiver instanceof TestonaClass))
		{
			set.clear();
			return false;
		}

		// The first argument selects which state is tested; without it the answer is false.
		if (args[0] == null)
		{
			set.clear();
			return false;
		}
		String arg = (String) args[0];

		DefaultClassTag tag = DefaultClassHandler.getDefaultTagFromParent((TestonaClass) treeItemReceiver);

		// True only if every selected class is its parent's default. For example, with two classes
		// both stored as default, foundOneDefault is true, foundOneUnDefault stays false, and the
		// result is true.
		if (arg.equals("checked"))
		{
			for (TreeItem ti : DiagramHelper.getContainingEditor((EditPart) receiver).getTestonaDiagram().getSelectedTreeItems())
			{
				if (!(ti instanceof TestonaClass))
				{
					set.clear();
					return false;
				}
				TestonaClassification classification = (TestonaClassification) ti.getParent();
				// A second class from the same classification makes add return false, and then
				// every state test answers false.
				if (!set.add(classification))
				{
					set.clear();
					return false;
				}

				tag = DefaultClassHandler.getDefaultTagFromParent((TestonaClass) ti);
				// A parent without a tag counts as not default, the same as a tag naming another
				// sibling.
				if (tag == null)
					foundOneUnDefault = true;

				if (tag != null && tag.getDefault() != ((TestonaClass) ti).getId())
					foundOneUnDefault = true;

				if (tag != null && tag.getDefault() == ((TestonaClass) ti).getId())
					foundOneDefault = true;
			}

			if (foundOneDefault && !foundOneUnDefault)
			{
				set.clear();
				return true;
			}
		}

		if (arg.equals("unchecked"))
		{
			for (TreeItem ti : DiagramHelper.getContainingEditor((EditPart) receiver).getTestonaDiagram().getSelectedTreeItems())
			{
				if (!(ti instanceof TestonaClass))
				{
					set.clear();
					return false;
				}
				TestonaClassification classification = (TestonaClassification) ti.getParent();
				if (!set.add(classification))
				{
					set.clear();
					return false;
				}

				tag = DefaultClassHandler.getDefaultTagFromParent((TestonaClass) ti);
				if (tag == null)
					foundOneUnDefault = true;

				if (tag != null && tag.getDefault() != ((TestonaClass) ti).getId())
					foundOneUnDefault = true;

				if (tag != null && tag.getDefault() == ((TestonaClass) ti).getId())
					foundOneDefault = true;
			}
			// True only when no selected class is a default.
			if (!foundOneDefault && foundOneUnDefault)
			{
				set.clear();
				return true;
			}
		}

		if (arg.equals("intermediate"))
		{
			for (TreeItem ti : DiagramHelper.getContainingEditor((EditPart) receiver).getTestonaDiagram().getSelectedTreeItems())
			{
				if (!(ti instanceof TestonaClass))
				{
					set.clear();
					return false;
				}
				TestonaClassification classification = (TestonaClassification) ti.getParent();		
				if (!set.add(classification))
				{
					set.clear();
					return false;
				}
				tag = DefaultClassHandler.getDefaultTagFromParent((TestonaClass) ti);
				if (tag == null)
					foundOneUnDefault = true;

				if (tag != null && tag.getDefault() != ((TestonaClass) ti).getId())
					foundOneUnDefault = true;

				if (tag != null && tag.getDefault() == ((TestonaClass) ti).getId())
					foundOneDefault = true;
			}
			// A mixed selection, such as one default class and one non-default class from
			// different classifications, gives the intermediate state.
			if (foundOneDefault && foundOneUnDefault)
			{
				set.clear();
				return true;
			}
		}

		// Enablement ignores the rest of the selection: any receiver class with a parent passes.
		if (arg.equals("enable"))
		{
			if (treeItemReceiver.getParent() == null)
			{
				set.clear();
				return false;
			} else
			{
				set.clear();
				return true;
			}
		}
		set.clear();
		return false;
	}

}
