/*
 * Stand-in for GEF's SelectionHandlesEditPolicy, written for this project: a policy that would show
 * handles on its selected host; this stand-in shows none (createSelectionHandles stays unused).
 */
package org.eclipse.gef.editpolicies;

import java.util.List;

public abstract class SelectionHandlesEditPolicy extends GraphicalEditPolicy {

	protected abstract List createSelectionHandles();
}
