/*
 * Holds one current object; activating another replaces it, and isActive compares with equals.
 */
package com.zalnono.testona.imports.excel.activation;

public class ActivationManager {
	private Object current = null;

	public boolean isActive(Object object) {
		return object.equals(current);
	}

	public void activate(Object object) {
		current = object;
	}

}
