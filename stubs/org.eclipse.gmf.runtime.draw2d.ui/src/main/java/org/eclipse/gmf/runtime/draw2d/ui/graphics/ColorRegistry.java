/*
 * Stand-in for GMF's draw2d.ui ColorRegistry (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project:
 * one shared SWT colour per RGB value, made on the display on first use.
 */
package org.eclipse.gmf.runtime.draw2d.ui.graphics;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ColorRegistry {

	private static final ColorRegistry INSTANCE = new ColorRegistry();

	private final Map<RGB, Color> colors = new HashMap<>();

	protected ColorRegistry() {
		super();
	}

	public static ColorRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized Color getColor(RGB rgb) {
		if (rgb == null) {
			return null;
		}
		Color color = colors.get(rgb);
		if (color == null || color.isDisposed()) {
			color = new Color(Display.getDefault(), rgb);
			colors.put(rgb, color);
		}
		return color;
	}

	/**
	 * @param color a colour as stored in the notation model (see FigureUtilities.integerToRGB)
	 */
	public Color getColor(int color) {
		return getColor(new RGB(color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF));
	}
}
