/*
 * Stand-in for GEF's LayerConstants, written for this project: the keys of a root edit part's
 * layers.
 */
package org.eclipse.gef;

public interface LayerConstants {

	String PRIMARY_LAYER = "Primary Layer"; //$NON-NLS-1$

	String CONNECTION_LAYER = "Connection Layer"; //$NON-NLS-1$

	String PRINTABLE_LAYERS = "Printable Layers"; //$NON-NLS-1$

	String SCALABLE_LAYERS = "Scalable Layers"; //$NON-NLS-1$
}
