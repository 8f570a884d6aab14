package com.zalnono.testona.transition.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;
import com.zalnono.testona.transition.TransitionPackage;
import com.zalnono.testona.transition.TransitionType;
import com.zalnono.testona.util.TestonaCSS;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Transition</b></em>'.
 * It is stored as one value "transition:&lt;type&gt;; line:&lt;type&gt;; color:#RRGGBB;".
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.transition.impl.TransitionImpl#getColor <em>Color</em>}</li>
 *   <li>{@link com.zalnono.testona.transition.impl.TransitionImpl#getLine <em>Line</em>}</li>
 *   <li>{@link com.zalnono.testona.transition.impl.TransitionImpl#getTransition <em>Transition</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TransitionImpl extends TagImpl implements Transition {

	private static final String VALUE_SERIALISATION_KEY = "value"; //$NON-NLS-1$

	private static final String TRANSITION_KEY = "transition"; //$NON-NLS-1$

	private static final String LINE_KEY = "line"; //$NON-NLS-1$

	private static final String COLOR_KEY = "color"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getColor() <em>Color</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getColor()
	 * @generated
	 * @ordered
	 */
	protected RgbColor color;

	/**
	 * The default value of the '{@link #getLine() <em>Line</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLine()
	 * @generated
	 * @ordered
	 */
	protected static final LineType LINE_EDEFAULT = LineType.SOLID;

	/**
	 * The cached value of the '{@link #getLine() <em>Line</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLine()
	 * @generated
	 * @ordered
	 */
	protected LineType line = LINE_EDEFAULT;

	/**
	 * The default value of the '{@link #getTransition() <em>Transition</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTransition()
	 * @generated
	 * @ordered
	 */
	protected static final TransitionType TRANSITION_EDEFAULT = TransitionType.LINEAR;

	/**
	 * The cached value of the '{@link #getTransition() <em>Transition</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTransition()
	 * @generated
	 * @ordered
	 */
	protected TransitionType transition = TRANSITION_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * A transition belongs to a mark, never to a tree or test item.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public TransitionImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TransitionPackage.Literals.TRANSITION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public RgbColor getColor() {
		return color;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setColor(RgbColor newColor) {
		RgbColor oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TransitionPackage.TRANSITION__COLOR, oldColor, color));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LineType getLine() {
		return line;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLine(LineType newLine) {
		LineType oldLine = line;
		line = newLine == null ? LINE_EDEFAULT : newLine;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TransitionPackage.TRANSITION__LINE, oldLine, line));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TransitionType getTransition() {
		return transition;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTransition(TransitionType newTransition) {
		TransitionType oldTransition = transition;
		transition = newTransition == null ? TRANSITION_EDEFAULT : newTransition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TransitionPackage.TRANSITION__TRANSITION, oldTransition, transition));
	}

	@Override
	public String getColorString() {
		if (color == null) {
			return null;
		}
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue()); //$NON-NLS-1$
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TransitionPackage.TRANSITION__COLOR:
				return getColor();
			case TransitionPackage.TRANSITION__LINE:
				return getLine();
			case TransitionPackage.TRANSITION__TRANSITION:
				return getTransition();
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
			case TransitionPackage.TRANSITION__COLOR:
				setColor((RgbColor)newValue);
				return;
			case TransitionPackage.TRANSITION__LINE:
				setLine((LineType)newValue);
				return;
			case TransitionPackage.TRANSITION__TRANSITION:
				setTransition((TransitionType)newValue);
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
			case TransitionPackage.TRANSITION__COLOR:
				setColor((RgbColor)null);
				return;
			case TransitionPackage.TRANSITION__LINE:
				setLine(LINE_EDEFAULT);
				return;
			case TransitionPackage.TRANSITION__TRANSITION:
				setTransition(TRANSITION_EDEFAULT);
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
			case TransitionPackage.TRANSITION__COLOR:
				return color != null;
			case TransitionPackage.TRANSITION__LINE:
				return line != LINE_EDEFAULT;
			case TransitionPackage.TRANSITION__TRANSITION:
				return transition != TRANSITION_EDEFAULT;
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
		result.append(" (line: ");
		result.append(line);
		result.append(", transition: ");
		result.append(transition);
		result.append(')');
		return result.toString();
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public Map<String, String> serialize() {
		StringBuilder value = new StringBuilder();
		value.append(TRANSITION_KEY).append(':').append(transition.getName()).append("; "); //$NON-NLS-1$
		value.append(LINE_KEY).append(':').append(line.getName()).append("; "); //$NON-NLS-1$
		if (color != null) {
			value.append(COLOR_KEY).append(':').append(getColorString()).append(';');
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put(VALUE_SERIALISATION_KEY, value.toString());
		return map;
	}

	/**
	 * Unknown or missing types fall back to the defaults; a missing color leaves the color as it
	 * is.
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		String value = attributes.get(VALUE_SERIALISATION_KEY);
		if (value == null) {
			return this;
		}
		TestonaCSS style = new TestonaCSS(value);
		setTransition(TransitionType.getByName(style.getValue(TRANSITION_KEY)));
		setLine(LineType.getByName(style.getValue(LINE_KEY)));
		String htmlColor = style.getValue(COLOR_KEY);
		if (htmlColor != null) {
			RgbColor rgbColor = TransitionFactory.eINSTANCE.createRgbColor();
			rgbColor.setValues(htmlColor);
			setColor(rgbColor);
		}
		return this;
	}

	@Override
	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

} //TransitionImpl
