/*
 * Stand-in for GEF's util.FlagSupport, written for this project: boolean flags packed in one int.
 */
package org.eclipse.gef.util;

public class FlagSupport {

	private int flags;

	protected boolean getFlag(int flag) {
		return (flags & flag) != 0;
	}

	protected void setFlag(int flag, boolean value) {
		if (value) {
			flags |= flag;
		} else {
			flags &= ~flag;
		}
	}
}
