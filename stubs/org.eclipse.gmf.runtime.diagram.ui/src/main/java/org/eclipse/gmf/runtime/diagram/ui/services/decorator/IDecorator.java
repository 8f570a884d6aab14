/*
 * Stand-in for GMF's IDecorator (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: shows
 * decorations on its target.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecorator {

	void activate();

	void deactivate();

	/**
	 * Shows the decorations that the target's current state calls for.
	 */
	void refresh();
}
