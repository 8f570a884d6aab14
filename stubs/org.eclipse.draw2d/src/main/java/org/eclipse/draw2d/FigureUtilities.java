/*
 * Stand-in for Draw2d's FigureUtilities, written for this project: text measurement on a shared
 * off-screen GC.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class FigureUtilities {

	private static Image image;

	private static GC gc;

	private static GC getGC() {
		if (gc == null || gc.isDisposed()) {
			image = new Image(Display.getDefault(), 1, 1);
			gc = new GC(image);
		}
		return gc;
	}

	/**
	 * The size of the text in the font, line breaks and tabs included.
	 */
	public static Dimension getTextExtents(String s, Font f) {
		GC g = getGC();
		g.setFont(f);
		return new Dimension(g.textExtent(s));
	}

	public static FontMetrics getFontMetrics(Font f) {
		GC g = getGC();
		g.setFont(f);
		return g.getFontMetrics();
	}
}
