/*
 * Stand-in for GMF's IPrimaryEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: marks
 * the edit parts of top shapes and connections.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

public interface IPrimaryEditPart {
}
