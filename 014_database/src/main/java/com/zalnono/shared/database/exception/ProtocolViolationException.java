/*
 * Connection error that carries only a message describing the violation.
 */
package com.zalnono.shared.database.exception;

public class ProtocolViolationException extends ConnectionException {
	
	private static final long serialVersionUID = -5298899764472852067L;

	public ProtocolViolationException(String msg) {
		super(msg);
	}

}
