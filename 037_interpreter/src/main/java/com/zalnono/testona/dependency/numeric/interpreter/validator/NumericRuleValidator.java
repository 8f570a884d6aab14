/*
 * Builds a lexer and parser once for the lower-cased rule and reuses them, either to check the
 * rule's syntax or to test it against a test item. Each run rewinds the lexer and gives the parser
 * a fresh token stream, so one validator can run many times. The lexer's reset also empties the
 * error list that the lexer and parser share.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.numeric.interpreter.utils.Compare;

import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.BufferedTokenStream;

public class NumericRuleValidator implements INumericRuleValidator {
	private final NumericValidatorParser parser;
	private final IItemProvider itemProvider;
	private final NumericValidatorLexer lexer;

	public NumericRuleValidator(TestonaObject cteObj, String expr, double precision, List<ValidationError> errorMsgs) {
		itemProvider = new ItemProvider(cteObj);
		lexer = new NumericValidatorLexer(new ANTLRStringStream(expr.toLowerCase()), itemProvider, errorMsgs);
		parser = new NumericValidatorParser(new BufferedTokenStream(lexer), new Compare(precision), errorMsgs, lexer);
	}

	@Override
	public String validateRule() {
		try {
			// Reset and re-lex before each run because the lexer is reused between calls.
			parser.reset();
			lexer.reset();
			parser.setTokenStream(new BufferedTokenStream(lexer));
			parser.check();
			// Null means the rule parsed without an exception; otherwise the exception's message
			// is returned.
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	@Override
	public boolean checkRule(TestItemAtomic atomicItem, IValueProvider valueProvider) {
		// Must come before parsing, because item tokens read their values and marks through the
		// provider during check().
		itemProvider.set(atomicItem, valueProvider);
		try {
			parser.reset();
			lexer.reset();
			parser.setTokenStream(new BufferedTokenStream(lexer));
			return parser.check();
		} catch (Exception e) {
			return false; // any exception thrown, rule not valid
		}
	}
}
