/*
 * Stand-in for Draw2d's ScalableFigure, written for this project: a figure that zooms its
 * children.
 */
package org.eclipse.draw2d;

public interface ScalableFigure extends IFigure {

	double getScale();

	void setScale(double scale);
}
