/*
 * Stand-in for GEF's ScalableFreeformRootEditPart, written for this project: the root of a
 * graphical viewer. Its figure is a freeform viewport over the layers; the scalable layers hold
 * the printable layers (primary layer for the contents, connection layer for connections) and are
 * zoomed by its ZoomManager.
 */
package org.eclipse.gef.editparts;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.LayerManager;
import org.eclipse.gef.RootEditPart;

public class ScalableFreeformRootEditPart extends AbstractGraphicalEditPart implements RootEditPart, LayerConstants,
		LayerManager {

	private EditPartViewer viewer;

	private EditPart contents;

	private LayeredPane layers;

	private ZoomManager zoomManager;

	@Override
	protected IFigure createFigure() {
		FreeformViewport viewport = new FreeformViewport();
		ScalableFreeformLayeredPane scaledLayers = new ScalableFreeformLayeredPane();
		scaledLayers.add(createPrintableLayers(), PRINTABLE_LAYERS);
		layers = new FreeformLayeredPane();
		layers.add(scaledLayers, SCALABLE_LAYERS);
		viewport.setContents(layers);
		zoomManager = new ZoomManager(scaledLayers, viewport);
		return viewport;
	}

	/**
	 * The layers that are printed: the primary layer and, above it, the connection layer.
	 */
	protected LayeredPane createPrintableLayers() {
		FreeformLayeredPane printable = new FreeformLayeredPane();
		printable.add(new FreeformLayer(), PRIMARY_LAYER);
		printable.add(new FreeformLayer(), CONNECTION_LAYER);
		return printable;
	}

	@Override
	public IFigure getLayer(Object key) {
		getFigure();
		return layers.getLayer(key);
	}

	@Override
	public IFigure getContentPane() {
		return getLayer(PRIMARY_LAYER);
	}

	public ZoomManager getZoomManager() {
		getFigure();
		return zoomManager;
	}

	@Override
	protected void createEditPolicies() {
		// the root answers no requests
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	public EditPart getContents() {
		return contents;
	}

	public void setContents(EditPart editpart) {
		if (contents != null) {
			removeChild(contents);
		}
		contents = editpart;
		if (editpart != null) {
			addChild(editpart, 0);
		}
	}

	@Override
	protected List getModelChildren() {
		return contents == null ? Collections.EMPTY_LIST : Collections.singletonList(contents.getModel());
	}

	@Override
	public RootEditPart getRoot() {
		return this;
	}

	@Override
	public EditPartViewer getViewer() {
		return viewer;
	}

	public void setViewer(EditPartViewer newViewer) {
		if (viewer == newViewer) {
			return;
		}
		if (viewer != null) {
			unregister();
		}
		viewer = newViewer;
		if (viewer != null) {
			register();
		}
	}

	@Override
	protected void register() {
		registerVisuals();
		viewer.getEditPartRegistry().put(LayerManager.ID, this);
	}

	@Override
	protected void unregister() {
		unregisterVisuals();
		viewer.getEditPartRegistry().remove(LayerManager.ID);
	}
}
