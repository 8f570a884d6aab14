/*
 * Stand-in for Draw2d's PositionConstants, written for this project: alignment and compass
 * directions as bit flags.
 */
package org.eclipse.draw2d;

public interface PositionConstants {

	int NONE = 0;

	int LEFT = 1;

	int CENTER = 2;

	int RIGHT = 4;

	int TOP = 8;

	int MIDDLE = 16;

	int BOTTOM = 32;

	int NORTH = 1;

	int SOUTH = 4;

	int WEST = 8;

	int EAST = 16;

	int NORTH_EAST = NORTH | EAST;

	int NORTH_WEST = NORTH | WEST;

	int SOUTH_EAST = SOUTH | EAST;

	int SOUTH_WEST = SOUTH | WEST;
}
