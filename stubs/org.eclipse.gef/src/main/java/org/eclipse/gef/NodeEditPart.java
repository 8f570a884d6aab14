/*
 * Stand-in for GEF's NodeEditPart, written for this project: an edit part that gives the anchors
 * of its connections.
 */
package org.eclipse.gef;

import org.eclipse.draw2d.ConnectionAnchor;

public interface NodeEditPart extends GraphicalEditPart {

	ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection);

	ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection);
}
