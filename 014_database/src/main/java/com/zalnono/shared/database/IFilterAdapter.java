package com.zalnono.shared.database;

/**
 * An {@link IFilterAdapter} allows to filter the table's columns in an
 * implementation of an {@link IDatabaseAdapter}
 */

public interface IFilterAdapter {
	/**
	 * @return the filter's value in a readable format to the user.
	 */
	String getValue();
}
