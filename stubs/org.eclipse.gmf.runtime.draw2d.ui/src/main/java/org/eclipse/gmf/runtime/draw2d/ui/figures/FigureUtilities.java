/*
 * Stand-in for GMF's draw2d.ui FigureUtilities (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this
 * project: the conversion between SWT colours and the integers the notation model stores them as (red in the low
 * byte, then green, then blue).
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class FigureUtilities extends org.eclipse.draw2d.FigureUtilities {

	protected FigureUtilities() {
		super();
	}

	public static Integer RGBToInteger(RGB rgb) {
		if (rgb == null) {
			return null;
		}
		return Integer.valueOf((rgb.blue << 16) | (rgb.green << 8) | rgb.red);
	}

	public static RGB integerToRGB(Integer color) {
		if (color == null) {
			return null;
		}
		int c = color.intValue();
		return new RGB(c & 0xFF, (c >> 8) & 0xFF, (c >> 16) & 0xFF);
	}

	public static int colorToInteger(Color color) {
		return RGBToInteger(color.getRGB()).intValue();
	}
}
