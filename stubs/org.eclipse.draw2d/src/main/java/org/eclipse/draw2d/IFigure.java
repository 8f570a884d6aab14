/*
 * Stand-in for Draw2d's IFigure, written for this project: the lightweight graphical element that
 * keeps children, bounds, colours, font, border and layout, and paints itself through Graphics.
 */
package org.eclipse.draw2d;

import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Declares only part of Draw2d's IFigure (no mouse listeners or cursor, for example), so code that
 * compiles against this stub uses only these members.
 */
public interface IFigure {

	void add(IFigure figure);

	void add(IFigure figure, int index);

	void add(IFigure figure, Object constraint);

	void add(IFigure figure, Object constraint, int index);

	void remove(IFigure figure);

	List getChildren();

	IFigure getParent();

	void setParent(IFigure parent);

	void addFigureListener(FigureListener listener);

	void removeFigureListener(FigureListener listener);

	void addLayoutListener(LayoutListener listener);

	void removeLayoutListener(LayoutListener listener);

	boolean containsPoint(int x, int y);

	boolean containsPoint(Point p);

	IFigure findFigureAt(int x, int y);

	IFigure findFigureAt(Point p);

	IFigure findFigureAtExcluding(int x, int y, Collection collection);

	Color getBackgroundColor();

	Color getForegroundColor();

	Color getLocalBackgroundColor();

	Color getLocalForegroundColor();

	void setBackgroundColor(Color color);

	void setForegroundColor(Color color);

	Font getFont();

	void setFont(Font font);

	Border getBorder();

	void setBorder(Border border);

	Insets getInsets();

	Rectangle getBounds();

	void setBounds(Rectangle rect);

	Rectangle getClientArea();

	Rectangle getClientArea(Rectangle rect);

	Point getLocation();

	void setLocation(Point p);

	Dimension getSize();

	void setSize(Dimension d);

	void setSize(int w, int h);

	void translate(int dx, int dy);

	LayoutManager getLayoutManager();

	void setLayoutManager(LayoutManager manager);

	void setConstraint(IFigure child, Object constraint);

	Dimension getPreferredSize();

	Dimension getPreferredSize(int wHint, int hHint);

	void setPreferredSize(Dimension size);

	Dimension getMinimumSize();

	Dimension getMinimumSize(int wHint, int hHint);

	void setMinimumSize(Dimension size);

	IFigure getToolTip();

	void setToolTip(IFigure tip);

	void invalidate();

	void invalidateTree();

	void revalidate();

	void validate();

	boolean isValid();

	boolean isOpaque();

	void setOpaque(boolean opaque);

	boolean isVisible();

	void setVisible(boolean visible);

	boolean isShowing();

	void paint(Graphics graphics);

	void repaint();

	void repaint(int x, int y, int w, int h);

	void translateToAbsolute(Translatable t);

	void translateToRelative(Translatable t);

	void translateToParent(Translatable t);

	void translateFromParent(Translatable t);

	UpdateManager getUpdateManager();
}
