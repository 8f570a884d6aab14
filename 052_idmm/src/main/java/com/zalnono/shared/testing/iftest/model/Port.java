package com.zalnono.shared.testing.iftest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A port of a component, holding the parameters that cross it. Its name may be null or empty.
 */
public class Port {

	private final String name;

	private final List<Parameter> parameters = new ArrayList<Parameter>();

	public Port(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The live list of the port's parameters.
	 */
	public List<Parameter> getParameters() {
		return parameters;
	}
}
