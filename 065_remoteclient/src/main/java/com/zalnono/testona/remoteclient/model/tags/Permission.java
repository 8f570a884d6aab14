/*
 * Lists three permission levels: required, allowed and forbidden.
 */
package com.zalnono.testona.remoteclient.model.tags;

public enum Permission {
	REQUIRED, ALLOWED, FORBIDDEN
}
