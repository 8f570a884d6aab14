/*
 * Stand-in for Draw2d's DelegatingLayout, written for this project: each child is placed by the
 * Locator given as its constraint.
 */
package org.eclipse.draw2d;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;

public class DelegatingLayout extends AbstractLayout {

	private final Map<IFigure, Locator> constraints = new HashMap<>();

	@Override
	public Object getConstraint(IFigure child) {
		return constraints.get(child);
	}

	@Override
	public void setConstraint(IFigure child, Object constraint) {
		if (constraint instanceof Locator) {
			constraints.put(child, (Locator) constraint);
		} else {
			constraints.remove(child);
		}
	}

	@Override
	public void remove(IFigure child) {
		constraints.remove(child);
	}

	public void layout(IFigure container) {
		for (Object child : container.getChildren()) {
			Locator locator = constraints.get(child);
			if (locator != null) {
				locator.relocate((IFigure) child);
			}
		}
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		Dimension d = new Dimension();
		for (Object child : container.getChildren()) {
			d.union(((IFigure) child).getPreferredSize());
		}
		return d;
	}
}
