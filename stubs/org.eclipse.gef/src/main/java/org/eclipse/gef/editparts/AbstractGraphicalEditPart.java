/*
 * Stand-in for GEF's AbstractGraphicalEditPart, written for this project: an edit part shown by a
 * figure, whose children's figures go into its content pane and whose connection edit parts (kept
 * in step with getModelSourceConnections()/getModelTargetConnections() by refresh) join it to
 * other parts. A press on it selects it.
 */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerManager;
import org.eclipse.gef.Request;
import org.eclipse.gef.tools.SelectEditPartTracker;

/**
 * Follows GEF's AbstractGraphicalEditPart for figures, visual registration and connection refresh,
 * while its drag tracker, index handling and child reordering differ as noted below.
 */
public abstract class AbstractGraphicalEditPart extends AbstractEditPart implements GraphicalEditPart {

	protected IFigure figure;

	protected List sourceConnections = new ArrayList();

	protected List targetConnections = new ArrayList();

	protected abstract IFigure createFigure();

	public IFigure getFigure() {
		if (figure == null) {
			setFigure(createFigure());
		}
		return figure;
	}

	protected void setFigure(IFigure figure) {
		this.figure = figure;
	}

	public IFigure getContentPane() {
		return getFigure();
	}

	/**
	 * The layer of the given key, from the viewer's layer manager (its root edit part).
	 */
	protected IFigure getLayer(Object layer) {
		LayerManager manager = (LayerManager) getViewer().getEditPartRegistry().get(LayerManager.ID);
		return manager == null ? null : manager.getLayer(layer);
	}

	public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
		childFigure.getParent().setConstraint(childFigure, constraint);
	}

	/**
	 * The inherited reorderChild uses this pair with no override here, so a reordered child's
	 * layout constraint is not read and set again, as GEF's AbstractGraphicalEditPart does.
	 */
	@Override
	protected void addChildVisual(EditPart child, int index) {
		getContentPane().add(((GraphicalEditPart) child).getFigure(), index);
	}

	@Override
	protected void removeChildVisual(EditPart child) {
		getContentPane().remove(((GraphicalEditPart) child).getFigure());
	}

	@Override
	protected void registerVisuals() {
		getViewer().getVisualPartMap().put(getFigure(), this);
	}

	@Override
	protected void unregisterVisuals() {
		getViewer().getVisualPartMap().remove(getFigure());
	}

	@Override
	public boolean isSelectable() {
		return super.isSelectable() && getFigure().isShowing();
	}

	/**
	 * A press here only selects; GEF's AbstractGraphicalEditPart returns a DragEditPartsTracker,
	 * which can also drag the parts.
	 */
	public DragTracker getDragTracker(Request request) {
		return new SelectEditPartTracker(this);
	}

	@Override
	public void activate() {
		super.activate();
		for (Object c : new ArrayList(sourceConnections)) {
			((EditPart) c).activate();
		}
	}

	@Override
	public void deactivate() {
		for (Object c : new ArrayList(sourceConnections)) {
			((EditPart) c).deactivate();
		}
		super.deactivate();
	}

	/**
	 * Also lets go of the connections at this part: a connection with no end left leaves the
	 * viewer.
	 */
	@Override
	public void removeNotify() {
		for (Object c : new ArrayList(sourceConnections)) {
			removeSourceConnection((ConnectionEditPart) c);
		}
		for (Object c : new ArrayList(targetConnections)) {
			removeTargetConnection((ConnectionEditPart) c);
		}
		super.removeNotify();
	}

	@Override
	public void refresh() {
		super.refresh();
		refreshSourceConnections();
		refreshTargetConnections();
	}

	public List getSourceConnections() {
		return sourceConnections;
	}

	public List getTargetConnections() {
		return targetConnections;
	}

	protected List getModelSourceConnections() {
		return Collections.EMPTY_LIST;
	}

	protected List getModelTargetConnections() {
		return Collections.EMPTY_LIST;
	}

	protected void refreshSourceConnections() {
		refreshConnections(sourceConnections, getModelSourceConnections(), true);
	}

	protected void refreshTargetConnections() {
		refreshConnections(targetConnections, getModelTargetConnections(), false);
	}

	private void refreshConnections(List current, List models, boolean source) {
		Map<Object, ConnectionEditPart> byModel = new HashMap<>();
		for (Object c : current) {
			byModel.put(((EditPart) c).getModel(), (ConnectionEditPart) c);
		}
		int i;
		for (i = 0; i < models.size(); i++) {
			Object model = models.get(i);
			if (i < current.size() && ((EditPart) current.get(i)).getModel() == model) {
				continue;
			}
			ConnectionEditPart part = byModel.get(model);
			if (part != null) {
				current.remove(part);
				current.add(i, part);
			} else if (source) {
				addSourceConnection(createOrFindConnection(model), i);
			} else {
				addTargetConnection(createOrFindConnection(model), i);
			}
		}
		for (Object c : new ArrayList(current.subList(i, current.size()))) {
			if (source) {
				removeSourceConnection((ConnectionEditPart) c);
			} else {
				removeTargetConnection((ConnectionEditPart) c);
			}
		}
	}

	/**
	 * The connection edit part of the model, from the registry when the other end made it already.
	 */
	protected ConnectionEditPart createOrFindConnection(Object model) {
		Object existing = getViewer().getEditPartRegistry().get(model);
		if (existing instanceof ConnectionEditPart) {
			return (ConnectionEditPart) existing;
		}
		return createConnection(model);
	}

	protected ConnectionEditPart createConnection(Object model) {
		return (ConnectionEditPart) getViewer().getEditPartFactory().createEditPart(this, model);
	}

	/**
	 * An index of -1 throws IndexOutOfBoundsException here, where GEF appends at the end; the same
	 * holds for addTargetConnection.
	 */
	protected void addSourceConnection(ConnectionEditPart connection, int index) {
		sourceConnections.add(index, connection);
		EditPart oldSource = connection.getSource();
		if (oldSource instanceof GraphicalEditPart && oldSource != this) {
			((GraphicalEditPart) oldSource).getSourceConnections().remove(connection);
		}
		connection.setSource(this);
		if (isActive()) {
			connection.activate();
		}
	}

	protected void removeSourceConnection(ConnectionEditPart connection) {
		if (connection.isActive()) {
			connection.deactivate();
		}
		connection.setSource(null);
		sourceConnections.remove(connection);
	}

	protected void addTargetConnection(ConnectionEditPart connection, int index) {
		targetConnections.add(index, connection);
		EditPart oldTarget = connection.getTarget();
		if (oldTarget instanceof GraphicalEditPart && oldTarget != this) {
			((GraphicalEditPart) oldTarget).getTargetConnections().remove(connection);
		}
		connection.setTarget(this);
	}

	protected void removeTargetConnection(ConnectionEditPart connection) {
		connection.setTarget(null);
		targetConnections.remove(connection);
	}
}
