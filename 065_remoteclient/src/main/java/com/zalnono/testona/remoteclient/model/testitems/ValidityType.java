package com.zalnono.testona.remoteclient.model.testitems;

/**
 * Enumeration of possible validity types.
 */
public enum ValidityType {
	/**
	 * Returned by getValidity. Constants cross RMI by name, so keep the names stable.
	 */
	VALID,
	INVALID,
	UNKNOWN
}
