/*
 * Single shared validator for when no real one exists. Validation always reports a fixed error
 * message, and no test item ever satisfies its rule.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TestItemAtomic;

public final class InvalidNumericRuleValidator implements INumericRuleValidator {
	private static INumericRuleValidator instance = new InvalidNumericRuleValidator();
	private static final String ERROR_MSG = "No rule validor available";
	
	public static INumericRuleValidator getInstance() {
		return instance;
	}
	
	private InvalidNumericRuleValidator() {
	}

	@Override
	public String validateRule() {
		return ERROR_MSG;
	}

	@Override
	public boolean checkRule(TestItemAtomic atomicItem, IValueProvider valueProvider) {
		return false;
	}
}
