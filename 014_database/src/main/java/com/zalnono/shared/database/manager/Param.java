package com.zalnono.shared.database.manager;

/**
 * Description of one connector parameter, as declared by a "param" element of the connector's
 * extension.
 */
public class Param {

	/** parameter id, the key of the value in the parameter map */
	private final String id;

	/** readable name */
	private final String label;

	/** description, e.g. for a tool tip */
	private final String description;

	/** value type: INT, TEXT, PASSWORD, FILE or BOOLEAN */
	private final String type;

	/** true=a value is needed to connect */
	private final boolean required;

	/** true=the value is part of the login */
	private final boolean authentication;

	/**
	 * Creates new Param.
	 * @param id
	 * 	parameter id
	 * @param label
	 * 	readable name
	 * @param description
	 * 	description
	 * @param type
	 * 	value type
	 * @param required
	 * 	true=a value is needed
	 * @param authentication
	 * 	true=the value is part of the login
	 */
	public Param(String id, String label, String description, String type,
			boolean required, boolean authentication) {
		this.id = id;
		this.label = label;
		this.description = description;
		this.type = type;
		this.required = required;
		this.authentication = authentication;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isAuthentication() {
		return authentication;
	}

}
