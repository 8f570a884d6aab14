package com.zalnono.testona.testsequenceproperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration
 * '<em><b>Unit</b></em>', and utility methods for working with them. <!--
 * end-user-doc -->
 * 
 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage#getUnit()
 * @model
 * @generated
 */
public enum Unit implements Enumerator {
	/**
	 * The '<em><b>Millisecond</b></em>' literal object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	MILLISECOND(0, "Millisecond", "Millisecond"),

	/**
	 * The '<em><b>Second</b></em>' literal object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	SECOND(0, "Second", "Second"),

	/**
	 * The '<em><b>Minute</b></em>' literal object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	MINUTE(0, "Minute", "Minute"),

	/**
	 * The '<em><b>Hour</b></em>' literal object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	HOUR(0, "Hour", "Hour"),

	/**
	 * The '<em><b>Millimeter</b></em>' literal object. <!-- begin-user-doc
	 * -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	MILLIMETER(0, "Millimeter", "Millimeter"),

	/**
	 * The '<em><b>Centimeter</b></em>' literal object. <!-- begin-user-doc
	 * -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	CENTIMETER(0, "Centimeter", "Centimeter"),

	/**
	 * The '<em><b>Meter</b></em>' literal object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	METER(0, "Meter", "Meter"),

	/**
	 * The '<em><b>Degree</b></em>' literal object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	DEGREE(0, "Degree", "Degree"),

	/**
	 * The '<em><b>Radian</b></em>' literal object. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	RADIAN(0, "Radian", "Radian");

	/**
	 * The '<em><b>Millisecond</b></em>' literal value. <!-- begin-user-doc
	 * -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Millisecond</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #MILLISECOND
	 * @model name="Millisecond"
	 * @generated
	 * @ordered
	 */
	public static final int MILLISECOND_VALUE = 0;

	/**
	 * The '<em><b>Second</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Second</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #SECOND
	 * @model name="Second"
	 * @generated
	 * @ordered
	 */
	public static final int SECOND_VALUE = 0;

	/**
	 * The '<em><b>Minute</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Minute</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #MINUTE
	 * @model name="Minute"
	 * @generated
	 * @ordered
	 */
	public static final int MINUTE_VALUE = 0;

	/**
	 * The '<em><b>Hour</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Hour</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #HOUR
	 * @model name="Hour"
	 * @generated
	 * @ordered
	 */
	public static final int HOUR_VALUE = 0;

	/**
	 * The '<em><b>Millimeter</b></em>' literal value. <!-- begin-user-doc
	 * -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Millimeter</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #MILLIMETER
	 * @model name="Millimeter"
	 * @generated
	 * @ordered
	 */
	public static final int MILLIMETER_VALUE = 0;

	/**
	 * The '<em><b>Centimeter</b></em>' literal value. <!-- begin-user-doc
	 * -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Centimeter</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #CENTIMETER
	 * @model name="Centimeter"
	 * @generated
	 * @ordered
	 */
	public static final int CENTIMETER_VALUE = 0;

	/**
	 * The '<em><b>Meter</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Meter</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #METER
	 * @model name="Meter"
	 * @generated
	 * @ordered
	 */
	public static final int METER_VALUE = 0;

	/**
	 * The '<em><b>Degree</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Degree</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #DEGREE
	 * @model name="Degree"
	 * @generated
	 * @ordered
	 */
	public static final int DEGREE_VALUE = 0;

	/**
	 * The '<em><b>Radian</b></em>' literal value. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * <p>
	 * If the meaning of '<em><b>Radian</b></em>' literal object isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * @see #RADIAN
	 * @model name="Radian"
	 * @generated
	 * @ordered
	 */
	public static final int RADIAN_VALUE = 0;

	/**
	 * An array of all the '<em><b>Unit</b></em>' enumerators. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private static final Unit[] VALUES_ARRAY =
			new Unit[] {
				MILLISECOND,
				SECOND,
				MINUTE,
				HOUR,
				MILLIMETER,
				CENTIMETER,
				METER,
				DEGREE,
				RADIAN,
			};

	/**
	 * A public read-only list of all the '<em><b>Unit</b></em>' enumerators.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public static final List<Unit> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Unit</b></em>' literal with the specified
	 * literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param literal
	 *            the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static Unit get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Unit result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns a {@link Unit} instance with the matching
	 * {@link Enumerator#getName() name}.
	 *
	 * @param name
	 *            the name.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static Unit getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Unit result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Unit</b></em>' literal with the specified
	 * integer value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static Unit get(int value) {
		switch (value) {
			case MILLISECOND_VALUE:
				return MILLISECOND;
		}
		return null;
	}

	/**
	 * The numeric value of the '<em><b>Unit</b></em>' literal. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private final int value;

	/**
	 * The name of the '<em><b>Unit</b></em>' literal. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private final String name;

	/**
	 * The literal value of the '<em><b>Unit</b></em>' literal. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private final String literal;

	private Unit(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the numeric value of this enumerator constant.
	 * 
	 * @generated
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Returns name of this enumerator constant. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the literal value of this enumerator constant. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public String getLiteral() {
		return literal;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}

} // Unit
