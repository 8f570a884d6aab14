/*
 * Stand-in for GEF's RootEditPart, written for this project: the top of a viewer's edit parts,
 * holding the contents edit part.
 */
package org.eclipse.gef;

public interface RootEditPart extends EditPart {

	EditPart getContents();

	void setContents(EditPart editpart);

	void setViewer(EditPartViewer viewer);
}
