package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;

import java.util.Collection;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The command used for removing coloring from multiple elements.
 * 
 */
public class MultiRemoveColoringCommand extends RecordingCommand {

	/** the tree items to remove coloring from */
	private final Collection<? extends GlobalSuperType> gsts;

	/**
	 * Constructs a new {@link MultiRemoveColoringCommand}.
	 * 
	 * @param domain
	 *            the editing domain to execute the command with
	 * @param gsts
	 *            the tree items to remove coloring from
	 */
	public MultiRemoveColoringCommand(TransactionalEditingDomain domain, Collection<? extends GlobalSuperType> gsts) {
		super(domain, "Remove Coloring");
		this.gsts = gsts;
	}

	@Override
	protected void doExecute() {
		// A null collection throws here, while null elements are skipped below.
		for (GlobalSuperType gst : gsts) {
			if (gst == null) {
				continue;
			}
			Tag tag = gst.getTagByType("Coloring");
			if (tag == null) {
				continue;
			}
			// At most one "Coloring" tag is removed per item, and items without one are left as
			// they are.
			gst.removeTag(tag);
		}
	}

}
