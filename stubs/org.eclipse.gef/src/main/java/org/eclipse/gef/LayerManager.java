/*
 * Stand-in for GEF's LayerManager, written for this project: gives a viewer's layers by key; the
 * root edit part registers itself as one under ID.
 */
package org.eclipse.gef;

import org.eclipse.draw2d.IFigure;

public interface LayerManager {

	Object ID = LayerManager.class;

	IFigure getLayer(Object key);
}
