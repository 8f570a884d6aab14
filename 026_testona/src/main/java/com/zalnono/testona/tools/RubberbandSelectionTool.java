/*
 * A left press records the start point and enters the drag state, and each drag step redraws a
 * dotted rectangle on the layered pane above the diagram's scaled layers. The release erases it
 * and selects the tree items that lie wholly inside it. The fields start and marquee carry this
 * between the mouse events, and deactivate clears both so the next drag begins without a leftover
 * rectangle.
 */
package com.zalnono.testona.tools;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.LayerManager;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;

/**
 * Drag tracker of the diagram background: dragging draws a rectangle, and releasing selects the
 * visible tree items inside it. With Shift or Ctrl they are added to the selection, else they
 * replace it.
 */
public class RubberbandSelectionTool extends AbstractTool implements DragTracker {

	private Point start;

	private IFigure marquee;

	@Override
	protected String getCommandName() {
		return RequestConstants.REQ_SELECTION;
	}

	@Override
	protected boolean handleButtonDown(int button) {
		// Only the left button starts a drag, and only from the initial state; other presses still
		// count as handled.
		if (button == 1 && stateTransition(STATE_INITIAL, STATE_DRAG)) {
			start = getLocation();
		}
		return true;
	}

	@Override
	protected boolean handleDragInProgress() {
		showMarquee();
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		// A release with no left press before it selects nothing. A click without movement still
		// gets here with a zero-size rectangle, so without Shift or Ctrl it clears the selection.
		if (stateTransition(STATE_DRAG | STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			eraseMarquee();
			selectItemsInMarquee();
		}
		return true;
	}

	@Override
	public void deactivate() {
		// Whatever ends the tool, the rectangle must leave the layer here or it would stay drawn.
		eraseMarquee();
		start = null;
		super.deactivate();
	}

	/**
	 * The rectangle from the press to the mouse, in the viewer's coordinates.
	 */
	private Rectangle getMarqueeBounds() {
		// Example: a press at (50,40) and the mouse at (10,60) give x 10, y 40, width 40, height
		// 20.
		Point end = getLocation();
		return new Rectangle(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.abs(end.x - start.x),
				Math.abs(end.y - start.y));
	}

	private void selectItemsInMarquee() {
		EditPartViewer viewer = getCurrentViewer();
		if (viewer == null || viewer.getContents() == null) {
			return;
		}
		Rectangle bounds = getMarqueeBounds();
		List<EditPart> selection = new ArrayList<EditPart>();
		// MOD1 is Ctrl, or Command on Mac.
		if (getCurrentInput().isModKeyDown(SWT.SHIFT) || getCurrentInput().isModKeyDown(SWT.MOD1)) {
			selection.addAll(viewer.getSelectedEditParts());
		}
		// Only direct children of the viewer's contents are checked.
		for (Object child : viewer.getContents().getChildren()) {
			if (child instanceof TestonaTreeItemEditPart && !selection.contains(child)) {
				TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) child;
				IFigure figure = editPart.getFigure();
				// The copy is needed because translateToAbsolute changes the rectangle in place,
				// which would otherwise move the figure's own bounds.
				Rectangle figureBounds = figure.getBounds().getCopy();
				figure.translateToAbsolute(figureBounds);
				// The union equals the marquee only when the figure lies wholly inside it, so
				// partly covered items are left out.
				if (figure.isShowing() && editPart.isSelectable() && bounds.getUnion(figureBounds).equals(bounds)) {
					selection.add(editPart);
				}
			}
		}
		viewer.setSelection(new StructuredSelection(selection));
	}

	/**
	 * Draws the rectangle above the diagram's layers.
	 */
	private void showMarquee() {
		IFigure layer = getMarqueeLayer();
		// Start is null until a left press, so there is nothing to draw yet.
		if (layer == null || start == null) {
			return;
		}
		if (marquee == null) {
			marquee = new RectangleFigure();
			marquee.setForegroundColor(ColorConstants.black);
			((RectangleFigure) marquee).setFill(false);
			((RectangleFigure) marquee).setLineStyle(Graphics.LINE_DOT);
			layer.add(marquee);
		}
		Rectangle bounds = getMarqueeBounds();
		// The marquee bounds are absolute, so they are turned into the layer's own coordinates
		// before the figure is placed.
		layer.translateToRelative(bounds);
		marquee.setBounds(bounds);
	}

	private void eraseMarquee() {
		if (marquee != null && marquee.getParent() != null) {
			marquee.getParent().remove(marquee);
		}
		// Reset so that the next drag creates and adds a new figure.
		marquee = null;
	}

	/**
	 * The layered pane that holds the scaled layers: its coordinates follow scrolling, not zoom.
	 */
	private IFigure getMarqueeLayer() {
		EditPartViewer viewer = getCurrentViewer();
		Object manager = viewer == null ? null : viewer.getEditPartRegistry().get(LayerManager.ID);
		if (!(manager instanceof LayerManager)) {
			return null;
		}
		IFigure scalableLayers = ((LayerManager) manager).getLayer(LayerConstants.SCALABLE_LAYERS);
		return scalableLayers == null ? null : scalableLayers.getParent();
	}
}
