/*
 * A checked exception with no message, cause or state.
 */
package com.zalnono.testona.testsequence.statechart.model.coverage;

public class InsufficientArgumentException extends Exception {

	private static final long serialVersionUID = -8488104272131175830L;

	public InsufficientArgumentException() {
		
	}

}
