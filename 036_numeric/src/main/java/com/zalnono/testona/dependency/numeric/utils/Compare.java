/*
 * Null-tolerant string equality, where two nulls count as equal and a single null never does.
 */
package com.zalnono.testona.dependency.numeric.utils;

public final class Compare {
	
	private Compare() {
		// utility class
	}
	
	public static boolean equals(String lhs, String rhs) {
		if (lhs == rhs || (lhs != null && lhs.equals(rhs)) || (rhs != null && rhs.equals(lhs))) {
			return true;
		}
		return false;
	}

}
