package com.zalnono.testona.styles;

import org.eclipse.gmf.runtime.notation.Style;

/**
 * A simple EObject-Wrapper for storing the rotation (0, 90, 180, 270deg) in the model.
 * 
 * 
 */
public interface RotationStyle extends Style
{
	// literals for rotation degree
	/**Rotation 0 degree*/
	public static final int NORMAL = 0;
	/**Rotation 270 degree*/
	public static final int LEFT = 270;
	/**Rotation 90 degree*/
	public static final int RIGHT = 90;
	/**Rotation 180 degree*/
	public static final int DOWN = 180;

	/**
	* Returns the value of the '<em><b>Rotation</b></em>' attribute.
	*  
	* @return the rotation degree, one of 0, 90, 180, 270
	*/
	int getRotation();

	/**
	 * Sets the value of the '{@link RotationStyle#getRotation <em>Rotation</em>}' attribute.
	 * 
	 * @param value the new value of the '<em>Rotation</em>' attribute.
	 */
	void setRotation(int value);

	/**
	* Returns the value of the '<em><b>Rotation</b></em>' attribute.
	*  
	* @return the rotation degree, one of 0, 90, 180, 270
	*/
	int getRotationDeg();

	/**
	 * Sets the value of the '{@link RotationStyle#getRotationDeg <em>Rotation</em>}' attribute.
	 * 
	 * @param newRotation the new value of the '<em>Rotation</em>' attribute.
	 */
	void setRotationDeg(int newRotation);

}
