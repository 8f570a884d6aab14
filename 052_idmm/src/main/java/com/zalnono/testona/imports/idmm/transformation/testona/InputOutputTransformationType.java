/*
 * Chooses how input and output parameters are arranged in the imported tree; toString returns the
 * display label rather than the constant name.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

public enum InputOutputTransformationType {
	NoDistinction("No Distinction"),
	CategorizationBelowComponent("Below Each Component"),
	CategorizationBelowDomain("Below Root");

	private String userFriendlyName;

	private InputOutputTransformationType(String userFriendlyName) {
		this.userFriendlyName = userFriendlyName;
	}

	@Override
	public String toString() {
		return userFriendlyName;
	}
}
