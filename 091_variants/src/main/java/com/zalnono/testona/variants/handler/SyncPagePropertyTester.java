/*
 * Answers the isActive property with the shared enabled flag of the next-variant handler; every
 * other property name tests true, and args and expectedValue are not consulted.
 */
package com.zalnono.testona.variants.handler;

import org.eclipse.core.expressions.PropertyTester;

public class SyncPagePropertyTester extends PropertyTester {

	public static final String NAMESPACE = "com.zalnono.testona.variants.handler.SyncPagePropertyTester";
	public static final String PROP_ISACTIVE = "isActive";

	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (property.equals(PROP_ISACTIVE)) {
			return testIsActive();
		} else {
			return true;
		}
	}

	private boolean testIsActive() {
		return ShowNextVariantHandler.ENABLED;
	}

}
