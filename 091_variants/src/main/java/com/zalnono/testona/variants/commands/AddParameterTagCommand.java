/*
 * Recording command that attaches a parameter tag to the tree item with the given id, found by
 * scanning the top-level edit parts of the editor diagram. If the item already has a "Parameter"
 * tag, the new tag's content is merged into that tag, which is detached and attached again.
 * Otherwise the new tag is added as it is. Only the first matching item is changed, and if no item
 * matches the model is left untouched.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.variants.variant.tag.ParameterTag;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;

public class AddParameterTagCommand extends RecordingCommand
{

    private ITestonaEditor editor;
    private ParameterTag newPTag;
    /**
     * Filled during execution with the item's existing Parameter tag, or null when the item had
     * none.
     */
    private ParameterTag pTag;
    private int treeItemId;

    public AddParameterTagCommand(ITestonaEditor editor, ParameterTag newPTag, int treeItemId)
    {
        super(editor.getEditingDomain(), "Add ParameterTag");
        this.editor = editor;
        this.newPTag = newPTag;
        this.treeItemId = treeItemId;
    }

    @Override
    protected void doExecute()
    {

        List<?> treeParts = editor.getTestonaDiagram().getDiagramEditPart().getChildren();

        for (Object child : treeParts)
        {
            TreeItem treeItem = DiagramHelper
                    .getModelElementByEditPart(child, TreeItem.class);

            if (treeItem.getId() == treeItemId)
            {
                pTag = (ParameterTag) treeItem.getTagByType("Parameter");
                if (pTag != null)
                {
                    treeItem.removeTag(pTag);
                    pTag.mergeTags(newPTag);
                    treeItem.addTag(pTag);
                }
                else
                {
                    treeItem.addTag(newPTag);
                }
                // Ids are treated as unique, so scanning stops at the first match.
                break;
            }
        }
    }
}
