/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * What a difference does: adds, deletes, changes or moves a value.
 * <!-- end-user-doc -->
 * @see org.eclipse.emf.compare.ComparePackage#getDifferenceKind()
 * @model
 * @generated
 */
public enum DifferenceKind implements Enumerator {
	/**
	 * @generated
	 * @ordered
	 */
	ADD(0, "ADD", "ADD"),

	/**
	 * @generated
	 * @ordered
	 */
	DELETE(1, "DELETE", "DELETE"),

	/**
	 * @generated
	 * @ordered
	 */
	CHANGE(2, "CHANGE", "CHANGE"),

	/**
	 * @generated
	 * @ordered
	 */
	MOVE(3, "MOVE", "MOVE");

	/**
	 * @generated
	 */
	private static final DifferenceKind[] VALUES_ARRAY = new DifferenceKind[] { ADD, DELETE, CHANGE, MOVE, };

	/**
	 * Returns the literal with the given literal string, or null.
	 * @generated
	 */
	public static DifferenceKind get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DifferenceKind result = VALUES_ARRAY[i];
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
	private DifferenceKind(int value, String name, String literal) {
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

} //DifferenceKind
