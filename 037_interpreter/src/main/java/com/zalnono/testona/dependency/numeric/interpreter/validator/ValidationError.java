/*
 * Immutable record of one parse error: line and column from the recognition exception, a lexer
 * character index, and the parser's header and message.
 */
package com.zalnono.testona.dependency.numeric.interpreter.validator;

public class ValidationError {
	
	private final int line;
	private final int column;
	private final int index;
	private final String header;
	private final String descr;
	
	/**
	 * Package-private, so only this package creates errors.
	 */
	ValidationError(int line, int column, int index, String header, String descr) {
		this.line = line;
		this.column = column;
		this.index = index;
		this.header = header;
		this.descr = descr;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}

	public int getIndex() {
		return index;
	}

	public String getHeader() {
		return header;
	}

	public String getDescription() {
		return descr;
	}

}
