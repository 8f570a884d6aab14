package com.zalnono.testona.testsequenceproperty.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.testsequenceproperty.Measure;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage;
import com.zalnono.testona.testsequenceproperty.Unit;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object
 * '<em><b>Test Sequence Property</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.zalnono.testona.testsequenceproperty.impl.TestSequencePropertyImpl#getMeasure
 * <em>Measure</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TestSequencePropertyImpl extends TagImpl implements TestSequenceProperty {
	/**
	 * The default value of the '{@link #getMeasure() <em>Measure</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMeasure()
	 * @generated
	 * @ordered
	 */
	protected static final Measure MEASURE_EDEFAULT = Measure.TIME;

	/**
	 * The cached value of the '{@link #getMeasure() <em>Measure</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMeasure()
	 * @generated
	 * @ordered
	 */
	protected Measure measure = MEASURE_EDEFAULT;

	/**
	 * The default value of the '{@link #getRepresentation() <em>Representation</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRepresentation()
	 * @generated
	 * @ordered
	 */
	protected static final Representation REPRESENTATION_EDEFAULT = Representation.ABSOLUTE;

	/**
	 * The cached value of the '{@link #getRepresentation() <em>Representation</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getRepresentation()
	 * @generated
	 * @ordered
	 */
	protected Representation representation = REPRESENTATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getUnit() <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUnit()
	 * @generated
	 * @ordered
	 */
	protected static final Unit UNIT_EDEFAULT = Unit.MILLISECOND;

	/**
	 * The cached value of the '{@link #getUnit() <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getUnit()
	 * @generated
	 * @ordered
	 */
	protected Unit unit = UNIT_EDEFAULT;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public TestSequencePropertyImpl() {
		super();

		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestSequence.class, Permission.REQUIRED);

		representation = getDefaultRepresentation();
		measure = getDefaultMeasure();
		unit = getDefaultUnit(measure);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestsequencepropertyPackage.Literals.TEST_SEQUENCE_PROPERTY;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Measure getMeasure() {
		return measure;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void setMeasure(Measure newMeasure) {
		Measure oldMeasure = measure;
		measure = newMeasure == null ? MEASURE_EDEFAULT : newMeasure;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__MEASURE, oldMeasure, measure));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Representation getRepresentation() {
		return representation;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRepresentation(Representation newRepresentation) {
		Representation oldRepresentation = representation;
		representation = newRepresentation == null ? REPRESENTATION_EDEFAULT : newRepresentation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__REPRESENTATION, oldRepresentation, representation));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Unit getUnit() {
		return unit;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setUnit(Unit newUnit) {
		Unit oldUnit = unit;
		unit = newUnit == null ? UNIT_EDEFAULT : newUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__UNIT, oldUnit, unit));
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated NOT (here only)
	 */
	@Override
	public EList<Unit> getAllowedUnits(Measure measure) {
		EList<Unit> result = new BasicEList<Unit>();

		switch (measure) {
		case TIME:
			result.add(Unit.MILLISECOND);
			result.add(Unit.SECOND);
			result.add(Unit.MINUTE);
			result.add(Unit.HOUR);
			break;
		case LENGTH:
			result.add(Unit.MILLIMETER);
			result.add(Unit.CENTIMETER);
			result.add(Unit.METER);
			break;
		case ANGLE:
			result.add(Unit.DEGREE);
			result.add(Unit.RADIAN);
			break;
		}

		return result;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__MEASURE:
				return getMeasure();
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__REPRESENTATION:
				return getRepresentation();
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__UNIT:
				return getUnit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__MEASURE:
				setMeasure((Measure)newValue);
				return;
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__REPRESENTATION:
				setRepresentation((Representation)newValue);
				return;
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__UNIT:
				setUnit((Unit)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__MEASURE:
				setMeasure(MEASURE_EDEFAULT);
				return;
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__REPRESENTATION:
				setRepresentation(REPRESENTATION_EDEFAULT);
				return;
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__UNIT:
				setUnit(UNIT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__MEASURE:
				return measure != MEASURE_EDEFAULT;
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__REPRESENTATION:
				return representation != REPRESENTATION_EDEFAULT;
			case TestsequencepropertyPackage.TEST_SEQUENCE_PROPERTY__UNIT:
				return unit != UNIT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (Measure: ");
		result.append(measure);
		result.append(", Representation: ");
		result.append(representation);
		result.append(", Unit: ");
		result.append(unit);
		result.append(')');
		return result.toString();
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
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

	@SuppressWarnings("javadoc")
	@Override
	public HashMap<String, String> serialize() {
		HashMap<String, String> result = new HashMap<String, String>();
		if (measure != getDefaultMeasure() || unit != getDefaultUnit(measure) || representation != getDefaultRepresentation()) {
			result.put(MEASURE_SERIALISATION, measure.getName());
			result.put(REPRESENTATION_SERIALISATION, representation.getName());
			result.put(UNIT_SERIALISATION, unit.getName());
		}
		return result;
	}

	@SuppressWarnings("javadoc")
	@Override
	public Tag unserialize(Map<String, String> attributes) {

		String measureString = attributes.get(MEASURE_SERIALISATION);
		if (measureString != null) {
			setMeasure(measure = Measure.getByName(measureString));
		}

		String representationString = attributes.get(REPRESENTATION_SERIALISATION);
		if (representationString != null) {
			setRepresentation(representation = Representation.getByName(representationString));
		}

		String unitString = attributes.get(UNIT_SERIALISATION);
		if (unitString != null) {
			unit = Unit.getByName(unitString);
			if (unit == null) { // error occured
				unit = Unit.getByName(unitString.trim());
			}
			setUnit(unit);
		}

		return this;
	}

	@SuppressWarnings("javadoc")
	@Override
	public Measure getDefaultMeasure() {
		return Measure.TIME;
	}

	@SuppressWarnings("javadoc")
	@Override
	public Unit getDefaultUnit(Measure _measure) {
		switch (_measure) {
		case TIME:
			return Unit.MINUTE;
		case LENGTH:
			return Unit.METER;
		case ANGLE:
			return Unit.DEGREE;
		}

		return null;
	}

	@SuppressWarnings("javadoc")
	@Override
	public Representation getDefaultRepresentation() {
		return Representation.RELATIVE;
	}

} // TestSequencePropertyImpl
