/*
 * Recording command that adds a variant to the variant list tag of the editor's Testona object.
 * The first time a variant is added, no list tag exists yet, so the command creates one and
 * attaches it to that object.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.TagFactory;
import com.zalnono.testona.variants.variant.tag.VariantListTag;

import org.eclipse.emf.transaction.RecordingCommand;

public class AddVariantCommand extends RecordingCommand
{

    private Variant variant;
    private ITestonaEditor editor;

    public AddVariantCommand(ITestonaEditor editor, Variant variant)
    {
        super(editor.getEditingDomain(), "Add variant");
        this.variant = variant;
        this.editor = editor;
    }

    @Override
    protected void doExecute()
    {
        VariantListTag tag = VariantTagManager.getVariantListTag(editor);

        // No list yet: create one holding only this variant and attach it to the object, so later
        // additions take the else branch.
        if (tag == null)
        {
            VariantListTag varListTag = TagFactory.eINSTANCE.createVariantListTag();
            varListTag.addVariant(variant);
            editor.getTestonaObject().addTag(varListTag);
        }
        else
        {
            tag.addVariant(variant);
        }
    }
}
