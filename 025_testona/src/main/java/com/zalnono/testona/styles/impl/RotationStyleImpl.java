package com.zalnono.testona.styles.impl;

import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.styles.StylesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Rotation Style</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented: <ul> <li> {@link com.zalnono.testona.styles.impl.RotationStyleImpl#getRotation <em>Rotation</em>}</li> </ul>
 * </p>
 * @generated
 */
public class RotationStyleImpl extends EObjectImpl implements RotationStyle
{
	/**
	 * The default value '{@link #getRotation() <em>Rotation</em>}' attribute.
	 * @see #getRotation()
	 * @generated
	 * @ordered
	 */
	protected static final int ROTATION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getRotation() <em>Rotation</em>}' attribute.
	 * @see #getRotation()
	 * @generated
	 * @ordered
	 */
	protected int rotation = ROTATION_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> Constructor <!-- end-user-doc -->
	 */
	protected RotationStyleImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return StylesPackage.Literals.ROTATION_STYLE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the value of the '<em><b>Rotation</b></em>' attribute. The default value is "0".
	 *  
	 * @return the value of the '<em>Rotation</em>' attribute.
	 * @see #setRotation(int)
	 * @see com.zalnono.testona.styles.StylesPackage#getRotationStyle_Rotation()
	 */
	public int getRotation()
	{
		return rotation;
	}

	/**
	 * <!-- begin-user-doc --> Sets the value of the '{@link com.zalnono.testona.styles.impl.RotationStyleImpl#getRotation <em>Rotation</em>}' attribute.
	 * <!-- end-user-doc -->
	 *  
	 * @param newRotation
	 *            the new value of the '<em>Rotation</em>' attribute.
	 * @see #getRotation()
	 */
	public void setRotation(int newRotation)
	{
		int oldRotation = rotation;
		// rotated -90deg = rotated 270deg
		rotation = newRotation == -90 ? RotationStyle.LEFT : newRotation;
		if (eNotificationRequired())
		{
			eNotify(new ENotificationImpl(this, Notification.SET, StylesPackage.ROTATION_STYLE__ROTATION, oldRotation, rotation));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case StylesPackage.ROTATION_STYLE__ROTATION:
				return getRotation();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case StylesPackage.ROTATION_STYLE__ROTATION:
				setRotation((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case StylesPackage.ROTATION_STYLE__ROTATION:
				setRotation(ROTATION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case StylesPackage.ROTATION_STYLE__ROTATION:
				return rotation != ROTATION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 */
	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (Rotation: ");
		result.append(rotation);
		result.append(')');
		return result.toString();
	}


	@Override
	public int getRotationDeg()
	{
		return getRotation();
	}

	@Override
	public void setRotationDeg(int deg)
	{
		setRotation(deg);
	}

} // RotationStyleImpl
