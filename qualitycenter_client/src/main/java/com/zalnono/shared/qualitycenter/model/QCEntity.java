package com.zalnono.shared.qualitycenter.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An entity read from HP ALM: its type ("test-folder", "test", "design-step", "attachment") and its fields by
 * their ALM names ("id", "name", "parent-id", ...).
 */
public class QCEntity {

	private final String name;

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public QCEntity(String name) {
		this.name = name;
	}

	/**
	 * @return the entity type, e.g. "test"
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the value of a field, null if the entity has no such field
	 */
	public String getAttribute(String fieldName) {
		return attributes.get(fieldName);
	}

	/**
	 * @return the fields by name; changing the map changes the entity
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}
}
