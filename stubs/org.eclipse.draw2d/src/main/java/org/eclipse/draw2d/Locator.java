/*
 * Stand-in for Draw2d's Locator, written for this project: places one figure, as a
 * DelegatingLayout asks it to.
 */
package org.eclipse.draw2d;

public interface Locator {

	void relocate(IFigure target);
}
