package com.zalnono.testona.tools;

import java.util.List;

import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeCreationTool;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * The palette tool that creates a class, classification or composition: pressed on the diagram it
 * makes a free node, pressed on a tree item it makes a child of that item.
 */
public class NodeCreationTool extends UnspecifiedTypeCreationTool {

	public NodeCreationTool(List<IElementType> elementTypes) {
		super(elementTypes);
	}
}
