package com.zalnono.testona.dependency.numeric.interpreter.math;

public final class Calculate {
	/*
	 * Calculates the value of an expression
	 * The expression can contain numbers, e, pi, parentheses, the operators + - * / ^ div mod
	 * and the functions abs, acos, asin, atan, ceil, cos, floor, log, round, sgn, sin, sqrt, tan
	 */
	public static double calculate(String expression) {
		// Lower-cased first, so names such as PI or SQRT are accepted as well.
		Lexer lexer = new Lexer(expression.toLowerCase());
		Parser parser = new Parser(lexer);
		return parser.calculate();
	}

	private Calculate() {
	}
}
