/*
 * Stand-in for Draw2d's ToolbarLayout, written for this project: lines the children up in one
 * column (or one row), at their preferred lengths and with spacing between them; across, they are
 * stretched to the client area or aligned in it.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class ToolbarLayout extends AbstractLayout {

	public static final int ALIGN_CENTER = 0;

	public static final int ALIGN_TOPLEFT = 1;

	public static final int ALIGN_BOTTOMRIGHT = 2;

	public static final boolean HORIZONTAL = true;

	public static final boolean VERTICAL = false;

	protected boolean horizontal;

	protected int spacing;

	protected boolean matchWidth = true;

	protected int minorAlignment = ALIGN_TOPLEFT;

	public ToolbarLayout() {
		this(VERTICAL);
	}

	public ToolbarLayout(boolean isHorizontal) {
		horizontal = isHorizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean isHorizontal) {
		horizontal = isHorizontal;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setStretchMinorAxis(boolean stretch) {
		matchWidth = stretch;
	}

	public void setMinorAlignment(int alignment) {
		minorAlignment = alignment;
	}

	/** Sizes are handled as (along, across): transposed for a horizontal layout. */
	private Dimension toLayout(Dimension d) {
		return horizontal ? d.getCopy().transpose() : d.getCopy();
	}

	public void layout(IFigure container) {
		Rectangle area = container.getClientArea();
		Dimension across = toLayout(area.getSize());
		int position = horizontal ? area.x : area.y;
		for (Object o : container.getChildren()) {
			IFigure child = (IFigure) o;
			if (!child.isVisible()) {
				continue;
			}
			// Each child always gets its full preferred length, so the children can run past the
			// client area; Draw2d's ToolbarLayout instead shrinks children toward their minimum
			// sizes when their preferred lengths do not fit.
			Dimension pref = toLayout(horizontal ? child.getPreferredSize(-1, area.height) : child.getPreferredSize(area.width, -1));
			int width = matchWidth ? across.width : Math.min(pref.width, across.width);
			int offset = 0;
			if (minorAlignment == ALIGN_CENTER) {
				offset = (across.width - width) / 2;
			} else if (minorAlignment == ALIGN_BOTTOMRIGHT) {
				offset = across.width - width;
			}
			if (horizontal) {
				child.setBounds(new Rectangle(position, area.y + offset, pref.height, width));
			} else {
				child.setBounds(new Rectangle(area.x + offset, position, width, pref.height));
			}
			position += pref.height + spacing;
		}
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		Insets insets = container.getInsets();
		int w = wHint < 0 ? -1 : Math.max(0, wHint - insets.getWidth());
		int h = hHint < 0 ? -1 : Math.max(0, hHint - insets.getHeight());
		int across = 0;
		int along = 0;
		int count = 0;
		for (Object o : container.getChildren()) {
			IFigure child = (IFigure) o;
			if (!child.isVisible()) {
				continue;
			}
			Dimension pref = toLayout(horizontal ? child.getPreferredSize(-1, h) : child.getPreferredSize(w, -1));
			across = Math.max(across, pref.width);
			along += pref.height;
			count++;
		}
		along += Math.max(0, count - 1) * spacing;
		Dimension d = horizontal ? new Dimension(along, across) : new Dimension(across, along);
		return d.expand(insets.getWidth(), insets.getHeight());
	}
}
