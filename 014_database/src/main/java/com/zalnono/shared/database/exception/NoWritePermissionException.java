/*
 * Connection error raised when a write is refused. It records which kind of item was refused
 * (table, object, attribute or attribute value), readable through getType.
 */
package com.zalnono.shared.database.exception;

public class NoWritePermissionException extends ConnectionException {
	
	private static final long serialVersionUID = -6691355951972440731L;

	public enum ObjectType{
		TABLE,
		OBJECT,
		ATTRIBUTE,
		ATTRIBUTEVALUE
	}
	
	private ObjectType type;
	
	public NoWritePermissionException(ObjectType type, String message) {
		super(message);
		this.type = type;
	}
	
	public ObjectType getType() {
		return type;
	}
}
