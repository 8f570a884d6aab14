/*
 * Stand-in for GEF's tools.CellEditorLocator, written for this project: places a direct-edit cell
 * editor.
 */
package org.eclipse.gef.tools;

import org.eclipse.jface.viewers.CellEditor;

public interface CellEditorLocator {

	void relocate(CellEditor celleditor);
}
