package com.zalnono.testona.boundaryanalysis.exceptions;

/**
 * Exception class for error that occur cause of wrong handling with datatypes
 */
public class IllegalDataTypeException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Standard constructor
	 * @param errorMsg
	 */
	public IllegalDataTypeException(String errorMsg){
		// Checked exception; the message passed here is what getMessage later returns.
		super(errorMsg);
	}
}
