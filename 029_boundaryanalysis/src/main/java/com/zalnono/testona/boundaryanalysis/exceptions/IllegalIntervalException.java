package com.zalnono.testona.boundaryanalysis.exceptions;

/**
 * Exception class for error in a parameter intervals
 */
public class IllegalIntervalException extends Exception{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor with passing a message
	 * @param errorMsg
	 */
	public IllegalIntervalException(String errorMsg){
		// Its message becomes the dialog error when a border edit is rejected.
		super(errorMsg);
	}
}
