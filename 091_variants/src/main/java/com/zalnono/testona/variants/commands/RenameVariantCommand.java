/*
 * Recording command that renames a variant from name to newName inside the VariantsList tag of the
 * given Testona object. If the object has no such tag, the command does nothing. The renaming
 * itself is done by renameVarinat on the list tag.
 */
package com.zalnono.testona.variants.commands;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.variants.variant.tag.VariantListTag;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RenameVariantCommand extends RecordingCommand
{

    private final TestonaObject cteObj;
    /**
     * Looked up when the command executes rather than at construction, so it refers to the tag
     * that is present at run time.
     */
    private VariantListTag varListTag;
    private String name;
    private String newName;

    public RenameVariantCommand(TransactionalEditingDomain domain, TestonaObject obj, String name,
            String newName)
    {
        super(domain, "Rename variant");
        cteObj = obj;
        this.name = name;
        this.newName = newName;
    }

    @Override
    protected void doExecute()
    {
        if (cteObj.getTagByType("VariantsList") != null)
        {
            varListTag = (VariantListTag) cteObj.getTagByType("VariantsList");
            varListTag.renameVarinat(name, newName);
        }
    }
}
