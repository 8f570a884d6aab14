/*
 * A command handler that only clears default classes. For each selected class that is currently
 * its classification's default, it chains a remove command. Selected classes that are not the
 * default are left untouched. Selection resolution, domain lookup and the tag lookup work as in
 * DefaultClassHandler: the domain comes from the first item, and all commands run as one chained
 * command.
 */
package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class DefaultClassHandlerIntermediate extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event)
	{

		TreeItem[] selectedTreeItems = getSelectedTreeItem(event);

		TransactionalEditingDomain domain = null;
		if (selectedTreeItems != null
				&& selectedTreeItems[0] instanceof TestonaClass)
		{
			domain = ModelHelper.getEditingDomain(selectedTreeItems[0]);
		}
		// The domain is taken from the first item only. A null array, or a first item that is not
		// a TestonaClass, makes this assertion throw.
		Assert.isNotNull(domain);
		Command command = null;

		for (TreeItem selectedTreeItem : selectedTreeItems)
		{
			DefaultClassTag defaultClassTag = null;
			if(selectedTreeItem instanceof TestonaClass)
			{
				defaultClassTag = getDefaultTagFromParent((TestonaClass)selectedTreeItem);
			}else
				continue;
			// The null check comes first so that getDefault is only called on an existing tag. A
			// class with no tag on its parent, or one that is not the stored default, adds no
			// command.
			if (defaultClassTag != null && defaultClassTag.getDefault() == selectedTreeItem.getId())
			{
				if (command == null)
				{
					command = new RemoveDefaultTagCommand(domain,
							selectedTreeItem);
				} else
				{
					command = command
							.chain(new RemoveDefaultTagCommand(domain,
									selectedTreeItem));
				}

			}
		}

		ModelHelper.executeEMFCommand(domain, command);
		return null;
	}

	/**
	 * Selected EditParts become model tree items. A single non-EditPart selection returns null,
	 * and in a multiple selection any non-EditPart element leaves a null slot that the loop skips.
	 */
	private TreeItem[] getSelectedTreeItem(ExecutionEvent event)
	{
		IStructuredSelection strucSel = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		TreeItem[] treeItems;
		if (strucSel.size() == 1)
		{
			treeItems = new TreeItem[1];
			if (strucSel.toArray()[0] instanceof EditPart)
			{
				treeItems[0] = DiagramHelper
						.getModelElementByEditPart(strucSel.toArray()[0],
								TreeItem.class);
				return treeItems;
			}
		}
		if (strucSel.size() > 1)
		{
			treeItems = new TreeItem[strucSel.size()];
			for (int i = 0; i < strucSel.size(); i++)
			{
				if (strucSel.toArray()[i] instanceof EditPart)
				{
					treeItems[i] = DiagramHelper
							.getModelElementByEditPart(strucSel.toArray()[i],
									TreeItem.class);
				}

			}
			return treeItems;
		}
		return null;
	}

	/**
	 * Null parent or no "DefaultClassTag" on the parent gives null.
	 */
	public static DefaultClassTag getDefaultTagFromParent(TestonaClass testonaClass)
	{
		TestonaClassification parent = getParent(testonaClass);
		if (parent == null)
			return null;
		return (DefaultClassTag) parent.getTagByType("DefaultClassTag");
	}

	private static TestonaClassification getParent(TestonaClass classItem)
	{
		return (TestonaClassification) classItem.getParent();
	}

}
