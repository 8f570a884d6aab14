/*
 * Stand-in for GMF's MapModeUtil (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project: the map
 * mode of a figure. This program's diagrams are measured in pixels, so every figure has the identity map mode.
 */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Translatable;

public class MapModeUtil {

	/** The map mode whose logical units are pixels. */
	public static final IMapMode IDENTITY_MM = new IMapMode() {

		public int LPtoDP(int logicalUnit) {
			return logicalUnit;
		}

		public int DPtoLP(int deviceUnit) {
			return deviceUnit;
		}

		public Translatable LPtoDP(Translatable t) {
			return t;
		}

		public Translatable DPtoLP(Translatable t) {
			return t;
		}
	};

	private MapModeUtil() {
		super();
	}

	public static IMapMode getMapMode(IFigure figure) {
		return IDENTITY_MM;
	}

	public static IMapMode getMapMode() {
		return IDENTITY_MM;
	}
}
