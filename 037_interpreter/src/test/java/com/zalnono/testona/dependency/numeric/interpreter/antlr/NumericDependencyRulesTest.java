package com.zalnono.testona.dependency.numeric.interpreter.antlr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.dependency.numeric.interpreter.decomposer.IdsDecomposer;
import com.zalnono.testona.dependency.numeric.interpreter.math.Calculate;
import com.zalnono.testona.dependency.numeric.interpreter.validator.NumericRuleValidator;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;
import org.junit.jupiter.api.Test;

/**
 * The rules a numeric rule rests on: the lexer's token types, operator precedence, comparisons,
 * number formats, and the split of a stored rule into ids and text.
 */
class NumericDependencyRulesTest {

	private static List<String> tokenNames(String text) {
		NumericDependencyLexer lexer = new NumericDependencyLexer(new ANTLRStringStream(text));
		List<String> names = new ArrayList<>();
		for (Token token = lexer.nextToken(); token.getType() != Token.EOF; token = lexer.nextToken()) {
			names.add(NumericDependencyParser.tokenNames[token.getType()] + ":" + token.getText());
		}
		return names;
	}

	private static String error(String rule, double precision) {
		return new NumericRuleValidator(null, rule, precision, null).validateRule();
	}

	private static boolean holds(String rule, double precision) {
		NumericRuleValidator validator = new NumericRuleValidator(null, rule, precision, null);
		assertNull(validator.validateRule(), rule);
		return validator.checkRule(null, null);
	}

	private static boolean holds(String rule) {
		return holds(rule, 0.0);
	}

	@Test
	void lexerYieldsTheParsersTokenTypes() {
		assertEquals(List.of("ABS:abs", "ACOS:acos", "AND:and", "ASIN:asin", "ATAN:atan", "BIIM:<=>", "CEIL:ceil", "COS:cos",
				"DIV:/", "DIVE:div", "DOUBLE:1.5", "E:e", "EGT:>=", "ELT:<=", "EQUALS:=", "FLOOR:floor", "GT:>", "ID:c7",
				"IMPL:=>", "LOG:log", "LPAREN:(", "LT:<", "MINUS:-", "MOD:mod", "MUL:*", "NAND:nand", "NOR:nor", "NOT:not",
				"OR:or", "PI:pi", "PLUS:+", "POW:^", "ROUND:round", "RPAREN:)", "SGN:sgn", "SIN:sin", "SQRT:sqrt", "TAN:tan",
				"UNEQUAL:!=", "XOR:xor"),
				tokenNames("abs acos and asin atan <=> ceil cos / div 1.5 e >= <= = floor > c7 => log ( < - mod * nand nor"
						+ "\tnot or pi + ^ round ) sgn sin sqrt tan != xor"));
		// no blanks needed: the longest text wins, and 'c' with digits is an item
		assertEquals(List.of("ID:c12", "ELT:<=", "COS:cos", "LPAREN:(", "ID:c3", "RPAREN:)", "BIIM:<=>", "DOUBLE:1",
				"E:e", "DOUBLE:3"), tokenNames("c12<=cos(c3)<=>1e3"));
	}

	@Test
	void operatorsBindInTheirOrder() {
		assertTrue(holds("2 + 3 * 4 = 14"));
		assertTrue(holds("10 - 4 - 3 = 3"));
		assertTrue(holds("8 / 4 * 2 = 4"));
		assertTrue(holds("-2 ^ 2 = 4"));
		assertTrue(holds("7 div 2 = 3 and -7 mod 3 = -1"));
		assertTrue(holds("sqrt 16 + abs (-2) = 6 and round 2.5 = 3 and log e = 1"));
		// and before or, not on one atom, => and <=> last
		assertFalse(holds("1 > 2 or 1 < 2 and 1 > 2"));
		assertTrue(holds("not 1 > 2 and 1 < 2"));
		assertTrue(holds("1 > 2 => 1 > 3"));
		assertFalse(holds("1 < 2 <=> 2 < 1"));
		assertTrue(holds("(1 < 2 or 1 > 2) nand 1 < 2 xor 1 < 2"));
		assertTrue(holds(""));
	}

	@Test
	void comparisons() {
		assertTrue(holds("1 <= 1 and 2 >= 2 and 1 != 2 and 1 < 2 and 2 > 1"));
		assertFalse(holds("2 >= 3"));
		// '=' compares within the rule's precision
		assertFalse(holds("1.005 = 1"));
		assertTrue(holds("1.005 = 1", 0.01));
		assertTrue(holds("1 / 0 = 2 / 0"));
		// comparisons do not chain
		assertNotNull(error("1 < 2 < 3", 0.0));
	}

	@Test
	void unequalIsTheNegationOfEqualWithinThePrecision() {
		assertFalse(holds("1.005 != 1", 0.01));
		assertTrue(holds("1.05 != 1", 0.01));
	}

	@Test
	void numberFormats() {
		assertTrue(holds("007 = 7 and 2.50 * 2 = 5 and pi > 3.14 and e < 2.72"));
		// no exponent and no bare point: 'e' is Euler's number
		assertNotNull(error("1e3 > 1", 0.0));
		assertNotNull(error("3. > 1", 0.0));
		assertNotNull(error("3,5 > 1", 0.0));
		// an item's value is a small expression of its own
		assertEquals(120.0, Calculate.calculate("60 * 2"));
		assertEquals(5.5, Calculate.calculate("SQRT (2 ^ 2) + 7 div 2 + 0.5"));
		assertTrue(Double.isNaN(Calculate.calculate("1e3")));
	}

	@Test
	void storedRuleSplitsIntoIdsAndText() {
		IdsDecomposer decomposer = new IdsDecomposer("C12 >= 3 and\tcos c4 # ?");
		decomposer.run();
		assertEquals(List.of(12, 4), decomposer.getIds());
		// blanks and characters that start no token are kept
		assertEquals(List.of("", " >= 3 and\tcos ", " # ?"), decomposer.getText());
	}
}
