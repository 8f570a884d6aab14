/*
 * Stand-in for GMF's ITreeBranchEditPart (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * marks connections that are branches of a tree.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.gef.ConnectionEditPart;

public interface ITreeBranchEditPart extends ConnectionEditPart {
}
