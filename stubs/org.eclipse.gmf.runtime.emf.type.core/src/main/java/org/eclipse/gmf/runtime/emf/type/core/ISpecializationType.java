/*
 * Stand-in for GMF's ISpecializationType (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * an element type that specializes other types.
 */
package org.eclipse.gmf.runtime.emf.type.core;

public interface ISpecializationType extends IElementType {

	IElementType[] getSpecializedTypes();

	IMetamodelType getMetamodelType();
}
