/*
 * Stand-in for GMF's IMapMode (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this project: converts
 * between logical (model) and device (pixel) units.
 */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

import org.eclipse.draw2d.geometry.Translatable;

public interface IMapMode {

	int LPtoDP(int logicalUnit);

	int DPtoLP(int deviceUnit);

	Translatable LPtoDP(Translatable t);

	Translatable DPtoLP(Translatable t);
}
