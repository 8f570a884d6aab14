/*
 * Recording command that removes one variant's id from a node's Variant tag and drops the tag once
 * no ids remain. The id is looked up in the editor's variant list tag. The editor diagram is
 * refreshed afterwards so the change becomes visible. If the node has no Variant tag, the command
 * only performs the refresh.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import org.eclipse.emf.transaction.RecordingCommand;

public class RemoveVariantFromNodeCommand extends RecordingCommand
{

    private Variant variant;
    private GlobalSuperType node;
    private final ITestonaEditor editor;

    /**
     * Instantiates a new recording command.
     *
     * @param editor
     *            the editor whose editing domain the command is executed in
     */
    public RemoveVariantFromNodeCommand(ITestonaEditor editor, Variant variant,
            GlobalSuperType node)
    {
        super(editor.getEditingDomain(), "Remove node to variant");
        this.editor = editor;
        this.variant = variant;
        this.node = node;
    }

    @Override
    protected void doExecute()
    {

        if (node.getTagByType("Variant") != null)
        {
            VariantTag tag = (VariantTag) node.getTagByType("Variant");

            VariantListTag listTag = VariantTagManager.getVariantListTag(editor);
            String variantId = listTag.getVariantId(variant);

            tag.removeVariantWithId(variantId);

            if (tag.getVariantIds().size() == 0)
            {
                // An empty Variant tag is removed, so membership checks only need to test whether
                // the tag is present.
                node.removeTag(tag);
            }
        }
        // Runs even when the node had no Variant tag and nothing changed.
        editor.getTestonaDiagram().refreshChildren();
    }

}
