/*
 * Stand-in for GMF's internal Properties (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * ids of view properties, as qualified names of notation features (see PackageUtil.getElement).
 */
package org.eclipse.gmf.runtime.diagram.ui.internal.properties;

public interface Properties {

	String ID_FILLCOLOR = "notation.FillStyle.fillColor"; //$NON-NLS-1$

	String ID_FILLTRANSPARENCY = "notation.FillStyle.transparency"; //$NON-NLS-1$

	String ID_FONTCOLOR = "notation.FontStyle.fontColor"; //$NON-NLS-1$

	String ID_LINECOLOR = "notation.LineStyle.lineColor"; //$NON-NLS-1$
}
