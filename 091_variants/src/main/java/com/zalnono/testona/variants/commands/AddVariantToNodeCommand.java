/*
 * Recording command that makes a model node a member of a variant by storing the variant's id in
 * the node's "Variant" tag. The id is looked up in the variant list of the node's owning Testona
 * object, which is resolved once in the constructor. If that list tag is missing, an error is
 * logged and nothing changes. An existing tag receives the id only when the node is not already in
 * the variant; otherwise a new tag holding just this id is created. In every case that passes the
 * list check, the node's child ids and tags are updated afterwards.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.TagFactory;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class AddVariantToNodeCommand extends RecordingCommand
{

    private Variant variant;
    private final GlobalSuperType node;
    /**
     * Resolved from the node at construction time, not at execution time.
     */
    private final TestonaObject cteObj;

    /**
     * Instantiates a new recording command.
     *
     * @param domain
     *            the transactional editing domain in whose context the command
     *            is to be executed
     */
    public AddVariantToNodeCommand(TransactionalEditingDomain domain, Variant variant,
            GlobalSuperType node)
    {
        super(domain, "Add node to variant");
        this.variant = variant;
        this.node = node;
        cteObj = ModelHelper.getTestonaObject(node);
    }

    @Override
    protected void doExecute()
    {
        VariantListTag variantList = VariantTagManager.getVariantListTag(cteObj);
        if (variantList == null)
        {
            Logger.error("VariantsListTag not found in AddVariantToNodeCommand. "
                    + "This tag should be created automatically.");
            return;
        }

        if (node.getTagByType("Variant") != null)
        {
            // Prevents the same variant id from being stored twice on one node.
            if (!VariantTagManager.isVariantElement(node, variant))
            {
                String variantId = variantList.getVariantId(variant);
                ((VariantTag) node.getTagByType("Variant")).addVariantId(variantId);
            }
        }
        else
        {
            String variantId = variantList.getVariantId(variant);
            VariantTag varTag = TagFactory.eINSTANCE.createVariantTag();
            varTag.addVariantId(variantId);
            node.addTag(varTag);
        }
        // Runs even when the node was already a member and nothing was added.
        node.updateChildIdsAndTags();
    }

}
