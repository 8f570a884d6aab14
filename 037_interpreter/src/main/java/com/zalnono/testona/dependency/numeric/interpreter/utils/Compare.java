package com.zalnono.testona.dependency.numeric.interpreter.utils;

/*
 * Compares double values with the precision of a rule: two values are equal
 * if they differ by no more than the precision
 */
public class Compare {
	private final double precision;

	public Compare(double precision) {
		this.precision = precision;
	}

	/**
	 * With precision 0 only equal values are equal; NaN equals nothing.
	 */
	public boolean equals(double value1, double value2) {
		return value1 == value2 || Math.abs(value1 - value2) <= precision;
	}
}
