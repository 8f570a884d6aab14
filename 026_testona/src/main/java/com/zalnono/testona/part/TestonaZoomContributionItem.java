/*
 * Zoom combo for the diagram editor toolbar, plus a zoom-to-fit that frames either the selection
 * or all diagram content. createControl builds an editable drop-down whose selection and key
 * events go to this item's inherited handler. zoomToFit joins the bounds of visible figures,
 * converts them to device units and computes a percentage from the viewport extent. It clamps that
 * percentage to the zoom manager's limits, applies it, scrolls to the framed area's top-left
 * corner and refreshes the item.
 */
package com.zalnono.testona.part;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.actions.ZoomContributionItem;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPage;

public class TestonaZoomContributionItem extends ZoomContributionItem {

	public TestonaZoomContributionItem(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	@Override protected Control createControl(Composite parent)
	{
		Combo combo = new Combo(parent, SWT.DROP_DOWN);

		combo.addListener(SWT.Selection, this);
		combo.addListener(SWT.KeyDown, this);

		// The entries are the zoom levels as text; up to 20 show before the list scrolls.
		combo.setItems(getZoomLevelsAsText());

		combo.setVisibleItemCount(20);
		combo.setToolTipText("Choose Zoom Factor");

		return combo;
	}
	
	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	protected void zoomToFit(boolean forWidth, boolean forHeight, boolean selectionOnly, boolean zoomOut) {
		{
			ZoomManager zoomManager = getZoomManager();
			DiagramEditPart diagramEditPart = getDiagramEditPart();
			// Without a diagram edit part on the item, it comes from the workbench part's
			// IDiagramWorkbenchPart adapter; with neither, nothing is zoomed and update is
			// skipped.
			if (diagramEditPart == null) {
				IDiagramWorkbenchPart diagramPart = getWorkbenchPart().getAdapter(IDiagramWorkbenchPart.class);
				if (diagramPart != null)
					diagramEditPart = diagramPart.getDiagramEditPart();
				else
					return;
			}
			// Collect figures to be included in the zoom-to-fit operation.
			Iterator<?> editparts;

			if (selectionOnly)
				editparts = getStructuredSelection().iterator();
			else {
				List eps = diagramEditPart.getConnections();
				eps.addAll(diagramEditPart.getChildrenAffectingZoom());
				editparts = eps.iterator();
			}
			Rectangle fitArea = null;
			while (editparts.hasNext()) {
				GraphicalEditPart gep = (GraphicalEditPart) editparts.next();
				// include only visible figures
				IFigure figure = gep.getFigure();
				// Hidden figures are left out; the first visible bounds are copied because fitArea
				// is converted in place below, and each later one widens the union.
				if (figure.isVisible()) {
					if (fitArea == null)
						fitArea = figure.getBounds().getCopy();
					else
						fitArea = fitArea.getUnion(figure.getBounds());
				}
			}
			// With nothing visible, the zoom does not change and update is skipped.
			if (fitArea == null)
				return;
			// Convert from logical to Draw2d units.
			MapModeUtil.getMapMode(diagramEditPart.getFigure()).LPtoDP(fitArea);
			// Get the size of the operable portion of the viewer.
			Viewport viewport = getZoomManager().getViewport();

			// The ratios compare viewport to content: an 800 by 600 viewport and a 1600 by 1000
			// area give 0.5 and 0.6.
			float xratio = (float) viewport.getHorizontalRangeModel().getExtent()
					/ fitArea.width;
			float yratio = (float) viewport.getVerticalRangeModel().getExtent()
					/ fitArea.height;
			
			double zoom = 1;
			// Fitting both ways takes the smaller ratio, so the example gives 50 percent; with
			// neither flag set, zoom stays 1 before the clamp below.
			if (forHeight && forWidth) {
				if (yratio < xratio)		// overwide
					zoom = Math.floor(100 * yratio);
				else						// overly tall
					zoom = Math.floor(100 * xratio);
			} else if (forWidth)
				zoom = Math.floor(100 * xratio);
			else if (forHeight)
				zoom = Math.floor(100 * yratio);
			// zoomOut caps the result at 100 percent.
			if (zoomOut && zoom >= 100)
				zoom = 100;
			
			Point location = fitArea.getTopLeft();
			// The limits come from the manager in percent: limits of 0.25 and 4 keep the zoom
			// between 25 and 400.
			zoom = Math.min((int)(100 * zoomManager.getMaxZoom()), Math.max((int)(zoomManager.getMinZoom() * 100), zoom));
			// The top-left corner is scaled to the new zoom: (200, 100) at 50 percent scrolls the
			// viewport to (100, 50).
			int zoomX = Math.round((float)location.x * (float)zoom / 100);
			int zoomY = Math.round((float)location.y * (float)zoom / 100);
			
			getZoomManager().setZoom(zoom / 100);
			
			viewport.setHorizontalLocation(zoomX);
			viewport.setVerticalLocation(zoomY);
		}
		
		update();
	}
}
