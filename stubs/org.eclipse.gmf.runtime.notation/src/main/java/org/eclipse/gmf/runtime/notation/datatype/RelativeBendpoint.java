/*
 * Stand-in for the GMF notation model (bundle org.eclipse.gmf.runtime.notation), which no registry serves: a working
 * EMF model of only the classes and features that the project's code and diagram files use. Not the library's code.
 */

package org.eclipse.gmf.runtime.notation.datatype;

/**
 * A bend point of an edge, kept as its offsets from the edge's source and from its target. A new one lies on both.
 */
public class RelativeBendpoint {

	private final int sourceX;

	private final int sourceY;

	private final int targetX;

	private final int targetY;

	/**
	 * Creates a bend point with all four offsets 0.
	 */
	public RelativeBendpoint() {
		this(0, 0, 0, 0);
	}

	/**
	 * Creates a bend point with the given offsets from the source and from the target.
	 */
	public RelativeBendpoint(int sourceX, int sourceY, int targetX, int targetY) {
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public int getSourceX() {
		return sourceX;
	}

	public int getSourceY() {
		return sourceY;
	}

	public int getTargetX() {
		return targetX;
	}

	public int getTargetY() {
		return targetY;
	}

	/**
	 * Bend points are values: two are equal when their four offsets are.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof RelativeBendpoint)) {
			return false;
		}
		RelativeBendpoint other = (RelativeBendpoint) object;
		return sourceX == other.sourceX && sourceY == other.sourceY && targetX == other.targetX && targetY == other.targetY;
	}

	public int hashCode() {
		return ((sourceX * 31 + sourceY) * 31 + targetX) * 31 + targetY;
	}

}
