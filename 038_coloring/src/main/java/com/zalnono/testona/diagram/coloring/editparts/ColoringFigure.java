package com.zalnono.testona.diagram.coloring.editparts;

import org.eclipse.draw2d.RectangleFigure;

/**
 * Superclass for Figures added by the Coloring manager to the CTE diagram.
 */
public class ColoringFigure extends RectangleFigure {

	/**
	 * The "zoom" factor of the diagram.
	 */
	double scale = 1.0;
	
	/**
	 * True if the bounds of this Figure have to be recalculated.
	 * It's used to preform lazy evaluation.
	 */
	protected boolean invalidBounds = true;
	
	/**
	 * Set the scale of the this figure. Used to calculate size of the figure.
	 * @param scale Scale.
	 */
	public void setScale(double scale) {
		this.scale = scale;
		// Changing the scale changes the figure's size in diagram units, so the cached bounds must
		// be recomputed.
		invalidateBounds();
	}

	/**
	 * Invalidates this Figure. It does not change the size of the figure 
	 * (will only happen when the figure is drawn) but this will force a 
	 * repaint of the Figure, which will recalculate the bounds of the figure.
	 */
	public void invalidateBounds() {
		invalidBounds = true;
		// The flag only marks the bounds as stale. The actual recalculation happens during the
		// next layout.
		invalidate();
	}
	
	/**
	 * Cleans up after itself.
	 */
	public void dispose() {		
		// to override
	}
}
