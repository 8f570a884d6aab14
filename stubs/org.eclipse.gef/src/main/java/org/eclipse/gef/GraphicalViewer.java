/*
 * Stand-in for GEF's GraphicalViewer, written for this project: an edit part viewer whose edit
 * parts are shown by figures.
 */
package org.eclipse.gef;

public interface GraphicalViewer extends EditPartViewer {
}
