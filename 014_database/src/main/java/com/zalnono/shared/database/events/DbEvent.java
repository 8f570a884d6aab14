/*
 * Holds one event: type and message are fixed at construction, the time is taken from
 * System.currentTimeMillis when the event is created, and the state bitmask can only gain bits.
 */
package com.zalnono.shared.database.events;

public class DbEvent implements IDbEvent {

	private final int type;

	private final String msg;

	private final long time;

	private int state;

	public DbEvent(int type, String msg) {
		this.type = type;
		this.msg = msg;
		this.time = System.currentTimeMillis();
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public boolean hasState(int state) {
		// True only when every bit of the argument is set. For example, state 0x3 with argument
		// 0x1 gives true, and an argument of 0 always gives true.
		if ((this.state & state) == state) {
			return true;
		}
		return false;
	}

	@Override
	public void addState(int state) {
		this.state |= state;
	}

}
