/*
 * Stand-in for GEF's AbstractConnectionEditPart, written for this project: the edit part of a
 * connection. It belongs to the viewer while it has a source or a target, shows its figure in the
 * connection layer, and takes its anchors from the source and target edit parts.
 */
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;

public abstract class AbstractConnectionEditPart extends AbstractGraphicalEditPart implements ConnectionEditPart {

	private EditPart sourceEditPart;

	private EditPart targetEditPart;

	@Override
	protected IFigure createFigure() {
		return new PolylineConnection();
	}

	protected Connection getConnectionFigure() {
		return (Connection) getFigure();
	}

	public EditPart getSource() {
		return sourceEditPart;
	}

	public EditPart getTarget() {
		return targetEditPart;
	}

	public void setSource(EditPart editPart) {
		if (sourceEditPart == editPart) {
			return;
		}
		sourceEditPart = editPart;
		attach(editPart);
	}

	public void setTarget(EditPart editPart) {
		if (targetEditPart == editPart) {
			return;
		}
		targetEditPart = editPart;
		attach(editPart);
	}

	/** Joins the viewer through the new end, leaves it when no end is left. */
	private void attach(EditPart end) {
		if (end != null) {
			setParent(end.getRoot());
		} else if (sourceEditPart == null && targetEditPart == null) {
			setParent(null);
		}
		if (sourceEditPart != null && targetEditPart != null) {
			refresh();
		}
	}

	@Override
	public void setParent(EditPart parent) {
		boolean wasNull = getParent() == null;
		boolean becomingNull = parent == null;
		if (becomingNull && !wasNull) {
			removeNotify();
		}
		super.setParent(parent);
		if (wasNull && !becomingNull) {
			addNotify();
		}
	}

	@Override
	public void addNotify() {
		getLayer(LayerConstants.CONNECTION_LAYER).add(getFigure());
		super.addNotify();
	}

	@Override
	public void removeNotify() {
		IFigure layer = getLayer(LayerConstants.CONNECTION_LAYER);
		if (getFigure().getParent() == layer) {
			layer.remove(getFigure());
		}
		getConnectionFigure().setSourceAnchor(null);
		getConnectionFigure().setTargetAnchor(null);
		super.removeNotify();
	}

	@Override
	public void refresh() {
		getConnectionFigure().setSourceAnchor(getSourceConnectionAnchor());
		getConnectionFigure().setTargetAnchor(getTargetConnectionAnchor());
		super.refresh();
	}

	protected ConnectionAnchor getSourceConnectionAnchor() {
		return getAnchor(sourceEditPart, true);
	}

	protected ConnectionAnchor getTargetConnectionAnchor() {
		return getAnchor(targetEditPart, false);
	}

	/** The end's anchor for this connection; a part that gives none is anchored at its box. */
	private ConnectionAnchor getAnchor(EditPart end, boolean source) {
		if (end instanceof NodeEditPart) {
			NodeEditPart node = (NodeEditPart) end;
			return source ? node.getSourceConnectionAnchor(this) : node.getTargetConnectionAnchor(this);
		}
		if (end instanceof GraphicalEditPart) {
			return new ChopboxAnchor(((GraphicalEditPart) end).getFigure());
		}
		return null;
	}
}
