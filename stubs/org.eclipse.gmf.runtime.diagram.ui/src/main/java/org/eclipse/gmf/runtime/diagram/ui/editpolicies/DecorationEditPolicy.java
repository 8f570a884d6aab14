/*
 * Stand-in for GMF's DecorationEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: on
 * activation the decorator providers install their decorators on the host; the decorators are refreshed with the
 * host. Decorations go into the root's decoration layer and follow the decorated figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerManager;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.DecoratorService;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecorator;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.notation.View;

public class DecorationEditPolicy extends AbstractEditPolicy {

	/** The target the decorator providers decorate: this policy's host. */
	public class DecoratorTarget implements IDecoratorTarget {

		public <T> T getAdapter(Class<T> adapter) {
			EditPart host = getHost();
			if (adapter.isInstance(host)) {
				return adapter.cast(host);
			}
			if (host instanceof IGraphicalEditPart) {
				IGraphicalEditPart part = (IGraphicalEditPart) host;
				if (adapter == View.class || adapter.isInstance(part.getNotationView())) {
					return adapter.cast(part.getNotationView());
				}
				Object element = part.resolveSemanticElement();
				if (adapter.isInstance(element)) {
					return adapter.cast(element);
				}
			}
			return null;
		}

		public void installDecorator(Object key, IDecorator decorator) {
			IDecorator old = decorators.put(key, decorator);
			if (old != null && old != decorator) {
				old.deactivate();
			}
		}

		/**
		 * The isVolatile argument is ignored here, and every decoration goes into the printable
		 * decoration layer. GMF puts volatile decorations in the unprintable decoration layer, so
		 * they are left out of printing and image export.
		 */
		public IDecoration addDecoration(IFigure figure, Locator locator, boolean isVolatile) {
			return add(new Decoration(figure, locator));
		}

		public IDecoration addShapeDecoration(IFigure figure, Direction direction, int margin, boolean isVolatile) {
			return add(new Decoration(figure, new ShapeLocator(getHostFigure(), direction, margin)));
		}

		public void removeDecoration(IDecoration decoration) {
			if (decoration instanceof Decoration) {
				((Decoration) decoration).dispose();
			}
			decorations.remove(decoration);
		}

		private IDecoration add(Decoration decoration) {
			IFigure layer = getDecorationLayer();
			if (layer != null) {
				layer.add(decoration);
				decoration.relocate();
			}
			decorations.add(decoration);
			return decoration;
		}
	}

	/** Places a decoration at a side or corner of the owner, inside it by the margin (negative: outside). */
	private static final class ShapeLocator implements Locator {

		private final IFigure owner;

		private final IDecoratorTarget.Direction direction;

		private final int margin;

		ShapeLocator(IFigure owner, IDecoratorTarget.Direction direction, int margin) {
			this.owner = owner;
			this.direction = direction;
			this.margin = margin;
		}

		public void relocate(IFigure target) {
			Rectangle r = owner.getBounds().getCopy();
			owner.translateToAbsolute(r);
			target.translateToRelative(r);
			Dimension size = target.getPreferredSize();
			int v = direction.getValue();
			int x = r.x + (r.width - size.width) / 2;
			int y = r.y + (r.height - size.height) / 2;
			if ((v & org.eclipse.draw2d.PositionConstants.WEST) != 0) {
				x = r.x + margin;
			} else if ((v & org.eclipse.draw2d.PositionConstants.EAST) != 0) {
				x = r.right() - size.width - margin;
			}
			if ((v & org.eclipse.draw2d.PositionConstants.NORTH) != 0) {
				y = r.y + margin;
			} else if ((v & org.eclipse.draw2d.PositionConstants.SOUTH) != 0) {
				y = r.bottom() - size.height - margin;
			}
			target.setBounds(new Rectangle(x, y, size.width, size.height));
		}
	}

	/** A decoration: the decorator's figure, kept where its locator puts it while the owner moves. */
	private final class Decoration extends Figure implements IDecoration {

		private final Locator locator;

		private final FigureListener ownerListener = source -> relocate();

		Decoration(IFigure figure, Locator locator) {
			this.locator = locator;
			setLayoutManager(new StackLayout());
			add(figure);
			setVisible(getHostFigure().isVisible());
			getHostFigure().addFigureListener(ownerListener);
		}

		void relocate() {
			setVisible(getHostFigure().isShowing());
			locator.relocate(this);
		}

		void dispose() {
			getHostFigure().removeFigureListener(ownerListener);
			if (getParent() != null) {
				getParent().remove(this);
			}
		}
	}

	private final Map<Object, IDecorator> decorators = new LinkedHashMap<>();

	private final List<IDecoration> decorations = new ArrayList<>();

	private final DecoratorTarget decoratorTarget = new DecoratorTarget();

	protected IFigure getHostFigure() {
		return ((GraphicalEditPart) getHost()).getFigure();
	}

	protected IFigure getDecorationLayer() {
		if (getHost().getViewer() == null) {
			return null;
		}
		LayerManager manager = (LayerManager) getHost().getViewer().getEditPartRegistry().get(LayerManager.ID);
		return manager == null ? null : manager.getLayer(DiagramRootEditPart.DECORATION_PRINTABLE_LAYER);
	}

	public DecoratorTarget getDecoratorTarget() {
		return decoratorTarget;
	}

	@Override
	public void activate() {
		super.activate();
		DecoratorService.getInstance().createDecorators(decoratorTarget);
		for (IDecorator decorator : new ArrayList<>(decorators.values())) {
			decorator.activate();
		}
	}

	@Override
	public void deactivate() {
		for (IDecorator decorator : new ArrayList<>(decorators.values())) {
			decorator.deactivate();
		}
		decorators.clear();
		for (IDecoration decoration : new ArrayList<>(decorations)) {
			decoratorTarget.removeDecoration(decoration);
		}
		super.deactivate();
	}

	/**
	 * Refreshes every decorator and moves the decorations to their owner.
	 */
	public void refresh() {
		for (IDecorator decorator : new ArrayList<>(decorators.values())) {
			decorator.refresh();
		}
		for (IDecoration decoration : new ArrayList<>(decorations)) {
			((Decoration) decoration).relocate();
		}
	}
}
