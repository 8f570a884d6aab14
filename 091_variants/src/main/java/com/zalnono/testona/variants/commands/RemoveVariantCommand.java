/*
 * Recording command that deletes a named variant and removes its id from every node tagged with
 * it. It gathers the tagged nodes from all test items under the active editor's test element,
 * except the editor's own test element, and from the root node of the editor's tree. Each of those
 * nodes loses the id, and a node left with no ids loses its Variant tag. Only then is the variant
 * removed from the list, and the list tag itself is removed once it is empty. If the editor's
 * object has no VariantsList tag, the command does nothing.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;

public class RemoveVariantCommand extends RecordingCommand
{

    private String name;
    private ITestonaEditor editor;

    public RemoveVariantCommand(ITestonaEditor editor, String name)
    {
        super(editor.getEditingDomain(), "Remove Variant");
        this.editor = editor;
        this.name = name;
    }

    /**
     * Expects gst to carry a Variant tag. The variant id is resolved through the list tag, so the
     * variant must still be in that list when this runs. A tag left with no ids is removed rather
     * than kept empty.
     */
    private void removeFromGst(GlobalSuperType gst, Variant variant)
    {
        VariantTag tag = (VariantTag) gst.getTagByType("Variant");

        String variantId = VariantTagManager.getVariantListTag(editor).getVariantId(variant);

        if (tag.containsVariantId(variantId))
        {
            tag.removeVariantWithId(variantId);
            if (tag.getVariantIds().size() == 0)
            {
                gst.removeTag(tag);
            }
        }
    }

    @Override
    protected void doExecute()
    {
        if (editor.getTestonaObject().getTagByType("VariantsList") != null)
        {
            VariantListTag tag = VariantTagManager.getVariantListTag(editor);
            Variant variant = tag.getVariant(name);

            // Shared accumulator that is filled by every getVariantNodes call below.
            ArrayList<GlobalSuperType> temp = new ArrayList<GlobalSuperType>();

            List<TestItem> testItems = ModelHelper.getAllTestChildren(VariantsManagersManager
                    .getInstance().getActiveEditor().getTestonaObject().getTestElement());
            // The editor's own test element is taken out here; its tree is scanned from the root
            // node below instead.
            testItems.remove(editor.getTestonaObject().getTestElement());

            for (TestItem item : testItems)
            {
                VariantTagManager.getVariantNodes(item, temp);
            }

            VariantTagManager.getVariantNodes(editor.getTestonaObject().getTree().getRootNode(),
                    temp);

            for (GlobalSuperType gst : temp)
            {
                removeFromGst(gst, variant);
            }

            // Must come after the loop, because removeFromGst looks up the variant id through this
            // same list tag.
            tag.removeVariant(variant);

            if (tag.getVariants().size() == 0)
            {
                editor.getTestonaObject().removeTag(tag);
            }
        }
    }
}
