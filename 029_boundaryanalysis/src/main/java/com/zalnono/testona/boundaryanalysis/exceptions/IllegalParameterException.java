package com.zalnono.testona.boundaryanalysis.exceptions;

/**
 * Exception class for any error in a parameter
 */
public class IllegalParameterException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor with passing a message
	 * @param errorMsg
	 */
	public IllegalParameterException(String errorMsg){
		// Checked exception carrying only a message; no cause is kept.
		super(errorMsg);
	}
	
}
