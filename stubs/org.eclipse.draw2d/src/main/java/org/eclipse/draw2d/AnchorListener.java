/*
 * Stand-in for Draw2d's AnchorListener, written for this project: told when an anchor's location
 * changes.
 */
package org.eclipse.draw2d;

public interface AnchorListener {

	void anchorMoved(ConnectionAnchor anchor);
}
