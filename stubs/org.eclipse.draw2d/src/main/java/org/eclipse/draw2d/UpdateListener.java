/*
 * Stand-in for Draw2d's UpdateListener, written for this project: told when an update manager
 * validates and repaints its figures.
 */
package org.eclipse.draw2d;

import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;

public interface UpdateListener {

	void notifyPainting(Rectangle damage, Map dirtyRegions);

	void notifyValidating();
}
