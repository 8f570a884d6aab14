/*
 * Stand-in for GMF's IDecoratorTarget (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: what a
 * decorator decorates (it adapts to the edit part, its view and element) and where decorations are added.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PositionConstants;

public interface IDecoratorTarget extends IAdaptable {

	/** Where on a shape a decoration goes. */
	final class Direction {

		public static final Direction CENTER = new Direction("CENTER", PositionConstants.CENTER); //$NON-NLS-1$

		public static final Direction NORTH = new Direction("NORTH", PositionConstants.NORTH); //$NON-NLS-1$

		public static final Direction SOUTH = new Direction("SOUTH", PositionConstants.SOUTH); //$NON-NLS-1$

		public static final Direction EAST = new Direction("EAST", PositionConstants.EAST); //$NON-NLS-1$

		public static final Direction WEST = new Direction("WEST", PositionConstants.WEST); //$NON-NLS-1$

		public static final Direction NORTH_EAST = new Direction("NORTH_EAST", PositionConstants.NORTH_EAST); //$NON-NLS-1$

		public static final Direction NORTH_WEST = new Direction("NORTH_WEST", PositionConstants.NORTH_WEST); //$NON-NLS-1$

		public static final Direction SOUTH_EAST = new Direction("SOUTH_EAST", PositionConstants.SOUTH_EAST); //$NON-NLS-1$

		public static final Direction SOUTH_WEST = new Direction("SOUTH_WEST", PositionConstants.SOUTH_WEST); //$NON-NLS-1$

		private final String name;

		private final int value;

		private Direction(String name, int value) {
			this.name = name;
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	void installDecorator(Object key, IDecorator decorator);

	IDecoration addDecoration(IFigure figure, Locator locator, boolean isVolatile);

	IDecoration addShapeDecoration(IFigure figure, Direction direction, int margin, boolean isVolatile);

	void removeDecoration(IDecoration decoration);
}
