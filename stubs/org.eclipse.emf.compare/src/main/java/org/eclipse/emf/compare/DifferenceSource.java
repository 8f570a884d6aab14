/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * The side a difference was made on. In a two-way comparison every difference comes from the left.
 * <!-- end-user-doc -->
 * @see org.eclipse.emf.compare.ComparePackage#getDifferenceSource()
 * @model
 * @generated
 */
public enum DifferenceSource implements Enumerator {
	/**
	 * @generated
	 * @ordered
	 */
	LEFT(0, "LEFT", "LEFT"),

	/**
	 * @generated
	 * @ordered
	 */
	RIGHT(1, "RIGHT", "RIGHT");

	/**
	 * @generated
	 */
	private static final DifferenceSource[] VALUES_ARRAY = new DifferenceSource[] { LEFT, RIGHT, };

	/**
	 * Returns the literal with the given literal string, or null.
	 * @generated
	 */
	public static DifferenceSource get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DifferenceSource result = VALUES_ARRAY[i];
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
	private DifferenceSource(int value, String name, String literal) {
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

} //DifferenceSource
