/*
 * Stand-in for Zest's org.eclipse.zest.layouts.LayoutRelationship, written for this project: a
 * connection as a layout algorithm sees it.
 */
package org.eclipse.zest.layouts;

/**
 * A connection as a layout algorithm sees it: its two ends.
 */
public interface LayoutRelationship {

	LayoutEntity getSourceInLayout();

	LayoutEntity getDestinationInLayout();
}
