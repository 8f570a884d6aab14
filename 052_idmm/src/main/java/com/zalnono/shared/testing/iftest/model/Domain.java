package com.zalnono.shared.testing.iftest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of an interface model: a named domain holding its top-level components.
 */
public class Domain {

	private final String name;

	private final List<Component> components = new ArrayList<Component>();

	public Domain(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The live list; a transformer adds the domain's components to it.
	 */
	public List<Component> getComponents() {
		return components;
	}
}
