package com.zalnono.testona.dependency.numeric.interpreter.utils;

import com.zalnono.testona.dependency.numeric.interpreter.math.Calculate;

public final class NumberParser {
	private NumberParser() {

	}

	/*
	 * Parses the value and converts into a double value
	 * Returns Double.NaN if the value is null
	 */
	public static Double parseValue(String value) {
		// Only null maps to NaN; non-numeric text still throws NumberFormatException.
		if (value == null) {
			return Double.NaN;
		} else {
			return Double.parseDouble(value);
		}
	}

	/*
	 * Parses the expression and calculates the result as a double value
	 * Returns null if the expr is null
	 */
	public static Double parseExpr(String expression) {
		// Unlike parseValue, null input gives null here, not NaN.
		if (expression == null) {
			return null;
		} else {
			return Calculate.calculate(expression);
		}
	}
}
