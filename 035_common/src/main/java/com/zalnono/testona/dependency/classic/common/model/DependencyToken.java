package com.zalnono.testona.dependency.classic.common.model;

import antlr.CommonToken;

/**
 * Wrapper class for ANTLR CommonToken.
 * 
 * Allows to set the column of a token.
 */
public class DependencyToken extends CommonToken {
	/**
	 * Column of the according token, relative to the first column of the first line.
	 */
	protected int column;

	/**
	 * @return the column
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * @param column
	 *            the column to set
	 */
	public void setColumn(int column) {
		// The value is stored as given, without a range check, and getColumn returns it unchanged.
		this.column = column;
	}
}
