/*
 * A command handler that toggles the default class of each selected class. It turns the selected
 * diagram edit parts into model tree items. It takes the editing domain from the first item and
 * chains one add or remove command per selected class into a single command. That command is then
 * run through ModelHelper, so the whole selection changes together. getDefaultTagFromParent is
 * public and static, and other classes in this package reuse it for the same tag lookup.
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

public class DefaultClassHandler extends AbstractHandler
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
		// The domain comes only from the first item, so that item must be a TestonaClass.
		// Otherwise, or when no items were resolved, the assertion throws.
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
			// No tag on the parent yet, so this class becomes the first default.
			if (defaultClassTag == null)
			{
				if (command == null)
				{
					command = new AddDefaultTagCommand(domain,
							selectedTreeItem);
				} else
				{
					command = command.chain(new AddDefaultTagCommand(
							domain, selectedTreeItem));
				}
			} else if (defaultClassTag.getDefault() == selectedTreeItem.getId())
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

			} else
			{
				if (command == null)
				{
					command = new AddDefaultTagCommand(domain,
							selectedTreeItem);
				} else
				{
					command = command.chain(new AddDefaultTagCommand(
							domain, selectedTreeItem));
				}
			}
		}

		ModelHelper.executeEMFCommand(domain, command);
		return null;
	}

	/**
	 * A single selection yields a one-element array only when that element is an EditPart. A
	 * multiple selection yields one slot per element, and non-EditPart elements leave their slot
	 * null; the caller's instanceof test skips those. Any other selection returns null.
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
	 * Returns null when the class has no parent. It also returns null when the parent carries no
	 * tag of type "DefaultClassTag".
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
