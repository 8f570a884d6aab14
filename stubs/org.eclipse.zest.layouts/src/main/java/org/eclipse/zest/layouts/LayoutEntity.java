/*
 * Stand-in for Zest's org.eclipse.zest.layouts.LayoutEntity, written for this project: a node as
 * a layout algorithm sees it.
 */
package org.eclipse.zest.layouts;

/**
 * A node as a layout algorithm sees it: its bounds, which the algorithm may change.
 */
public interface LayoutEntity {

	double getXInLayout();

	double getYInLayout();

	double getWidthInLayout();

	double getHeightInLayout();

	void setLocationInLayout(double x, double y);

	void setSizeInLayout(double width, double height);
}
