/*
 * Stand-in for GMF's DiagramRootEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * root of a diagram viewer (zoomable freeform layers) that knows the diagram's preference hint.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;

public class DiagramRootEditPart extends ScalableFreeformRootEditPart implements IDiagramPreferenceSupport {

	/** The layer above the connections that holds the decorations. */
	public static final String DECORATION_PRINTABLE_LAYER = "Decoration Printable Layer"; //$NON-NLS-1$

	private PreferencesHint preferencesHint = PreferencesHint.USE_DEFAULTS;

	public DiagramRootEditPart() {
		super();
	}

	@Override
	protected LayeredPane createPrintableLayers() {
		LayeredPane printable = super.createPrintableLayers();
		printable.add(new FreeformLayer(), DECORATION_PRINTABLE_LAYER);
		return printable;
	}

	public PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}

	public void setPreferencesHint(PreferencesHint preferenceHint) {
		this.preferencesHint = preferenceHint == null ? PreferencesHint.USE_DEFAULTS : preferenceHint;
	}
}
