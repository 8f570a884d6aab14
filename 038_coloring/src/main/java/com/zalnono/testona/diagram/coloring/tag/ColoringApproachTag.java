package com.zalnono.testona.diagram.coloring.tag;

import com.zalnono.testona.Tag;
import com.zalnono.testona.diagram.coloring.manager.IColoring;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Coloring Approach Tag</b></em>': the "Coloring"
 * tag. On a tree item it colours the item's subtree, on the tree the diagram's background.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getColor <em>Color</em>}</li>
 *   <li>{@link com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getAlpha <em>Alpha</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.diagram.coloring.tag.TagPackage#getColoringApproachTag()
 * @model superTypes="com.zalnono.testona.Tag com.zalnono.testona.diagram.coloring.manager.IColoring"
 * @generated
 */
public interface ColoringApproachTag extends Tag, IColoring {

	/**
	 * The tag type of the coloring tag.
	 * @generated NOT
	 */
	String TAG_TYPE = "Coloring"; //$NON-NLS-1$

	/**
	 * Colours are RGB integers (red in the low byte); values from this bound on are no colour.
	 * @generated NOT
	 */
	int INVALID_COLOR_BOUND = 0x1000000;

	/**
	 * Sets the value of the '{@link com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getColor <em>Color</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Color</em>' attribute.
	 * @see #getColor()
	 * @generated
	 */
	void setColor(int value);

	/**
	 * Sets the value of the '{@link com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getAlpha <em>Alpha</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Alpha</em>' attribute.
	 * @see #getAlpha()
	 * @generated
	 */
	void setAlpha(int value);

} // ColoringApproachTag
