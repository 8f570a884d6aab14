package com.zalnono.testona;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Validity Type</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.TestonaPackage#getValidityType()
 * @model
 * @generated
 */
public enum ValidityType implements Enumerator {
	/**
	 * The '<em><b>VALID</b></em>' literal object.
	 * @see #VALID_VALUE
	 * @generated
	 * @ordered
	 */
	VALID(0, "VALID", "valid"),

	/**
	 * The '<em><b>INVALID</b></em>' literal object.
	 * @see #INVALID_VALUE
	 * @generated
	 * @ordered
	 */
	INVALID(1, "INVALID", "invalid"),

	/**
	 * The '<em><b>UNKNOWN</b></em>' literal object.
	 * @see #UNKNOWN_VALUE
	 * @generated
	 * @ordered
	 */
	UNKNOWN(2, "UNKNOWN", "unknown");

	/**
	 * The '<em><b>VALID</b></em>' literal value.
	 * @see #VALID
	 * @model literal="valid"
	 * @generated
	 * @ordered
	 */
	public static final int VALID_VALUE = 0;

	/**
	 * The '<em><b>INVALID</b></em>' literal value.
	 * @see #INVALID
	 * @model literal="invalid"
	 * @generated
	 * @ordered
	 */
	public static final int INVALID_VALUE = 1;

	/**
	 * The '<em><b>UNKNOWN</b></em>' literal value.
	 * @see #UNKNOWN
	 * @model literal="unknown"
	 * @generated
	 * @ordered
	 */
	public static final int UNKNOWN_VALUE = 2;

	/**
	 * An array of all the '<em><b>Validity Type</b></em>' enumerators.
	 * @generated
	 */
	private static final ValidityType[] VALUES_ARRAY =
		new ValidityType[] {
			VALID,
			INVALID,
			UNKNOWN,
		};

	/**
	 * A public read-only list of all the '<em><b>Validity Type</b></em>' enumerators.
	 * @generated
	 */
	public static final List<ValidityType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Validity Type</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ValidityType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ValidityType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Validity Type</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ValidityType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ValidityType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Validity Type</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 * @generated
	 */
	public static ValidityType get(int value) {
		switch (value) {
			case VALID_VALUE: return VALID;
			case INVALID_VALUE: return INVALID;
			case UNKNOWN_VALUE: return UNKNOWN;
		}
		return null;
	}

	/**
	 * @generated
	 */
	private final int value;

	/**
	 * @generated
	 */
	private final String name;

	/**
	 * @generated
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 * @generated
	 */
	private ValidityType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * @generated
	 */
	@Override
	public int getValue() {
	  return value;
	}

	/**
	 * @generated
	 */
	@Override
	public String getName() {
	  return name;
	}

	/**
	 * @generated
	 */
	@Override
	public String getLiteral() {
	  return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * @generated
	 */
	@Override
	public String toString() {
		return literal;
	}

} //ValidityType
