package com.zalnono.testona.diagram.coloring.manager;

import org.eclipse.emf.ecore.EObject;

/**
 * Holds information about the color (int) and alpha value (transparence) for a
 * specific Coloring. (Coloring Model)
 */
public interface IColoring extends EObject{

	/**
	 * Returns the color for this Coloring.
	 * @return The color for this Coloring.
	 */
	public int getColor();
	
	/**
	 * Returns the alpha value for this Coloring.
	 * @return The alpha value for this Coloring.
	 */
	public int getAlpha();
}
