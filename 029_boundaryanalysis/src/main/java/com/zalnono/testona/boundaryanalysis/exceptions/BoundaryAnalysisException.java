package com.zalnono.testona.boundaryanalysis.exceptions;

/**
 * Exception class for detected errors or warnings within the boundary value
 * analysis 
 */
public class BoundaryAnalysisException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor with passing a message
	 * @param errorMsg
	 */
	public BoundaryAnalysisException(String errorMsg){
		// Checked exception; getMessage returns errorMsg as passed, with no cause attached.
		super(errorMsg);
	}

}
