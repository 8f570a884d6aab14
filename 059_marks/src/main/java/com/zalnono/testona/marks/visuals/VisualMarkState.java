/*
 * Visual mark states with two ways to combine them. And is strict: DontKnow wins and any
 * disagreement gives Mixed. Or ranks Mixed over Marked over DontKnow over DontCare over NoMark.
 */
package com.zalnono.testona.marks.visuals;

/**
 * State of a mark in the visualization, with operations to combine states.
 */
public enum VisualMarkState {
	DontKnow, Marked, DontCare, Mixed, NoMark;
	
	public static VisualMarkState and(VisualMarkState a, VisualMarkState b) {
		if (a == DontKnow || b == DontKnow)
			return DontKnow;
		else if (a != b)
			return Mixed;
		else
			return a;
	}

	public VisualMarkState and(VisualMarkState a) {
		return VisualMarkState.and(a, this);
	}

	public static VisualMarkState or(VisualMarkState a, VisualMarkState b) {
		if (a == Mixed || b == Mixed)
			return Mixed;
		else if (a == Marked || b == Marked)
			return Marked;
		else if (a == DontKnow || b == DontKnow)
			return DontKnow;
		else if (a == DontCare || b == DontCare)
			return DontCare;
		else
			return a;
	}

	/**
	 * Both combinations are symmetric, so passing this as the second operand gives the same result
	 * as passing it first.
	 */
	public VisualMarkState or(VisualMarkState a) {
		return VisualMarkState.or(a, this);
	}

}
