/*
 * Stand-in for GMF's GCUtilities (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project.
 */
package org.eclipse.gmf.runtime.draw2d.ui.graphics;

public class GCUtilities {

	private GCUtilities() {
		super();
	}

	/**
	 * @return true: SWT on GTK draws with Cairo, which offers the advanced graphics (alpha, antialias, paths)
	 */
	public static boolean supportsAdvancedGraphics() {
		return true;
	}
}
