/*
 * Measures and paints one grid cell's content array: its height at a given column width, its
 * preferred width, and its drawing.
 */
package com.zalnono.testona.utilities.ui.grid;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

public interface ITestonaGridCellRenderer {

  int getHeight(GC gc, Object[] content, int columnWidth);

  int getBestWidth(GC gc, Object[] content);

  void drawCell(GC gc, Rectangle area, Object[] content, boolean selected);
}
