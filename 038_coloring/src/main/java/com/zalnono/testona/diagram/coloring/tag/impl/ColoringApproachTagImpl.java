package com.zalnono.testona.diagram.coloring.tag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.diagram.coloring.tag.TagPackage;
import com.zalnono.testona.impl.TagImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Coloring Approach Tag</b></em>'. A new tag has
 * the default colour and transparency of the coloring preferences; a file holds both as integers
 * under the keys "color" and "alpha".
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.diagram.coloring.tag.impl.ColoringApproachTagImpl#getColor <em>Color</em>}</li>
 *   <li>{@link com.zalnono.testona.diagram.coloring.tag.impl.ColoringApproachTagImpl#getAlpha <em>Alpha</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ColoringApproachTagImpl extends TagImpl implements ColoringApproachTag {
	private static final String COLOR_SERIALISATION_KEY = "color"; //$NON-NLS-1$

	private static final String ALPHA_SERIALISATION_KEY = "alpha"; //$NON-NLS-1$

	/**
	 * The default value of the '{@link #getColor() <em>Color</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColor()
	 * @generated
	 * @ordered
	 */
	protected static final int COLOR_EDEFAULT = 13402201;

	/**
	 * The cached value of the '{@link #getColor() <em>Color</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColor()
	 * @generated
	 * @ordered
	 */
	protected int color = COLOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getAlpha() <em>Alpha</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAlpha()
	 * @generated
	 * @ordered
	 */
	protected static final int ALPHA_EDEFAULT = 180;

	/**
	 * The cached value of the '{@link #getAlpha() <em>Alpha</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAlpha()
	 * @generated
	 * @ordered
	 */
	protected int alpha = ALPHA_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ColoringApproachTagImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TagPackage.Literals.COLORING_APPROACH_TAG;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getColor() {
		return color;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setColor(int newColor) {
		int oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagPackage.COLORING_APPROACH_TAG__COLOR, oldColor, color));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int getAlpha() {
		return alpha;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setAlpha(int newAlpha) {
		int oldAlpha = alpha;
		alpha = newAlpha;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TagPackage.COLORING_APPROACH_TAG__ALPHA, oldAlpha, alpha));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Map<String, String> serialize() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(COLOR_SERIALISATION_KEY, String.valueOf(color));
		map.put(ALPHA_SERIALISATION_KEY, String.valueOf(alpha));
		return map;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		setColor(Integer.parseInt(attributes.get(COLOR_SERIALISATION_KEY)));
		setAlpha(Integer.parseInt(attributes.get(ALPHA_SERIALISATION_KEY)));
		return this;
	}

	/**
	 * The coloring is set through its own "Subtree Color" menu and appearance section, not through
	 * the tag menu.
	 * @generated NOT
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean isExtendable() {
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TagPackage.COLORING_APPROACH_TAG__COLOR:
				return getColor();
			case TagPackage.COLORING_APPROACH_TAG__ALPHA:
				return getAlpha();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TagPackage.COLORING_APPROACH_TAG__COLOR:
				setColor((Integer)newValue);
				return;
			case TagPackage.COLORING_APPROACH_TAG__ALPHA:
				setAlpha((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TagPackage.COLORING_APPROACH_TAG__COLOR:
				setColor(COLOR_EDEFAULT);
				return;
			case TagPackage.COLORING_APPROACH_TAG__ALPHA:
				setAlpha(ALPHA_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TagPackage.COLORING_APPROACH_TAG__COLOR:
				return color != COLOR_EDEFAULT;
			case TagPackage.COLORING_APPROACH_TAG__ALPHA:
				return alpha != ALPHA_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (color: ");
		result.append(color);
		result.append(", alpha: ");
		result.append(alpha);
		result.append(')');
		return result.toString();
	}

} // ColoringApproachTagImpl
