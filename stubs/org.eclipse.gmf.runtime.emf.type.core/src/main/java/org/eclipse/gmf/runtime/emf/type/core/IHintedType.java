/*
 * Stand-in for GMF's IHintedType (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project: an
 * element type that names the view type (semantic hint) of its elements.
 */
package org.eclipse.gmf.runtime.emf.type.core;

public interface IHintedType extends IElementType {

	String getSemanticHint();
}
