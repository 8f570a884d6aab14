/*
 * Lets outline tree items be renamed in place: the editor starts from the item's current label
 * text, and the edited text is applied to the model item behind the edit part as a rename command
 * in that item's transactional editing domain.
 */
package com.zalnono.testona.part.outline;

import com.zalnono.testona.edit.commands.RenameItemCommand;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.providers.OutlineLabelProvider;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;

class CellModifier implements ICellModifier
{
    TreeViewer treeViewer;

    public CellModifier(TreeViewer treeViewer)
    {
        this.treeViewer = treeViewer;
    }

    @Override
    public boolean canModify(Object element, String property)
    {
        // Every element and property is editable, so the property name passed by the viewer is
        // never inspected.
        return true;
    }

    @Override
    public Object getValue(Object element, String property)
    {
        // The cast assumes the viewer was given an OutlineLabelProvider, so the cell editor starts
        // from exactly the text shown in the tree.
        OutlineLabelProvider labelProvider = (OutlineLabelProvider) treeViewer.getLabelProvider();
        return labelProvider.getText(element);
    }

    @Override
    public void modify(Object element, String property, Object value)
    {
        TreeItem treeItem = (TreeItem) element;
        TestonaTreeItemEditPart item = (TestonaTreeItemEditPart) treeItem.getData();
        TransactionalEditingDomain domain = ModelHelper.getEditingDomain(DiagramHelper.getModelElementByEditPart(
                item, com.zalnono.testona.TreeItem.class));
        // With no domain or command stack the edit is dropped silently and the model keeps its old
        // name.
        if (domain != null && domain.getCommandStack() != null)
        {
            RenameItemCommand renameCmd = new RenameItemCommand(domain, DiagramHelper.getModelElementByEditPart(item,
                    com.zalnono.testona.TreeItem.class), (String) value);
            ModelHelper.executeEMFCommand(domain, renameCmd);
        }
    }
}
