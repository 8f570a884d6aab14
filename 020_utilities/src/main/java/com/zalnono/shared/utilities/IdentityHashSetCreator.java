/*
 * Builds sets backed by an IdentityHashMap, so members are compared by reference (==) rather than
 * by equals, and two equal but distinct String objects both stay in the set.
 */
package com.zalnono.shared.utilities;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class IdentityHashSetCreator {
	public static <T> Set<T> create() {
	    Map<T, Boolean> map = new IdentityHashMap<T, Boolean>();
	    return Collections.newSetFromMap(map);
	}
	public static <T> Set<T> create(final Collection<T> source) {
	    final IdentityHashMap<T, Boolean> map = new IdentityHashMap<T, Boolean>();
	    final Set<T> newSetFromMap = Collections.newSetFromMap(map);
	    newSetFromMap.addAll(source);
		return newSetFromMap;
	}

}
