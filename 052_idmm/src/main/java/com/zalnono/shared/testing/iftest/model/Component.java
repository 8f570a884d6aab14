package com.zalnono.shared.testing.iftest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named component of an interface model, holding its ports and its nested components.
 */
public class Component {

	private final String name;

	private final List<Component> components = new ArrayList<Component>();

	private final List<Port> ports = new ArrayList<Port>();

	public Component(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The live list of the nested components.
	 */
	public List<Component> getComponents() {
		return components;
	}

	/**
	 * The live list of the component's ports.
	 */
	public List<Port> getPorts() {
		return ports;
	}
}
