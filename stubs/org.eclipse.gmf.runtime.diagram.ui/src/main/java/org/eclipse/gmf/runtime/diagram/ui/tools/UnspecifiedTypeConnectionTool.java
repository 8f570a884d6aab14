/*
 * Stand-in for GMF's UnspecifiedTypeConnectionTool (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: a connection creation tool for a list of possible relationship types; it creates the first.
 */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import java.util.List;

import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class UnspecifiedTypeConnectionTool extends ConnectionCreationTool {

	private final List relationshipTypes;

	public UnspecifiedTypeConnectionTool(List relationshipTypes) {
		super(relationshipTypes.isEmpty() ? null : (IElementType) relationshipTypes.get(0));
		this.relationshipTypes = relationshipTypes;
	}

	public List getRelationshipTypes() {
		return relationshipTypes;
	}
}
