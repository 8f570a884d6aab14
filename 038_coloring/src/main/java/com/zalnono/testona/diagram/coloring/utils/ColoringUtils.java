/*
 * Lightens SWT colours by moving each red, green and blue channel part way toward 255, for a bare
 * RGB or for a new Color on the default display.
 */
package com.zalnono.testona.diagram.coloring.utils;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public final class ColoringUtils {

	/**
	 * ColoringUtils should be used as a static utility class.
	 */
	private ColoringUtils() {}

	public static Color getLightUpColor(Color c, float nAmount) {
		return new Color(Display.getDefault(), getLightUpColor(c.getRGB(), nAmount));
	}

	public static RGB getLightUpColor(RGB c, float nAmount) {
		return new RGB(getLightUpChannel(c.red, nAmount),
				getLightUpChannel(c.green, nAmount),
				getLightUpChannel(c.blue, nAmount));
	}

	private static int getLightUpChannel(int n, float nAmount) {
		// Linear blend toward white: nAmount 0 keeps n, 1 gives 255; for n=100 and nAmount=0.5,
		// (155*0.5)+100 = 177.5, which rounds to 178.
		return Math.round((255-n)*nAmount+n);
	}
}
