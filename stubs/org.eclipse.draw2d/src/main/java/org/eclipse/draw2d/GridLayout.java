/*
 * Stand-in for Draw2d's GridLayout, written for this project: places the children row by row into
 * numColumns columns, each child at its preferred size in the top left of its cell; a column is
 * as wide as its widest child, a row as high as its highest.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class GridLayout extends AbstractLayout {

	public int numColumns = 1;

	public int marginWidth = 5;

	public int marginHeight = 5;

	public int horizontalSpacing = 5;

	public int verticalSpacing = 5;

	private List<IFigure> visibleChildren(IFigure container) {
		List<IFigure> result = new ArrayList<>();
		for (Object o : container.getChildren()) {
			if (((IFigure) o).isVisible()) {
				result.add((IFigure) o);
			}
		}
		return result;
	}

	/** Fills the column widths and row heights; returns the preferred sizes in child order. */
	private List<Dimension> measure(List<IFigure> children, int[] widths, int[] heights) {
		List<Dimension> sizes = new ArrayList<>();
		for (int i = 0; i < children.size(); i++) {
			Dimension d = children.get(i).getPreferredSize();
			sizes.add(d);
			widths[i % numColumns] = Math.max(widths[i % numColumns], d.width);
			heights[i / numColumns] = Math.max(heights[i / numColumns], d.height);
		}
		return sizes;
	}

	public void layout(IFigure container) {
		List<IFigure> children = visibleChildren(container);
		int rows = (children.size() + numColumns - 1) / numColumns;
		int[] widths = new int[numColumns];
		int[] heights = new int[rows];
		List<Dimension> sizes = measure(children, widths, heights);
		Rectangle area = container.getClientArea();
		int y = area.y + marginHeight;
		for (int row = 0; row < rows; row++) {
			int x = area.x + marginWidth;
			for (int col = 0; col < numColumns && row * numColumns + col < children.size(); col++) {
				int i = row * numColumns + col;
				children.get(i).setBounds(new Rectangle(x, y, sizes.get(i).width, sizes.get(i).height));
				x += widths[col] + horizontalSpacing;
			}
			y += heights[row] + verticalSpacing;
		}
	}

	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		List<IFigure> children = visibleChildren(container);
		int rows = (children.size() + numColumns - 1) / numColumns;
		int[] widths = new int[numColumns];
		int[] heights = new int[rows];
		measure(children, widths, heights);
		int w = 2 * marginWidth + Math.max(0, numColumns - 1) * horizontalSpacing;
		for (int width : widths) {
			w += width;
		}
		int h = 2 * marginHeight + Math.max(0, rows - 1) * verticalSpacing;
		for (int height : heights) {
			h += height;
		}
		Insets insets = container.getInsets();
		return new Dimension(w + insets.getWidth(), h + insets.getHeight());
	}
}
