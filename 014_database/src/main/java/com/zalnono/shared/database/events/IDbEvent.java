/*
 * Event contract whose type constants are distinct single bits, so they can be OR-ed into listener
 * filters. STATE_RETRY belongs to the separate state bitmask, so it does not collide with
 * CONNECTION_FAILED despite the equal value.
 */
package com.zalnono.shared.database.events;

public interface IDbEvent {

	public static final int CONNECTION_FAILED = 0x00000001;
	public static final int ALIVE = 0x00000002;
	public static final int CONNECTION_ESTABLISHED = 0x00000004;
	public static final int MISSING_PARAMS = 0x00000008;
	public static final int CONNECTION_CLOSED = 0x00000010;
	public static final int CONNECTION_CANCELED = 0x00000020;
	public static final int RELOAD_TABLE = 0x00000040;

	public static final int STATE_RETRY = 0x00000001;

	int getType();

	String getMsg();

	long getTime();

	void addState(int state);

	boolean hasState(int state);

}
