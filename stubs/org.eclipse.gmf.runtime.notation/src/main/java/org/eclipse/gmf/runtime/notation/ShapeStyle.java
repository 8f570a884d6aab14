/*
 * Stand-in for the GMF notation model (bundle org.eclipse.gmf.runtime.notation), which no registry serves: a working
 * EMF model of only the classes and features that the project's code and diagram files use. Not the library's code.
 */

package org.eclipse.gmf.runtime.notation;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Shape Style</b></em>': the font, description, fill and line of a shape in one style.
 * <!-- end-user-doc -->
 *
 * @see org.eclipse.gmf.runtime.notation.NotationPackage#getShapeStyle()
 * @model
 * @generated
 */
public interface ShapeStyle extends FontStyle, DescriptionStyle, FillStyle, LineStyle {
} // ShapeStyle
