package com.zalnono.testona.diagram.coloring.editparts;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.coloring.adapter.IColoringAdapter;
import com.zalnono.testona.diagram.coloring.utils.ColoringUtils;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a background Figure for the given GlobalSuperType result. The painted
 * figure contains the whole subtree of the given GlobalSuperType. All corresponding
 * EditParts are also added to this figure.
 * 
 * The layout listener added in {@link SubtreeColoringFigure#init()} takes care that
 * the bounds are recalculated (in CTE terms, not SWT) when the figure is laid out.
 */
public class SubtreeColoringFigure extends ColoringFigure {

	private static final int MARGIN = 8;

	private static final float LIGHT_UP = 0.6f;

	private static final int ARC = 20;
	
	private final TreeItem rootItem;

	private final List<AbstractGraphicalEditPart> editParts;

	private final IColoringAdapter coloringAdapter;

	/**
	 * Interface to EditParts.
	 */
	private final FigureListener figureListener;

	private final LayoutListener figureLayoutListener;

	private Color lightColor;

	private final Rectangle editPartBounds;

	private boolean invalidEditParts = true;

	/**
	 * Constructs a new Figure for the given TreeItem.
	 * @param coloringAdapter 
	 * 
	 * @param rootItem Markiered TreeItem.
	 */
	public SubtreeColoringFigure(IColoringAdapter coloringAdapter, TreeItem rootItem) {
		this.coloringAdapter = coloringAdapter;
		this.rootItem = rootItem;
		editPartBounds = new Rectangle();
		editParts = new LinkedList<AbstractGraphicalEditPart>();		
		figureListener = new FigureMovedListener();
		figureLayoutListener = new FigureLayoutListener();
		init();
	}

	/**
	 * Initalizes the fiure.
	 */
	private void init() {
		// x + width starts at MAX_VALUE + MIN_VALUE = -1, so the first union takes the first
		// figure's left and top edges and any right or bottom edge beyond -1.
		bounds.x = Integer.MAX_VALUE;
		bounds.y = Integer.MAX_VALUE;
		bounds.width = Integer.MIN_VALUE;
		bounds.height = Integer.MIN_VALUE;
		
		addLayoutListener(new LayoutListener() {
			
			public boolean layout(IFigure container) {
				// Returning true tells draw2d that layout is handled and skips the layout manager.
				// So that only happens when the bounds were already valid. A recalculation returns
				// false and lets normal layout run.
				return !updateBounds();
			}
			
			public void invalidate(IFigure container) {
				// ignore
			}
			
			public void setConstraint(IFigure child, Object constraint) {
				// ignore
			}
			
			public void remove(IFigure child) {
				// ignore
			}
			
			public void postLayout(IFigure container) {
				// ignore
			}
		});
	}

	private void invalidateEditParts() {
		invalidEditParts  = true;
		invalidateBounds();
	}
	
	/**
	 * Adds the edit parts for given
	 * @param treeItem Root item of the visible tree.
	 */
	private void initEditParts(TreeItem treeItem){
		// Adds the item and then its whole subtree, depth first.
		addEditPart(getEditPart(treeItem));
		for(TreeItem  item : treeItem.getChildren()){
			initEditParts(item);
		}
	}

	/**
	 * Adds a new Edit part to this figure. This edit part will now be visible
	 * and the enclosing Figure will make sure that it is completelty painted.
	 * 
	 * @param editPart EditPart of visible model element.
	 */
	public void addEditPart(AbstractGraphicalEditPart editPart) {
		editParts.add(editPart);		
		IFigure figure = editPart.getFigure();
		// Moves and layout invalidations of the child figure must mark the cached union stale.
		// Without these listeners the background would not follow the tree.
		figure.addFigureListener(figureListener);
		figure.addLayoutListener(figureLayoutListener);
		invalidateEditParts();
	}
	
	/**
	 * Removes an EditPart from this background Figure's internal
	 * list of EditParts. (i.e. coloring manager is not responsible for them).
	 * @param editPart EditPart of visible model element.
	 */
	public void removeEditPart(AbstractGraphicalEditPart editPart){
		IFigure figure = editPart.getFigure();
		// Unregister before dropping the edit part, since dispose() only detaches figures that are
		// still in the list.
		figure.removeFigureListener(figureListener);
		figure.removeLayoutListener(figureLayoutListener);		
		editParts.remove(editPart);
		invalidateEditParts();
	}

	/**
	 * Recalculates the bounds. If the bounds were invalid {@link Figure#setBounds(int, int, int, int)}
	 * was called to make sure that the Figures layout gets invalidated too, so that the user can
	 * detect that the figure has to be redrawn.
	 * 
	 * @return True if the bounds where invalid and had to calculated.
	 */
	private boolean updateBounds() {
		// Refreshes the edit part union even when the own bounds are valid. A child layout
		// invalidation sets only invalidEditParts, so the new union takes effect on the next
		// bounds invalidation.
		updateEditPartBounds();

		if (!invalidBounds) {
			return false;
		}

		Rectangle newBounds = new Rectangle(editPartBounds);		
		
		// add the space below to fill the whole tree
		newBounds.height += getBottomMargin(newBounds);
		invalidBounds = false; 
		setBounds(newBounds);
		return true;
	}

	/**
	 * Updates the edit part bounds if the bounds of any of the EditParts changed.
	 */
	private void updateEditPartBounds() {
		checkEditParts();
		
		if(!invalidEditParts){
			return;
		}
		
		// Same inverted extremes as in init(), so the loop below builds a fresh union of the
		// visible figures only.
		editPartBounds.x = Integer.MAX_VALUE;
		editPartBounds.y = Integer.MAX_VALUE;
		editPartBounds.width = Integer.MIN_VALUE;
		editPartBounds.height = Integer.MIN_VALUE;		
		
		for(AbstractGraphicalEditPart editPart : editParts){
			IFigure figure = editPart.getFigure();
			
			// Hidden tree items do not enlarge the background.
			if(!figure.isVisible()){
				continue;
			}
			
			Rectangle subBounds = figure.getBounds();
			editPartBounds.union(subBounds.x, subBounds.y, subBounds.width, subBounds.height);
		}
		
		// make Margins
		editPartBounds.x -= MARGIN;
		editPartBounds.y -= MARGIN;
		editPartBounds.width += 2*MARGIN;
		editPartBounds.height += 2*MARGIN;
		
		invalidEditParts = false;		
	}

	/**
	 * Initalizes the EditParts for this Figure.
	 */
	private void checkEditParts() {
		// An empty list also refills from rootItem, so removing every edit part makes the next
		// layout re-add the whole subtree.
		if(editParts.isEmpty()){
			initEditParts(rootItem);
		}
	}

	/**
	 * Returns the height of the gap between the bottom border of the tree and
	 * the bottom of the diagram or canvas.
	 * 
	 * @param bounds The bounds of this figure.
	 * @return The height of the gap in pixel.
	 */
	private int getBottomMargin(Rectangle bounds) {		
		Canvas canvas = ((Canvas)coloringAdapter.getColoringManager().getEditor().getTestonaDiagram()
				.getDiagramGraphicalViewer().getControl());
		// Converts the canvas height from pixels to diagram units. Example: 600 px at scale 2.0
		// gives 300.
		int canvasHeight = (int) ((canvas).getClientArea().height
				* (1.0 / scale));

		// The tree bounds include the origin, so this height is the y of the tree's bottom edge
		// plus the margin.
		int treeHeight = coloringAdapter.getTreeBounds().height + MARGIN;

		int height = Math.max(treeHeight, canvasHeight);

		// The gap runs from this figure's bottom edge to the lower of tree bottom and visible
		// canvas bottom. Example: max(400, 300) = 400, with y 42 and height 56, gives 302. It
		// never goes below 0.
		height = Math.max(0, height - bounds.y - bounds.height);

		return height;
	}
	
	/**
	 * Returns the EditPart for the given GlobalSuperType.
	 * 
	 * @param gst GlobalSuperType.
	 * @return EditPart for the given GlobalSuperType.
	 */
	private AbstractGraphicalEditPart getEditPart(GlobalSuperType gst){
		return (AbstractGraphicalEditPart) DiagramHelper.getEditPartByModelElement(coloringAdapter.
				getColoringManager().getEditor().getTestonaDiagram(), gst);
		
	}
	
	@Override
	public void setBackgroundColor(Color color) {
		// An unchanged color keeps the current light color. Otherwise the previous light color,
		// which this figure owns, is disposed before being replaced.
		if(getBackgroundColor() != null && getBackgroundColor().equals(color)){
			return;
		}else if(lightColor != null){
			lightColor.dispose();
		}
		
		lightColor = ColoringUtils.getLightUpColor(color, LIGHT_UP);
		super.setBackgroundColor(color);
	}

	/**
	 * Creates a Path in the form of a Rectangle. (see {@link Graphics#fillRoundRectangle(org.eclipse.draw2d.geometry.Rectangle, int, int)}
	 * , but like the name of this function indicates only for the top 2 corners.
	 * 
	 * @param x
	 *            Left border of the Rectangle.
	 * @param y
	 *            Upper border of the Rectangle.
	 * @param w
	 *            Width of the Rectangle.
	 * @param h
	 *            Height of the Rectangle.
	 * @param arcW
	 *            Width of the rounded corner. (i.e. the horizontal radius of the
	 *            Elipse containing an arc).
	 * @param arcH
	 *            Height of the rounded corner. (i.e. the vertical radius of the
	 *            Elipse containing an arc).
	 * @return the form of an rounded Rectangle whos just the top 2 corners are
	 *         rounded.
	 */
	private static Path constructTopRoundedRectangle(float x, float y,
			float w, float h, float arcW, float arcH) {
		Path path = new Path(Display.getDefault());
		
		path.moveTo(x, y + arcH);				
		path.quadTo(x, y , x + arcW, y);
		path.lineTo(x + w - arcH, y);		
		path.quadTo(x + w, y, x + w, y + arcH);		
		path.lineTo(x + w, y + h);
		path.lineTo(x, y + h);
		path.close();
		
		return path;
	}

	@Override
	protected void fillShape(Graphics graphics) {
		// Nothing is painted until a background color has been set.
		if(lightColor == null){
			return;
		}
		
		graphics.pushState();
		graphics.setForegroundColor(lightColor);
		graphics.setBackgroundColor(getBackgroundColor());

		Path path = constructTopRoundedRectangle(bounds.x, bounds.y, bounds.width,
				bounds.height, ARC, ARC);
		
		// The path uses figure coordinates, but the pattern is given in device pixels, so it is
		// scaled by the absolute zoom. The gradient runs vertically from the light color at the
		// top to the background color at the bottom.
		double scale = graphics.getAbsoluteScale();
		Pattern bgPattern = new Pattern(Display.getDefault(),
				(int) ((scale * bounds.x)), (int) (scale * bounds.y),
				(int) (scale * bounds.x),
				(int) (scale * (bounds.y + bounds.height)), lightColor,
				graphics.getAlpha(), getBackgroundColor(), graphics.getAlpha());
		graphics.setBackgroundPattern(bgPattern);
		graphics.fillPath(path);
		// The path and pattern are SWT resources created on every paint, so they are released
		// right after filling.
		path.dispose();
		bgPattern.dispose();

		graphics.popState();
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		// no outline
	}

	@Override
	public void dispose() {
		// Detach from every child figure so they no longer call back into this figure once it is
		// gone.
		for(AbstractGraphicalEditPart editPart : editParts){
			IFigure figure = editPart.getFigure();
			figure.removeFigureListener(figureListener);
			figure.removeLayoutListener(figureLayoutListener);		
		}
		
		if(lightColor != null){
			lightColor.dispose();
		}
	}

	
	@Override
	public void invalidate(){
		// Without a parent this is a no-op, which includes calls made during construction.
		// Invalidating the parent too makes the coloring layer lay out again, which runs the
		// bounds update.
		if(getParent() != null){
			getParent().invalidate();
			super.invalidate();
		}		
	}
	
	/**
	 * Invalidates the bounds if any edit part changed.
	 */
	private class FigureMovedListener implements FigureListener {

		public void figureMoved(IFigure source) {
			invalidateEditParts();
		}
	}
	
	private class FigureLayoutListener implements LayoutListener {

		public void invalidate(IFigure container) {
			// Only marks the union stale. The own bounds flag is left as it is.
			invalidEditParts  = true;
			
		}

		public boolean layout(IFigure container) {
			return false;
		}

		public void postLayout(IFigure container) {
			//ignore 
		}

		public void remove(IFigure child) {
			//ignore 
		}

		public void setConstraint(IFigure child, Object constraint) {
			//ignore
		}
		
	}
}
