/*
 * Reports a TestonaTreeItemEditPart as folded when its model TreeItem is collapsed and is not the
 * subtree root; every other element counts as unfolded.
 */
package com.zalnono.testona.part.outline;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.gef.EditPart;

class TestonaOutlineFoldProvider implements IFoldProvider
{
    @Override
    public boolean isFolded(Object element)
    {
        if (element instanceof TestonaTreeItemEditPart)
        {
            TreeItem item = DiagramHelper.getModelElementByEditPart(element, TreeItem.class);
            // The subtree root is never reported folded, matching OutlineFoldManager, which
            // re-expands it when the user collapses it.
            boolean isSubtreeRoot = item.getId() == DiagramHelper.getContainingEditor((EditPart) element).getTestonaDiagram().getSubtreeNodeID();
            if (item.isCollapsed() && !isSubtreeRoot)
            {
                return true;
            }
        }
        return false;
    }
}
