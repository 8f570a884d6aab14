package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.diagram.coloring.tag.TagFactory;

import java.util.Collection;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The command to edit the coloring of multiple elements.
 * 
 */
public class MultiEditColoringCommand extends RecordingCommand {

	/** the tree items whose coloring to edit */
	private final Collection<? extends GlobalSuperType> gsts;
	/** the new color to color with */
	private final int color;
	/** the new alpha value to color with */
	private final int alpha;

	/**
	 * Constructs a new {@link MultiEditColoringCommand}.
	 * 
	 * @param domain
	 *            the domain to execute the command with
	 * @param gsts
	 *            the tree items to color
	 * @param color
	 *            the new color to color with
	 * @param alpha
	 *            the new alpha value to color with
	 */
	public MultiEditColoringCommand(TransactionalEditingDomain domain, Collection<? extends GlobalSuperType> gsts,
			int color, int alpha) {
		super(domain, "Edit Coloring");
		this.gsts = gsts;
		this.color = color;
		this.alpha = alpha;
	}

	@Override
	protected void doExecute() {
		// The collection itself must be non-null. The per-item logic mirrors EditColoringCommand,
		// so keep both in step.
		for (GlobalSuperType gst : gsts) {
			if (gst == null) {
				continue;
			}
			// Each item gets its own tag instance, and one tag is never shared between items.
			ColoringApproachTag tag = (ColoringApproachTag) gst.getTagByType("Coloring");
			boolean addTagFlag = (tag == null);
			if (addTagFlag) {
				tag = TagFactory.eINSTANCE.createColoringApproachTag();
			}
			// The same range checks apply to every item. For example, color -1 with alpha 128 sets
			// only alpha on all of them.
			if (color > -1 && color < ColoringApproachTag.INVALID_COLOR_BOUND) {
				tag.setColor(color);
			}
			if (alpha > -1 && alpha < 256) {
				tag.setAlpha(alpha);
			}
			if (addTagFlag) {
				gst.addTag(tag);
			}
		}
	}

}
