/*
 * Wraps TagUtils.addOrRemoveRequirements for one GlobalSuperType in an EMF RecordingCommand, so
 * its model changes run inside the editing domain's write transaction and are recorded for undo
 * when executed through the domain's command stack.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.utils.TagUtils;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class AddOrRemoveRequirementsCommand extends RecordingCommand {

    final GlobalSuperType gst;
    final Collection<IndieRequirement> indieRequirements;

    public AddOrRemoveRequirementsCommand(TransactionalEditingDomain domain, GlobalSuperType gst, IndieRequirement indieReq) {
        // A single requirement becomes a fixed-size one-element list, so both constructors share
        // the collection path.
        this(domain, gst, Arrays.asList(indieReq));
    }
    public AddOrRemoveRequirementsCommand(TransactionalEditingDomain domain, GlobalSuperType gst, Collection<IndieRequirement> indieRequirements) {
        super(domain);
        this.gst = gst;
        this.indieRequirements = indieRequirements;
    }

    @Override
    protected void doExecute() {
        TagUtils.addOrRemoveRequirements(gst, indieRequirements);
    }
}
