/*
 * Base class for adapters that paint translucent coloured figures behind diagram tree items and
 * matching bands behind test matrix columns. init binds a ColoringManager and registers an inner
 * background element with the editor's test matrix. updateFigures then rebuilds one ColoringFigure
 * for each item to which the subclass's getColoring gives a coloring. The figures are kept in an
 * item-keyed map that the inner matrix element also reads. close reverses all of this, and a null
 * manager marks the closed state, so init must run before any method that uses the manager.
 * Subclasses supply the colorings, the figure type and the resize handling.
 */
package com.zalnono.testona.diagram.coloring.adapter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.coloring.editparts.ColoringFigure;
import com.zalnono.testona.diagram.coloring.manager.ColoringManager;
import com.zalnono.testona.diagram.coloring.manager.IColoring;
import com.zalnono.testona.part.editor.matrix.ITestMatrixBackgroundElement;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.swt.graphics.RGB;

public abstract class ColoringAdapter implements IColoringAdapter {

	/**
	 * The same instance is added in init and removed in close, so it must stay fixed for the
	 * adapter's lifetime.
	 */
	private final ITestMatrixBackgroundElement testMatrixAdapter = new ColoringTestMatrixAdapter();
	/**
	 * Filled only by updateFigures. The matrix element looks items up here to decide whether a
	 * column gets a coloured band.
	 */
	private final Map<TreeItem, ColoringFigure> diagramFigures = new HashMap<>();
	private ColoringManager manager;

	protected ColoringAdapter() {
		// extendible from other class
	}

	@Override
	public void init(final ColoringManager manager) {
		// Closing first detaches from any previously bound manager's matrix and disposes its
		// figures, so repeated init calls do not leave stale registrations; on a closed adapter it
		// does nothing.
		close();
		this.manager = manager;
		manager.getEditor().getTestMatrix().addBackGroundElement(testMatrixAdapter);
	}

	@Override
	public void close() {
		if (isClosed()) { return; }
		manager.getEditor().getTestMatrix().removeBackGroundElement(testMatrixAdapter);
		removeDiagramFigures();
		manager = null;
	}

	public boolean isClosed() {
		if (manager == null) { return true; }
		return false;
	}

	/**
	 * Each figure is removed from the manager and disposed before the map is cleared, so nothing
	 * remains drawn for items that are no longer tracked.
	 */
	private void removeDiagramFigures() {
		for (final ColoringFigure cf : diagramFigures.values()) {
			manager.removeFigure(cf);
			cf.dispose();
		}
		diagramFigures.clear();
	}

	protected void updateBackground() {
		manager.updateBackground();
	}

	public void updateFigures() {
		if (isClosed()) { return; }

		removeDiagramFigures();

		Collection<TreeItem> iterable;
		// A subtree id of -1 means the diagram is not restricted, so every root item of the model
		// is walked instead.
		final int subtreeId = manager.getEditor().getTestonaDiagram().getSubtreeNodeID();
		if (subtreeId != -1) { // restricted by subtree
			iterable = new ArrayList<TreeItem>(1);
			iterable.add((TreeItem) DiagramHelper.getModelElementById(manager.getEditor(), subtreeId));
		} else { // full model
			iterable = ModelHelper.getAllRootItems(manager.getEditor().getTestonaObject());
		}

		for (final TreeItem item : iterable) {
			// Every visited item with a non-null coloring gets its own figure, so nested coloured
			// items each produce one.
			for (final TreeItem child : ModelHelper.getReverseTreeItemDFSIterable(item, true)) {
				final IColoring coloring = getColoring(child);
				if (coloring == null) {
					continue;
				}

				final ColoringFigure figure = getNewColoringFigure(child);
				// The packed int color is converted to RGB, and the Color comes from GMF's shared
				// ColorRegistry instead of being created per figure.
				figure.setBackgroundColor(ColorRegistry.getInstance().getColor(
						FigureUtilities.integerToRGB(coloring.getColor())));
				figure.setAlpha(coloring.getAlpha());

				// New figures take the editor's current zoom, so they match the diagram before any
				// later scale callback.
				figure.setScale(manager.getEditor().getZoom());

				manager.addFigure(figure);
				diagramFigures.put(child, figure);
			}
		}
	}

	@Override
	public void callbackTreeItemShowHide() {
		updateFigures();
	}

	@Override
	public void callbackDiagramScaled(final double scale) {
		updateScale(scale);
	}

	@Override
	public ColoringManager getColoringManager() {
		return manager;
	}

	/** @return the size and location of the regarded tree structure */
	@Override
	public Rectangle getTreeBounds() {
		return manager.getTreeBounds();
	}

	public void updateFigureBounds() {
		for (final ColoringFigure cf : diagramFigures.values()) {
			cf.invalidateBounds();
		}
	}

	public void updateScale(final double scale) {
		for (final ColoringFigure cf : diagramFigures.values()) {
			cf.setScale(scale);
		}
	}

	/**
	 * Restyles existing figures in place without rebuilding them. Items whose coloring is now null
	 * are skipped and keep their previous look.
	 */
	public void updateFigureStyles() {
		for (final Map.Entry<TreeItem, ColoringFigure> entry : diagramFigures.entrySet()) {
			final IColoring coloring = getColoring(entry.getKey());
			if (coloring == null) {
				continue;
			}

			final ColoringFigure cf = entry.getValue();
			cf.setBackgroundColor(ColorRegistry.getInstance().getColor(FigureUtilities.integerToRGB(coloring.getColor())));
			cf.setAlpha(coloring.getAlpha());
		}
	}

	private AbstractGraphicalEditPart getEditPart(final GlobalSuperType gst) {
		return (AbstractGraphicalEditPart) DiagramHelper.getEditPartByModelElement(manager.getEditor().getTestonaDiagram(), gst);
	}

	/**
	 * The test matrix calls drawForElement for an item and, when it returns true, reads the other
	 * getters. Those getters use the figure and rectangles cached by the last accepted call, so
	 * drawForElement must come first.
	 */
	class ColoringTestMatrixAdapter implements ITestMatrixBackgroundElement {

		private Rectangle r, rootRect;
		private ColoringFigure figure;

		@Override
		public boolean drawForElement(final TreeItem item) {
			figure = diagramFigures.get(item);
			if (figure == null) {
				return false;
			}

			final AbstractGraphicalEditPart gep = getEditPart(item);
			if (gep == null) {
				return false;
			}

			// The bounds are copied, so later changes to the edit part's figure do not affect the
			// cached rectangle.
			rootRect = new Rectangle(gep.getFigure().getBounds());
			r = figure.getBounds();

			return true;
		}

		@Override
		public int getZOrder() {
			return 0;
		}

		@Override
		public int getAlpha() {
			return figure.getAlpha();
		}

		@Override
		public RGB getColor() {
			return figure.getBackgroundColor().getRGB();
		}

		@Override
		public int calculateDrawnXPosition(final int xPos) {
			final double zoom = manager.getEditor().getZoom();

			// The item's horizontal centre is scaled by zoom, and the figure's offset from it is
			// mapped onto the matrix column. Example: x 100, width 40, zoom 1.5 gives 180; with
			// xPos 200, diff is -20; figure x 90 gives 135 + 20 = 155.
			final int rootXPos = (int) Math.round((rootRect.x + (rootRect.width / 2)) * zoom);

			final int diff = rootXPos - xPos;

			return (int) Math.round(r.x * zoom) - diff;
		}

		@Override
		public int calculateDrawnYPosition() {
			return 0;
		}

		@Override
		public int calculateDrawnWidth() {
			return (int) Math.round(r.width * manager.getEditor().getZoom());
		}

		@Override
		public int calculateDrawHeight(final int itemsCount, final int itemHeight, final int headerHeight) {
			// For example, 5 items of height 20 with a header of 30 give 5*20 + 30 + 2 = 132.
			return itemsCount * itemHeight + headerHeight + 2; // add a few extra pixels
		}

		@Override
		public RGB getBackgroundColor() {
			final IColoring c = getBackgroundColoring();
			return c == null ? null : FigureUtilities.integerToRGB(c.getColor());
		}

		@Override
		public float getBackgroundAlpha() {
			final IColoring c = getBackgroundColoring();
			// Without a background coloring, 0xFF (255) is returned.
			return c == null ? 0xFF : c.getAlpha();
		}

	}

}
