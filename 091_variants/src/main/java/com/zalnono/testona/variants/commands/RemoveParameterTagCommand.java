/*
 * Recording command that removes a named parameter from the "Parameter" tag of the tree item with
 * the given id, searching the top-level edit parts of the diagram. For a merged tag, only the
 * entry for that parameter name is removed and the tag stays on the item. For an unmerged tag, the
 * whole tag is detached. The item's display name is then cut back to the part before ":=", which
 * drops the shown value.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.variants.variant.tag.ParameterTag;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;

public class RemoveParameterTagCommand extends RecordingCommand
{

    private ITestonaEditor editor;
    private ParameterTag pTag;
    private int treeItemId;
    private String parameterName;
    /**
     * Separator between an item's base name and the parameter value appended to it, as built by
     * RenameTreeItemCommand.
     */
    private final String DELIMITER = ":=";

    public RemoveParameterTagCommand(ITestonaEditor editor, String parameterName,
            int treeItemId)
    {
        super(editor.getEditingDomain(), "Remove ParameterTag");
        this.editor = editor;
        this.parameterName = parameterName;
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

                // Precondition: the matched item carries a Parameter tag, because pTag is used
                // without a null check.
                if (pTag.isMerged())
                {
                    ((ParameterTag) treeItem.getTagByType("Parameter"))
                    .removeMergedTag(parameterName);
                }
                else treeItem.removeTag(pTag);

                if (treeItem.getName().contains(DELIMITER))
                {
                    // Example: "Speed:= 50km/h" becomes "Speed"; a name without ":=" is left
                    // unchanged.
                    treeItem.setName(treeItem.getName().substring(0, treeItem.getName()
                            .indexOf(DELIMITER)));
                }
                break;
            }
        }
    }

}
