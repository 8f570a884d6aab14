/*
 * Evaluates the Lexer's tokens by recursive descent straight to a double, without building a tree.
 * Binding grows tighter from term (+, -) through product (*, /, mod, div) and power (^) to sign
 * (unary sign and functions) and atom. Each level reads one token and pushes it back with unread()
 * when it is not its own. Errors give Double.NaN rather than an exception.
 */
package com.zalnono.testona.dependency.numeric.interpreter.math;

public class Parser {
	private final Lexer lexer;

	Parser(Lexer lexer) {
		this.lexer = lexer;
	}

	/**
	 * All input must be used: for "2+3*4" term yields 14 and EOF follows, while a leftover token
	 * gives NaN.
	 */
	double calculate() {
		double value = term();

		if (lexer.nextToken() == Token.EOF) {
			return value;
		}
		return Double.NaN; // unexpected tail data
	}

	/**
	 * Operators apply left to right, so "8-3-2" gives 3.
	 */
	double term() {
		double value = product();

		while (true) {
			switch (lexer.nextToken()) {
			case Token.EOF:
				return value;
			case Token.PLUS:
				value = value + product();
				break;
			case Token.MINUS:
				value = value - product();
				break;
			default:
				lexer.unread();
				return value;
			}
		}
	}

	double product() {
		double value = power();

		while (true) {
			switch (lexer.nextToken()) {
			case Token.EOF:
				return value;
			case Token.MUL:
				value = value * power();
				break;
			case Token.DIV:
				value = value / power();
				break;
			case Token.MOD:
				value = value % power();
				break;
			// The cast truncates toward zero: 7 div 2 is 3 and -7 div 2 is -3.
			case Token.DIVE:
				value = (int) (value / power());
				break;
			default:
				lexer.unread();
				return value;
			}
		}
	}

	/**
	 * One ^ is handled, and its right operand comes from sign(), so the exponent may carry a unary
	 * sign or a function.
	 */
	double power() {
		double value = sign();

		if (lexer.nextToken() == Token.POW) {
			value = Math.pow(value, sign());
		} else {
			lexer.unread();
		}
		return value;
	}

	/**
	 * A function or unary sign applies to a single atom, so "sin 2*3" is sin(2) times 3; a wider
	 * argument needs parentheses.
	 */
	double sign() {
		switch (lexer.nextToken()) {
		case Token.PLUS:
			return atom();
		case Token.MINUS:
			return -1D * atom();
		case Token.ABS:
			return Math.abs(atom());
		case Token.ACOS:
			return Math.acos(atom());
		case Token.ASIN:
			return Math.asin(atom());
		case Token.ATAN:
			return Math.atan(atom());
		case Token.COS:
			return Math.cos(atom());
		case Token.CEIL:
			return Math.ceil(atom());
		case Token.FLOOR:
			return Math.floor(atom());
		case Token.LOG:
			return Math.log(atom());
		case Token.ROUND:
			return Math.round(atom());
		case Token.SGN:
			return Math.signum(atom());
		case Token.SIN:
			return Math.sin(atom());
		case Token.SQRT:
			return Math.sqrt(atom());
		case Token.TAN:
			return Math.tan(atom());
		default:
			lexer.unread();
			return atom();
		}
	}

	double atom() {
		switch (lexer.nextToken()) {
		case Token.PI:
			return Math.PI;
		case Token.E:
			return Math.E;
		case Token.DOUBLE:
			return lexer.getValue();
		case Token.LPAREN:
			double value = term();
			if (lexer.nextToken() == Token.RPAREN) {
				return value;
			}
			return Double.NaN; // mismatched paren
		}
		return Double.NaN; // unexpected token
	}
}
