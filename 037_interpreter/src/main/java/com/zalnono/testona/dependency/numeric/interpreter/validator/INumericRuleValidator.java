package com.zalnono.testona.dependency.numeric.interpreter.validator;

import com.zalnono.testona.TestItemAtomic;

public interface INumericRuleValidator {
	/*
	 * checks if the rule is valid
	 */
	String validateRule();

	/*
	 * Check if the rule applies to the given atomicItem
	 */
	boolean checkRule(TestItemAtomic atomicItem, IValueProvider valueProvider);
}
