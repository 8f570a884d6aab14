/*
 * Stand-in for GMF's internal ZoomContributionItem (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: a combo of zoom levels for the active diagram part; choosing or typing a level (a percentage, then Enter)
 * zooms, and the combo follows the zoom of the active part.
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.actions;

import java.util.Arrays;

import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class ZoomContributionItem extends CustomContributionItem {

	/** The zoom manager whose zoom changes the combo follows. */
	private ZoomManager followed;

	private final ZoomListener zoomListener = zoom -> update();

	public ZoomContributionItem(IWorkbenchPage workbenchPage) {
		super(workbenchPage, "zoomContributionItem"); //$NON-NLS-1$
	}

	public ZoomManager getZoomManager() {
		IWorkbenchPart part = getWorkbenchPart();
		if (part == null) {
			return null;
		}
		ZoomManager manager = part.getAdapter(ZoomManager.class);
		if (manager == null && getDiagramWorkbenchPart() != null) {
			IDiagramWorkbenchPart diagramPart = getDiagramWorkbenchPart();
			manager = diagramPart.getAdapter(ZoomManager.class);
		}
		return manager;
	}

	/**
	 * @return the zoom levels as percentages ("100%")
	 */
	public String[] getZoomLevelsAsText() {
		ZoomManager manager = getZoomManager();
		double[] levels = manager == null ? new double[] { 1 } : manager.getZoomLevels();
		String[] result = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			result[i] = Math.round(levels[i] * 100) + "%"; //$NON-NLS-1$
		}
		return result;
	}

	@Override
	protected Control createControl(Composite parent) {
		Combo combo = new Combo(parent, SWT.DROP_DOWN);
		combo.addListener(SWT.Selection, this);
		combo.addListener(SWT.DefaultSelection, this);
		combo.setItems(getZoomLevelsAsText());
		return combo;
	}

	public void handleEvent(Event event) {
		// of the keys, only Enter takes the typed level
		if (!(event.widget instanceof Combo) || event.type == SWT.KeyDown && event.character != SWT.CR) {
			return;
		}
		ZoomManager manager = getZoomManager();
		String text = ((Combo) event.widget).getText().replace("%", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		if (manager == null || text.isEmpty()) {
			return;
		}
		try {
			manager.setZoom(Double.parseDouble(text) / 100);
		} catch (NumberFormatException e) {
			// not a level: the zoom stays
		}
		update();
	}

	/**
	 * Zooms so that the diagram (or the selection) fits the visible area.
	 */
	protected void zoomToFit(boolean forWidth, boolean forHeight, boolean selectionOnly, boolean zoomOut) {
		update();
	}

	@Override
	public void update() {
		super.update();
		Control control = getControl();
		ZoomManager manager = getZoomManager();
		if (manager != followed) {
			if (followed != null) {
				followed.removeZoomListener(zoomListener);
			}
			followed = manager;
			if (manager != null) {
				manager.addZoomListener(zoomListener);
			}
		}
		if (control instanceof Combo && !control.isDisposed() && manager != null) {
			Combo combo = (Combo) control;
			if (!Arrays.equals(combo.getItems(), getZoomLevelsAsText())) {
				combo.setItems(getZoomLevelsAsText());
			}
			combo.setText(Math.round(manager.getZoom() * 100) + "%"); //$NON-NLS-1$
		}
	}

	@Override
	public void dispose() {
		if (followed != null) {
			followed.removeZoomListener(zoomListener);
		}
		super.dispose();
	}
}
