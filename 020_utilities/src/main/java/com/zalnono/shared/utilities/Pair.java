package com.zalnono.shared.utilities;

import java.io.Serializable;

/**
 * Two values kept together. It can be serialized when both values can.
 * 
 * @param <T1>
 * @param <T2>
 */
public class Pair<T1, T2> implements Serializable {

	private static final long serialVersionUID = 4212046475396358911L;

	private final T1 first;
	private final T2 second;

	public Pair(T1 first, T2 second) {
		this.first = first;
		this.second = second;
	}

	public T1 getFirst() {
		return first;
	}

	public T2 getSecond() {
		return second;
	}
}
