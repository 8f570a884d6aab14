/*
 * Stand-in for Draw2d's Panel, written for this project: an opaque container figure.
 */
package org.eclipse.draw2d;

public class Panel extends Figure {

	public Panel() {
		setOpaque(true);
	}
}
