/*
 * Stand-in for GMF's IDecoration (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * decoration shown on a decorated figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.draw2d.IFigure;

public interface IDecoration extends IFigure {
}
