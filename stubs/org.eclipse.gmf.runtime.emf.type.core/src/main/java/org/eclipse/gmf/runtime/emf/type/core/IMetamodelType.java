/*
 * Stand-in for GMF's IMetamodelType (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project: the
 * element type of the elements of one metaclass.
 */
package org.eclipse.gmf.runtime.emf.type.core;

public interface IMetamodelType extends IElementType {
}
