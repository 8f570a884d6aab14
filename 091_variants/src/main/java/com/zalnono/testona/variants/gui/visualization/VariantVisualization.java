package com.zalnono.testona.variants.gui.visualization;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.matrix.ITestMatrixBackgroundElement;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.variants.preferences.VariantManagementPreferencePage;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * A custom visualization, which is only bound to a
 * {@link VariantsManager} and handles all necessary
 * {@link ITestMatrixBackgroundElement}s and {@link RectangleFigure}s.
 */
public class VariantVisualization {
	/**
	 * The VariantsManager for the current file.
	 */
	private final VariantsManager manager;
	/**
	 * Collection of Rectangles for the Diagram Visualization.
	 */
	private final Collection<RectangleFigure> diagramFigures;
	/**
	 * The TestMatrixBackgroundElement needed for the variants.
	 */
	private final ITestMatrixBackgroundElement testMatrixBackGroundElement;

	/**
	 * Creates a new {@link VariantVisualization}.
	 *
	 * @param manager
	 *            the VariantsManager for the file.
	 */
	public VariantVisualization(final VariantsManager manager) {
		this.manager = manager;
		this.diagramFigures = new ArrayList<RectangleFigure>();
		this.testMatrixBackGroundElement = new VariantExcludedVisualTestMatrixBackground();
	}

	/**
	 * Return the TestMatrixBackgroundElement for the excluded TreeItems.
	 *
	 * @return the testMatrixBackGroundElement, belonging to this
	 * VariantManager.
	 */
	public ITestMatrixBackgroundElement getVariantTestMatrixBackgroundElement() {
		return this.testMatrixBackGroundElement;
	}

	/**
	 * Returns the Diagram RectangleFigures, which indicate the
	 * Excluded TreeItems.
	 *
	 * @return the diagramFigures, belonging to this VariantManager.
	 */
	public Collection<RectangleFigure> getDiagramVariantVisualizationFigures() {
		return this.diagramFigures;
	}

	/**
	 * Removes all RectangleFigures from the Diagram, belonging to this
	 * VariantManager.
	 */
	public void removeExcludedVariantFigures() {
		// Each figure must still have a parent here, otherwise getParent() returns null and remove
		// fails.
		for (final RectangleFigure recFigure : this.diagramFigures) {
			recFigure.getParent().remove(recFigure);
		}
		// The list is emptied after detaching, so the next show starts from nothing.
		this.diagramFigures.clear();
	}

	/**
	 * Adds Excluded RectangleFigures to the Diagram.
	 */
	public void showExcludedVariantFigures() {
		// clear the current figures first
		this.removeExcludedVariantFigures();

		// get the excluded items, they get dedicated colors
		final HashMap<TreeItem, Color> colorMap = new HashMap<TreeItem, Color>();
		// active filter
		if (this.manager.getVariantFilter().isActive()) {
			for (final TreeItem item : this.manager.calculateVariantItems(
					this.manager.getVariantFilter().getName(), true)) {
				// All collected items get the same excluded color, and the map keeps each item
				// only once.
				colorMap.put(item, ColorRegistry.getInstance().getColor(
						VariantManagementPreferencePage.getVariantExcludedColor()));
			}
		}

		RectangleFigure recFigure = null;

		this.diagramFigures.clear();

		// add RectangleFigures for all items
		for (final Map.Entry<TreeItem, Color> entry : colorMap.entrySet()) {
			final TreeItem treeItem = entry.getKey();

			// Every collected item needs a graphical edit part in the diagram; the cast and
			// getFigure() fail on a null lookup.
			final AbstractGraphicalEditPart ep = (AbstractGraphicalEditPart) DiagramHelper
					.getEditPartByModelElement(this.manager.getEditor().getTestonaDiagram(),
							treeItem);

			recFigure = new RectangleFigure();
			recFigure.setFill(true);
			recFigure.setPreferredSize(0, 0);
			recFigure.setAlpha(VariantManagementPreferencePage.getVariantAlphaVisualization());
			recFigure.setForegroundColor(entry.getValue());
			recFigure.setBackgroundColor(entry.getValue());

			// Attached as a child of the item's figure and also recorded in diagramFigures, so
			// removeExcludedVariantFigures can detach it later.
			ep.getFigure().add(recFigure);

			this.diagramFigures.add(recFigure);
		}

		// The outline tree is repainted only when the editor has an outline and a variant list
		// tag.
		if (this.manager.getEditor().getAdapter(TestonaOutline.class) != null
				&& VariantTagManager.getVariantListTag(this.manager.getEditor()) != null) {
			final TestonaOutline testonaOutline = this.manager.getEditor().getAdapter(TestonaOutline.class);
			if (testonaOutline.getTreeViewer() != null && testonaOutline.getTreeViewer().getTree() != null) {
				testonaOutline.getTreeViewer().getTree().redraw();
			}
		}
	}

	/**
	 * This class handles the Visualization of an excluded TreeItem
	 * in the TestMatrix.
	 */
	class VariantExcludedVisualTestMatrixBackground implements ITestMatrixBackgroundElement {

		private Rectangle rectangle;

		@Override
		public RGB getColor() {
			return VariantManagementPreferencePage.getVariantExcludedColor();
		}

		@Override
		public boolean drawForElement(final TreeItem treeItem) {
			// Only leaf or collapsed items are highlighted, and only while the test case tree has
			// items and the filter excludes the item.
			if(ModelHelper.isLeafOrCollapsedTreeItem(treeItem)) {
				if (VariantVisualization.this.manager.getVariantFilter() != null
						&& VariantVisualization.this.manager.getEditor()
						.getTestCaseTree().getTreeViewer().getTree().getItemCount() != 0
						&& VariantVisualization.this.manager.getVariantFilter().isFilteredOut(treeItem)) {
					// The bounds are stored for the calculate* methods, which work only after this
					// returned true for the same item. Otherwise rectangle is null.
					this.rectangle = ((AbstractGraphicalEditPart) DiagramHelper
							.getEditPartByModelElement(VariantVisualization.this.manager.getEditor()
									.getTestonaDiagram(), treeItem))
									.getFigure().getBounds();
					return true;
				}
			}
			this.rectangle = null;
			return false;
		}

		@Override
		public int getAlpha() {
			return VariantManagementPreferencePage.getVariantAlphaVisualization();
		}

		@Override
		public int getZOrder() {
			return 2;
		}

		@Override
		public int calculateDrawnXPosition(final int verticalLinePos) {
			// Centres the band on the vertical line, e.g. line 300 and width 80 give x = 260.
			return verticalLinePos - this.rectangle.width / 2;
		}

		@Override
		public int calculateDrawnWidth() {
			return this.rectangle.width;

		}

		@Override
		public int calculateDrawnYPosition() {
			return 0;
		}

		@Override
		public int calculateDrawHeight(final int testItemCount, final int testItemHeight, final int offset) {
			// Covers every test row plus the offset and 2 extra pixels, e.g. 10 rows of 20 with
			// offset 5 give 207.
			return testItemCount * testItemHeight + offset  + 2;
		}

		@Override
		public RGB getBackgroundColor() {
			// no specific background
			return null;
		}

		@Override
		public float getBackgroundAlpha() {
			return 255;
		}
	}
}
