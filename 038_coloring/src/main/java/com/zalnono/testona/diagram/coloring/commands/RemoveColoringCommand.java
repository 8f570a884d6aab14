package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The command used for removing coloring from an element.
 * 
 */
public class RemoveColoringCommand extends RecordingCommand {

	/** the tree item to remove coloring from */
	private final GlobalSuperType gst;

	/**
	 * Constructs a {@link RemoveColoringCommand}.
	 * 
	 * @param domain
	 *            the editing domain to execute the command with
	 * @param gst
	 *            the tree item to remove coloring from
	 */
	public RemoveColoringCommand(TransactionalEditingDomain domain, GlobalSuperType gst) {
		super(domain, "Remove Coloring");
		this.gst = gst;
	}

	@Override
	protected void doExecute() {
		// A null item or a missing tag makes the command a no-op rather than an error.
		if (gst == null) {
			return;
		}
		Tag tag = gst.getTagByType("Coloring");
		if (tag == null) {
			return;
		}
		// Only one tag is removed. The commands in this package add a "Coloring" tag only when
		// none exists.
		gst.removeTag(tag);
	}

}
