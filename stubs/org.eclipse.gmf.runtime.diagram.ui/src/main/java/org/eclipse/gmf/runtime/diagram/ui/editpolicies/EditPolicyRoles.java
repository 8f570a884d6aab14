/*
 * Stand-in for GMF's EditPolicyRoles (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * roles of GMF's edit policies.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

public interface EditPolicyRoles {

	String SEMANTIC_ROLE = "SemanticPolicy"; //$NON-NLS-1$

	String CANONICAL_ROLE = "Canonical"; //$NON-NLS-1$

	String CREATION_ROLE = "CreationPolicy"; //$NON-NLS-1$

	String DECORATION_ROLE = "DecorationPolicy"; //$NON-NLS-1$

	String OPEN_ROLE = "OpenPolicy"; //$NON-NLS-1$

	String PROPERTY_HANDLER_ROLE = "PropertyHandlerPolicy"; //$NON-NLS-1$

	String DRAG_DROP_ROLE = "DragDropPolicy"; //$NON-NLS-1$

	String CONNECTION_HANDLES_ROLE = "ConnectionHandlesPolicy"; //$NON-NLS-1$
}
