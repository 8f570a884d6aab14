/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * Whether a difference is still open, merged, or set aside.
 * <!-- end-user-doc -->
 * @see org.eclipse.emf.compare.ComparePackage#getDifferenceState()
 * @model
 * @generated
 */
public enum DifferenceState implements Enumerator {
	/**
	 * @generated
	 * @ordered
	 */
	UNRESOLVED(0, "UNRESOLVED", "UNRESOLVED"),

	/**
	 * @generated
	 * @ordered
	 */
	MERGED(1, "MERGED", "MERGED"),

	/**
	 * @generated
	 * @ordered
	 */
	DISCARDED(2, "DISCARDED", "DISCARDED");

	/**
	 * @generated
	 */
	private static final DifferenceState[] VALUES_ARRAY = new DifferenceState[] { UNRESOLVED, MERGED, DISCARDED, };

	/**
	 * Returns the literal with the given literal string, or null.
	 * @generated
	 */
	public static DifferenceState get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DifferenceState result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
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
	 * @generated
	 */
	private DifferenceState(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * @generated
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @generated
	 */
	public String getName() {
		return name;
	}

	/**
	 * @generated
	 */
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

} //DifferenceState
