package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.diagram.coloring.tag.TagFactory;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * The command to add a coloring.
 * <p>
 * Already checks if the element itself has a coloring. If so, does nothing.
 * 
 */
public class AddColoringCommand extends RecordingCommand {

	/** the tree item to add coloring to */
	private final TreeItem treeItem;
	/** the color for the coloring */
	private final int color;
	/** the alpha value for the coloring */
	private final int alpha;

	/**
	 * Constructs a new {@link AddColoringCommand}.
	 * 
	 * @param editingDomain
	 *            the editing domain to execute the command with
	 * @param treeItem
	 *            the tree item to add coloring to
	 * @param color
	 *            the color for the coloring
	 * @param alpha
	 *            the alpha value for the coloring
	 */
	public AddColoringCommand(TransactionalEditingDomain editingDomain, TreeItem treeItem, int color, int alpha) {
		super(editingDomain, "Add Coloring");
		this.treeItem = treeItem;
		this.color = color;
		this.alpha = alpha;
	}
	
	/*
	 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
	 */
	@Override
	protected void doExecute() {
		// An item that already has a "Coloring" tag is left untouched, so running this twice never
		// adds a second tag. Use EditColoringCommand to change an existing tag.
		if (treeItem.getTagByType("Coloring") != null) {
			return;
		}
		ColoringApproachTag tag = TagFactory.eINSTANCE.createColoringApproachTag();
		// Out-of-range values such as -1 are skipped rather than rejected, so the new tag keeps
		// its factory default for that attribute.
		if (color > -1 && color < ColoringApproachTag.INVALID_COLOR_BOUND) {
			tag.setColor(color);
		}
		// Alpha is applied only in the range 0..255.
		if (alpha > -1 && alpha < 256) {
			tag.setAlpha(alpha);
		}
		treeItem.addTag(tag);
	}

}
