package com.zalnono.testona.transition;

import com.zalnono.testona.Tag;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Transition</b></em>':
 * how the line from a mark to the marks of the next test step is drawn.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.transition.Transition#getColor <em>Color</em>}</li>
 *   <li>{@link com.zalnono.testona.transition.Transition#getLine <em>Line</em>}</li>
 *   <li>{@link com.zalnono.testona.transition.Transition#getTransition <em>Transition</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.transition.TransitionPackage#getTransition()
 * @model
 * @generated
 */
public interface Transition extends Tag {

	String TAG_TYPE = "Transition";

	/**
	 * Returns the value of the '<em><b>Color</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * The color is referenced, not contained, so the transitions of a sequence and of its
	 * references can share one color object.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Color</em>' reference.
	 * @see #setColor(RgbColor)
	 * @see com.zalnono.testona.transition.TransitionPackage#getTransition_Color()
	 * @model resolveProxies="false"
	 * @generated
	 */
	RgbColor getColor();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.transition.Transition#getColor <em>Color</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Color</em>' reference.
	 * @see #getColor()
	 * @generated
	 */
	void setColor(RgbColor value);

	/**
	 * Returns the value of the '<em><b>Line</b></em>' attribute.
	 * The literals are from the enumeration {@link com.zalnono.testona.transition.LineType}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Line</em>' attribute.
	 * @see com.zalnono.testona.transition.LineType
	 * @see #setLine(LineType)
	 * @see com.zalnono.testona.transition.TransitionPackage#getTransition_Line()
	 * @model
	 * @generated
	 */
	LineType getLine();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.transition.Transition#getLine <em>Line</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Line</em>' attribute.
	 * @see com.zalnono.testona.transition.LineType
	 * @see #getLine()
	 * @generated
	 */
	void setLine(LineType value);

	/**
	 * Returns the value of the '<em><b>Transition</b></em>' attribute.
	 * The literals are from the enumeration {@link com.zalnono.testona.transition.TransitionType}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Transition</em>' attribute.
	 * @see com.zalnono.testona.transition.TransitionType
	 * @see #setTransition(TransitionType)
	 * @see com.zalnono.testona.transition.TransitionPackage#getTransition_Transition()
	 * @model
	 * @generated
	 */
	TransitionType getTransition();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.transition.Transition#getTransition <em>Transition</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Transition</em>' attribute.
	 * @see com.zalnono.testona.transition.TransitionType
	 * @see #getTransition()
	 * @generated
	 */
	void setTransition(TransitionType value);

	/**
	 * Returns the color as an HTML color string such as "#FF0000", or null without a color.
	 */
	String getColorString();

} // Transition
