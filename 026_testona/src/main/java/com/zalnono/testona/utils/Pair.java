/*
 * Two-value tuple that extends the shared Pair and also keeps both values in public fields, which
 * the constructor sets from its arguments.
 */
package com.zalnono.testona.utils;

/**
 * Simple named tuple.
 * 
 * @param <T1>
 * @param <T2>
 */
public class Pair<T1, T2> extends com.zalnono.shared.utilities.Pair<T1, T2> {
	
	private static final long serialVersionUID = -3315017256469026304L;
	
	public T1 firstValue;
	public T2 secondValue;
	
	public Pair(T1 firstValue, T2 secondValue) {
		super(firstValue, secondValue);
		
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}
}
