package com.zalnono.shared.testing.iftest.model;

/**
 * A named parameter of a port with the direction in which it crosses the port.
 */
public class Parameter {

	private final String name;

	private final Direction direction;

	public Parameter(String name, Direction direction) {
		this.name = name;
		this.direction = direction;
	}

	public String getName() {
		return name;
	}

	public Direction getDirection() {
		return direction;
	}
}
