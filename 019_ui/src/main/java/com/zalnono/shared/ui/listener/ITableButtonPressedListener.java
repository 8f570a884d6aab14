/*
 * Callbacks for table button cells: an element's button, or the add button.
 */
package com.zalnono.shared.ui.listener;

import org.eclipse.jface.viewers.Viewer;

public interface ITableButtonPressedListener {

	public void pressed(Viewer viewer, Object element);

	public void addPressed(Viewer viewer);
}
