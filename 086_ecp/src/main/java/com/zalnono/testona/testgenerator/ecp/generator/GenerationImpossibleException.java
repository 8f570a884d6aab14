package com.zalnono.testona.testgenerator.ecp.generator;

/**
 * Thrown by a generation that finds nothing to generate; its message is shown to the user.
 */
public class GenerationImpossibleException extends Exception {

	private static final long serialVersionUID = 1L;

	public GenerationImpossibleException(String message) {
		super(message);
	}
}
