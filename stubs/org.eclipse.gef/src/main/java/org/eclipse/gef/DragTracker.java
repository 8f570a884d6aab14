/*
 * Stand-in for GEF's DragTracker, written for this project: the tool an edit part hands the
 * selection tool to handle a press on it until the button is released.
 */
package org.eclipse.gef;

public interface DragTracker extends Tool {
}
