package com.zalnono.shared.testing.iftest.model;

/**
 * The direction in which a parameter crosses its port.
 */
public enum Direction {
	IN, OUT, IN_OUT
}
