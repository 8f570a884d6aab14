/*
 * Declares the filter type known by the instance name copyFilter, adding one operation that takes
 * a DOM node together with a model element.
 */
package com.zalnono.testona.part.editor.filter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.part.editor.ITestonaFilter;

import org.w3c.dom.Node;

public interface ICopyFilter extends ITestonaFilter {
	public static final String instanceName = "copyFilter";
	
	public void removeFilteredNodeFromNode(Node node, GlobalSuperType element);
}
