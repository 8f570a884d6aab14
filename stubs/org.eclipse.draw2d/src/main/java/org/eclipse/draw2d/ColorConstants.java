/*
 * Stand-in for Draw2d's ColorConstants, written for this project: the shared colours the code
 * names.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public interface ColorConstants {

	Color white = new Color(255, 255, 255);

	Color lightGray = new Color(192, 192, 192);

	Color black = new Color(0, 0, 0);

	Color blue = new Color(0, 0, 255);

	Color menuForeground = systemColor(SWT.COLOR_WIDGET_FOREGROUND);

	private static Color systemColor(int id) {
		return Display.getDefault().getSystemColor(id);
	}
}
