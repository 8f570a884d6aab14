/*
 * Removes the requirements of one IndieModule from a TestonaObject via
 * TagUtils.removeRequirements, inside a RecordingCommand so the removal is one undoable
 * transaction.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.utils.TagUtils;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RemoveAllRequirementsCommand extends RecordingCommand {
    private final TestonaObject testonaObj;
    private final IndieModule indieModule;

    public RemoveAllRequirementsCommand(TransactionalEditingDomain domain, TestonaObject testonaObj, IndieModule indieModule) {
        super(domain);
        this.testonaObj = testonaObj;
        this.indieModule = indieModule;
    }

    @Override
    protected void doExecute() {
        // This is the TestonaObject/IndieModule overload; RemoveRequirementsCommand uses the one
        // taking a GlobalSuperType and a requirement collection.
        TagUtils.removeRequirements(testonaObj, indieModule);
    }
}
