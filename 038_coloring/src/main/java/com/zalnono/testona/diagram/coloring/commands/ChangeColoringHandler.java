package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.swt.graphics.RGB;

/**
 * Launches commands to interact with the coloring of tree items.
 * 
 */
public class ChangeColoringHandler {

	/**
	 * Colors a single tree item with the given color and alpha value.
	 * 
	 * @param editingDomain
	 *            the editing domain to execute the command with
	 * @param gst
	 *            the tree item to color
	 * @param rgb
	 *            the RGB values to color with
	 * @param alpha
	 *            the alpha value
	 */
	public void setColoring(TransactionalEditingDomain editingDomain, GlobalSuperType gst, RGB rgb, int alpha) {
		int color;
		// The edit commands skip a color of -1, so a null RGB changes only the alpha. An existing
		// color is kept, and a new tag keeps the factory default.
		if (rgb == null) {
			// a value of -1 signals an undefined color
			color = -1;
		} else {
			// This converts the RGB into the single int the tag stores. The commands apply it only
			// if it is below INVALID_COLOR_BOUND.
			Integer colorInt = FigureUtilities.RGBToInteger(rgb);
			color = colorInt.intValue();
		}
		ModelHelper.executeEMFCommand(editingDomain, new EditColoringCommand(editingDomain, gst, color, alpha));
	}

	/**
	 * Colors a multitude of tree items with the given color and alpha value.
	 * 
	 * @param editingDomain
	 *            the editing domain to execute the command with
	 * @param gsts
	 *            the tree items to color
	 * @param rgb
	 *            the RGB values to color with
	 * @param alpha
	 *            the alpha value
	 */
	public void setColoring(TransactionalEditingDomain editingDomain, Collection<? extends GlobalSuperType> gsts,
			RGB rgb, int alpha) {
		int color;
		// This null-to-minus-one mapping is repeated in the single-item overload and in
		// CompoundColoringHandler, so all three must stay in step.
		if (rgb == null) {
			// a value of -1 signals an undefined color
			color = -1;
		} else {
			Integer colorInt = FigureUtilities.RGBToInteger(rgb);
			color = colorInt.intValue();
		}
		// The whole collection goes into one recording command, so a single undo reverts every
		// item.
		ModelHelper.executeEMFCommand(editingDomain, new MultiEditColoringCommand(editingDomain, gsts, color, alpha));
	}

	/**
	 * Removes all colors from a single tree item.
	 * 
	 * @param editingDomain
	 *            the editing domain to execute the command with
	 * @param gst
	 *            the tree item whose coloring to remove
	 */
	public void removeColoring(TransactionalEditingDomain editingDomain, GlobalSuperType gst) {
		ModelHelper.executeEMFCommand(editingDomain, new RemoveColoringCommand(editingDomain, gst));
	}

	/**
	 * removes all colors from a multitude of tree items.
	 * 
	 * @param editingDomain
	 *            the editing domain to execute the command with
	 * @param gsts
	 *            the tree items whose colors to remove
	 */
	public void removeColoring(TransactionalEditingDomain editingDomain, Collection<? extends GlobalSuperType> gsts) {
		// The multi remove command accepts null elements. They will be ignored.
		ModelHelper.executeEMFCommand(editingDomain, new MultiRemoveColoringCommand(editingDomain, gsts));
	}

}
