package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.diagram.coloring.tag.TagFactory;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The command to edit the coloring of an element.
 * <p>
 * Automatically determines if the coloring is newly created or edited.
 * 
 */
public class EditColoringCommand extends RecordingCommand {

	/** the tree item whose coloring to edit */
	private final GlobalSuperType gst;
	/** the new RGB values for the new color */
	private final int color;
	/** the new alpha value for the new color */
	private final int alpha;

	/**
	 * Constructs a new {@link EditColoringCommand}.
	 * 
	 * @param domain
	 *            the editing domain to execute the command with
	 * @param gst
	 *            the tree item whose coloring to edit
	 * @param color
	 *            the new RGB values for the new color
	 * @param alpha
	 *            the new alpha value for the new color
	 */
	public EditColoringCommand(TransactionalEditingDomain domain, GlobalSuperType gst, int color, int alpha) {
		super(domain, "Edit Coloring");
		this.gst = gst;
		this.color = color;
		this.alpha = alpha;
	}

	@Override
	protected void doExecute() {
		// A null item makes the command a no-op instead of failing inside the transaction.
		if (gst == null) {
			return;
		}
		ColoringApproachTag tag = (ColoringApproachTag) gst.getTagByType("Coloring");
		// Remember whether the tag is new, because it is attached only after its values are set.
		boolean addTagFlag = (tag == null);
		if (addTagFlag) {
			tag = TagFactory.eINSTANCE.createColoringApproachTag();
		}
		// A color of -1 or out of range leaves an existing color unchanged. A new tag keeps its
		// factory default.
		if (color > -1 && color < ColoringApproachTag.INVALID_COLOR_BOUND) {
			tag.setColor(color);
		}
		// Alpha is applied only in 0..255, and -1 means keep the current value.
		if (alpha > -1 && alpha < 256) {
			tag.setAlpha(alpha);
		}
		// Attaching after configuring means the item receives a fully set tag in a single add.
		if (addTagFlag) {
			gst.addTag(tag);
		}
	}

}
