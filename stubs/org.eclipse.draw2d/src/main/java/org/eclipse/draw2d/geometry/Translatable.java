/*
 * Stand-in for Draw2d's geometry.Translatable, written for this project: what coordinate
 * conversions between figures move and scale.
 */
package org.eclipse.draw2d.geometry;

public interface Translatable {

	void performTranslate(int dx, int dy);

	void performScale(double factor);
}
