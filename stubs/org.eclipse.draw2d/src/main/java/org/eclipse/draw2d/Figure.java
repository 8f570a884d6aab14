/*
 * Stand-in for Draw2d's Figure, written for this project: keeps children, bounds, colours, font,
 * border, layout manager and listeners; lays out through its layout manager when validated;
 * paints itself, its children and its border through Graphics; reaches its canvas for repaint and
 * revalidate through the root's UpdateManager.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class Figure implements IFigure {

	private static final Insets NO_INSETS = new Insets();

	protected Rectangle bounds = new Rectangle(0, 0, 64, 36);

	protected Dimension prefSize;

	protected Dimension minSize;

	private IFigure parent;

	private final List<IFigure> children = new ArrayList<>();

	private LayoutManager layoutManager;

	private Border border;

	private Color bgColor;

	private Color fgColor;

	private Font font;

	private boolean opaque;

	private boolean visible = true;

	private boolean valid;

	private IFigure toolTip;

	private final List<FigureListener> figureListeners = new ArrayList<>();

	private final List<LayoutListener> layoutListeners = new ArrayList<>();

	public void add(IFigure figure) {
		add(figure, null, -1);
	}

	public void add(IFigure figure, int index) {
		add(figure, null, index);
	}

	public void add(IFigure figure, Object constraint) {
		add(figure, constraint, -1);
	}

	public void add(IFigure figure, Object constraint, int index) {
		for (IFigure f = this; f != null; f = f.getParent()) {
			if (f == figure) {
				throw new IllegalArgumentException("Figure being added introduces cycle"); //$NON-NLS-1$
			}
		}
		if (figure.getParent() != null) {
			figure.getParent().remove(figure);
		}
		if (index == -1) {
			children.add(figure);
		} else {
			children.add(index, figure);
		}
		// Draw2d also calls addNotify on a child added to a realized figure before repainting it,
		// but this stub has no such notification step.
		figure.setParent(this);
		if (constraint != null) {
			setConstraint(figure, constraint);
		}
		revalidate();
		figure.repaint();
	}

	public void remove(IFigure figure) {
		if (figure.getParent() != this) {
			throw new IllegalArgumentException("Figure is not a child"); //$NON-NLS-1$
		}
		figure.repaint();
		for (LayoutListener l : new ArrayList<>(layoutListeners)) {
			l.remove(figure);
		}
		if (layoutManager != null) {
			layoutManager.remove(figure);
		}
		children.remove(figure);
		figure.setParent(null);
		revalidate();
	}

	/**
	 * Draw2d's Figure returns its own children list, but this stub returns an unmodifiable view,
	 * so a caller that adds to or removes from the returned list gets an
	 * UnsupportedOperationException here.
	 */
	public List getChildren() {
		return Collections.unmodifiableList(children);
	}

	public IFigure getParent() {
		return parent;
	}

	public void setParent(IFigure parent) {
		this.parent = parent;
	}

	public void addFigureListener(FigureListener listener) {
		figureListeners.add(listener);
	}

	public void removeFigureListener(FigureListener listener) {
		figureListeners.remove(listener);
	}

	public void addLayoutListener(LayoutListener listener) {
		layoutListeners.add(listener);
	}

	public void removeLayoutListener(LayoutListener listener) {
		layoutListeners.remove(listener);
	}

	protected void fireFigureMoved() {
		for (FigureListener l : new ArrayList<>(figureListeners)) {
			l.figureMoved(this);
		}
	}

	public boolean containsPoint(int x, int y) {
		return getBounds().contains(x, y);
	}

	public boolean containsPoint(Point p) {
		return containsPoint(p.x, p.y);
	}

	public IFigure findFigureAt(int x, int y) {
		return findFigureAtExcluding(x, y, Collections.EMPTY_LIST);
	}

	public IFigure findFigureAt(Point p) {
		return findFigureAt(p.x, p.y);
	}

	/**
	 * The deepest visible figure under the point (given in the parent's client coordinates) that is
	 * not in the collection; children painted last are searched first.
	 */
	public IFigure findFigureAtExcluding(int x, int y, Collection collection) {
		if (!isVisible() || collection.contains(this) || !containsPoint(x, y)) {
			return null;
		}
		Point p = new Point(x, y);
		translateFromParent(p);
		if (getClientArea(new Rectangle()).contains(p)) {
			for (int i = children.size() - 1; i >= 0; i--) {
				IFigure found = children.get(i).findFigureAtExcluding(p.x, p.y, collection);
				if (found != null) {
					return found;
				}
			}
		}
		return this;
	}

	public Color getBackgroundColor() {
		if (bgColor == null && parent != null) {
			return parent.getBackgroundColor();
		}
		return bgColor;
	}

	public Color getForegroundColor() {
		if (fgColor == null && parent != null) {
			return parent.getForegroundColor();
		}
		return fgColor;
	}

	public Color getLocalBackgroundColor() {
		return bgColor;
	}

	public Color getLocalForegroundColor() {
		return fgColor;
	}

	public void setBackgroundColor(Color color) {
		bgColor = color;
		repaint();
	}

	public void setForegroundColor(Color color) {
		fgColor = color;
		repaint();
	}

	public Font getFont() {
		if (font == null && parent != null) {
			return parent.getFont();
		}
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
		revalidate();
		repaint();
	}

	public Border getBorder() {
		return border;
	}

	public void setBorder(Border border) {
		this.border = border;
		revalidate();
		repaint();
	}

	public Insets getInsets() {
		return border == null ? NO_INSETS : border.getInsets(this);
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle rect) {
		Rectangle b = getBounds();
		int dx = rect.x - b.x;
		int dy = rect.y - b.y;
		boolean resize = rect.width != b.width || rect.height != b.height;
		boolean translate = dx != 0 || dy != 0;
		if (!resize && !translate) {
			return;
		}
		repaint();
		if (translate) {
			primTranslate(dx, dy);
		}
		if (resize) {
			Rectangle nb = getBounds();
			nb.width = rect.width;
			nb.height = rect.height;
			invalidate();
		}
		fireFigureMoved();
		repaint();
	}

	/**
	 * Moves the bounds and, unless the children use local coordinates, the children with them.
	 */
	protected void primTranslate(int dx, int dy) {
		bounds.x += dx;
		bounds.y += dy;
		if (useLocalCoordinates()) {
			return;
		}
		for (IFigure child : children) {
			child.translate(dx, dy);
		}
	}

	public void translate(int dx, int dy) {
		primTranslate(dx, dy);
		fireFigureMoved();
	}

	public Rectangle getClientArea() {
		return getClientArea(new Rectangle());
	}

	/**
	 * The area inside the border, in the coordinates the children use.
	 */
	public Rectangle getClientArea(Rectangle rect) {
		rect.setBounds(getBounds());
		rect.shrink(getInsets());
		if (useLocalCoordinates()) {
			rect.setLocation(0, 0);
		}
		return rect;
	}

	public Point getLocation() {
		return getBounds().getLocation();
	}

	public void setLocation(Point p) {
		Rectangle b = getBounds();
		setBounds(new Rectangle(p.x, p.y, b.width, b.height));
	}

	public Dimension getSize() {
		return getBounds().getSize();
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public void setSize(int w, int h) {
		Rectangle b = getBounds();
		setBounds(new Rectangle(b.x, b.y, w, h));
	}

	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	public void setLayoutManager(LayoutManager manager) {
		layoutManager = manager;
		revalidate();
	}

	public void setConstraint(IFigure child, Object constraint) {
		if (child.getParent() != this) {
			throw new IllegalArgumentException("Figure must be a child"); //$NON-NLS-1$
		}
		for (LayoutListener l : new ArrayList<>(layoutListeners)) {
			l.setConstraint(child, constraint);
		}
		if (layoutManager != null) {
			layoutManager.setConstraint(child, constraint);
		}
		revalidate();
	}

	public Dimension getPreferredSize() {
		return getPreferredSize(-1, -1);
	}

	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			return prefSize;
		}
		if (layoutManager != null) {
			Dimension d = layoutManager.getPreferredSize(this, wHint, hHint);
			if (d != null) {
				return d;
			}
		}
		return getSize();
	}

	public void setPreferredSize(Dimension size) {
		prefSize = size;
		revalidate();
	}

	public void setPreferredSize(int w, int h) {
		setPreferredSize(new Dimension(w, h));
	}

	public Dimension getMinimumSize() {
		return getMinimumSize(-1, -1);
	}

	public Dimension getMinimumSize(int wHint, int hHint) {
		if (minSize != null) {
			return minSize;
		}
		if (layoutManager != null) {
			Dimension d = layoutManager.getMinimumSize(this, wHint, hHint);
			if (d != null) {
				return d;
			}
		}
		return getPreferredSize(wHint, hHint);
	}

	public void setMinimumSize(Dimension size) {
		minSize = size;
		revalidate();
	}

	public IFigure getToolTip() {
		return toolTip;
	}

	public void setToolTip(IFigure tip) {
		toolTip = tip;
	}

	public void invalidate() {
		for (LayoutListener l : new ArrayList<>(layoutListeners)) {
			l.invalidate(this);
		}
		if (layoutManager != null) {
			layoutManager.invalidate();
		}
		valid = false;
	}

	public void invalidateTree() {
		invalidate();
		for (IFigure child : children) {
			child.invalidateTree();
		}
	}

	/**
	 * Invalidates this figure and its ancestors; the root hands itself to the update manager,
	 * which validates it before the next paint.
	 */
	public void revalidate() {
		// Draw2d hands a figure whose isValidationRoot is true straight to the update manager
		// without going further up; this stub has no validation roots and always climbs to the
		// topmost figure.
		invalidate();
		if (parent != null) {
			parent.revalidate();
			return;
		}
		UpdateManager manager = getUpdateManager();
		if (manager != null) {
			manager.addInvalidFigure(this);
		}
	}

	public void validate() {
		if (valid) {
			return;
		}
		valid = true;
		layout();
		for (IFigure child : new ArrayList<>(children)) {
			child.validate();
		}
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Asks the layout listeners first; unless one of them did the layout, the layout manager
	 * places the children.
	 */
	protected void layout() {
		boolean consumed = false;
		for (LayoutListener l : new ArrayList<>(layoutListeners)) {
			consumed |= l.layout(this);
		}
		if (!consumed && layoutManager != null) {
			layoutManager.layout(this);
		}
		for (LayoutListener l : new ArrayList<>(layoutListeners)) {
			l.postLayout(this);
		}
	}

	public boolean isOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
		repaint();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;
		}
		repaint();
		this.visible = visible;
		repaint();
		revalidate();
	}

	public boolean isShowing() {
		return isVisible() && (parent == null || parent.isShowing());
	}

	/**
	 * Applies the own colours and font, then paints the figure, its client area (children) and its
	 * border, leaving the graphics as it found them.
	 */
	public void paint(Graphics graphics) {
		if (bgColor != null) {
			graphics.setBackgroundColor(bgColor);
		}
		if (fgColor != null) {
			graphics.setForegroundColor(fgColor);
		}
		if (font != null) {
			graphics.setFont(font);
		}
		graphics.pushState();
		try {
			paintFigure(graphics);
			graphics.restoreState();
			paintClientArea(graphics);
			paintBorder(graphics);
		} finally {
			graphics.popState();
		}
	}

	protected void paintFigure(Graphics graphics) {
		if (isOpaque()) {
			graphics.fillRectangle(getBounds());
		}
	}

	protected void paintClientArea(Graphics graphics) {
		if (children.isEmpty()) {
			return;
		}
		if (useLocalCoordinates()) {
			Point origin = new Point();
			translateToParent(origin);
			graphics.translate(origin.x, origin.y);
		}
		graphics.clipRect(getClientArea(new Rectangle()));
		graphics.pushState();
		paintChildren(graphics);
		graphics.popState();
		graphics.restoreState();
	}

	protected void paintChildren(Graphics graphics) {
		Rectangle clip = graphics.getClip(new Rectangle());
		for (IFigure child : new ArrayList<>(children)) {
			if (child.isVisible() && child.getBounds().intersects(clip)) {
				graphics.clipRect(child.getBounds());
				child.paint(graphics);
				graphics.restoreState();
			}
		}
	}

	protected void paintBorder(Graphics graphics) {
		if (border != null) {
			border.paint(this, graphics, NO_INSETS);
		}
	}

	public void repaint() {
		Rectangle b = getBounds();
		repaint(b.x, b.y, b.width, b.height);
	}

	public void repaint(int x, int y, int w, int h) {
		UpdateManager manager = getUpdateManager();
		if (manager != null && isVisible()) {
			manager.addDirtyRegion(this, new Rectangle(x, y, w, h));
		}
	}

	/**
	 * A figure without a parent gives null in this stub, unlike Draw2d, which gives a shared
	 * update manager that does nothing. So here repaint and revalidate do nothing on a tree whose
	 * root does not override this method.
	 */
	public UpdateManager getUpdateManager() {
		return parent == null ? null : parent.getUpdateManager();
	}

	/**
	 * Whether the children are placed relative to this figure's client area rather than in the
	 * parent's coordinates.
	 */
	protected boolean useLocalCoordinates() {
		return false;
	}

	public void translateToParent(Translatable t) {
		if (useLocalCoordinates()) {
			Insets i = getInsets();
			t.performTranslate(getBounds().x + i.left, getBounds().y + i.top);
		}
	}

	public void translateFromParent(Translatable t) {
		if (useLocalCoordinates()) {
			Insets i = getInsets();
			t.performTranslate(-getBounds().x - i.left, -getBounds().y - i.top);
		}
	}

	/**
	 * From the coordinates this figure's bounds are given in to those of the root.
	 */
	public void translateToAbsolute(Translatable t) {
		if (parent != null) {
			parent.translateToParent(t);
			parent.translateToAbsolute(t);
		}
	}

	/**
	 * From the coordinates of the root to those this figure's bounds are given in.
	 */
	public void translateToRelative(Translatable t) {
		if (parent != null) {
			parent.translateToRelative(t);
			parent.translateFromParent(t);
		}
	}
}
