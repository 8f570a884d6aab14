package com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The class weight a generation optimizes for: the occurrence probability, the error probability,
 * or the risk (error probability and cost). The literal of each value is its name.
 * 
 * @see com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.TestonaGeneratedByTagPackage#getOptimizationCriterion()
 * @model
 * @generated
 */
public enum OptimizationCriterion implements Enumerator {
	OCCURRENCE(0, "OCCURRENCE", "OCCURRENCE"),

	ERROR(1, "ERROR", "ERROR"),

	RISK(2, "RISK", "RISK");

	public static final int OCCURRENCE_VALUE = 0;

	public static final int ERROR_VALUE = 1;

	public static final int RISK_VALUE = 2;

	private static final OptimizationCriterion[] VALUES_ARRAY = new OptimizationCriterion[] { OCCURRENCE, ERROR, RISK, };

	public static final List<OptimizationCriterion> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the value with the given literal, or null.
	 */
	public static OptimizationCriterion get(String literal) {
		for (OptimizationCriterion result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the value with the given integer value, or null.
	 */
	public static OptimizationCriterion get(int value) {
		switch (value) {
			case OCCURRENCE_VALUE: return OCCURRENCE;
			case ERROR_VALUE: return ERROR;
			case RISK_VALUE: return RISK;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private OptimizationCriterion(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
