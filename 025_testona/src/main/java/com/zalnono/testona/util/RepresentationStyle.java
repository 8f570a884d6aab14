package com.zalnono.testona.util;

/**
 * Enumeration class for representation style
 */
public enum RepresentationStyle {
	/**
	 * Short: Show short identifier
	 */
	SHORT,
	/**
	 * Unique: Show fqn starting with root folder.
	 */
	UNIQUE,
	/**
	 * Reverse unique: Show fqn starting with identifier.
	 */
	REVERSE_UNIQUE,
	/**
	 * Path: Show hierarchical path by parents.
	 */
	PATH,
	/**
	 * Reverse path: Show hierarchical path by children.
	 */
	REVERSE_PATH,
	/**
	 * ID: Show ID value of test item.
	 */
	ID;

	/**
	 * An r label is a label that is appended to the right.
	 */
	public static final String REVERSE_DELIMITER = "::";
	/**
	 * A label delimiter is a label that joins two other labels.
	 */
	public static final String DELIMITER = "/";

	/**
	 * Get the String representation of this enumeration object.
	 *
	 * @return user friendly representation
	 */
	public String getUserFriendly() {
		// contains and parse accept these labels as well as the constant names, ignoring case, so
		// changing a label changes which strings parse.
		switch (this) {
		case SHORT:
			return "Short";
		case UNIQUE:
			return "Unique";
		case REVERSE_UNIQUE:
			return "ReverseUnique";
		case PATH:
			return "Path";
		case REVERSE_PATH:
			return "ReversePath";
		case ID:
			return "ID";
		default:
			break;
		}
		return "unknown";
	}

	/**
	 * Check if this string contains a representation style
	 * @param s String
	 * @return true if s contains valid representation style.
	 */
	public static boolean contains(final String s) {
		for (final RepresentationStyle style : values()) {
			// s must not be null here. parse accepts null and throws IllegalArgumentException
			// instead.
			if (s.equalsIgnoreCase(style.getUserFriendly()) || s.equalsIgnoreCase(style.toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parse user or internal fiendly unique identifier string into an enumeration.
	 *
	 * @param s
	 *            input String
	 * @return enumeration
	 */
	public static RepresentationStyle parse(final String s) {
		for (final RepresentationStyle style : values()) {
			if (style.getUserFriendly().equalsIgnoreCase(s) || style.toString().equalsIgnoreCase(s)) {
				return style;
			}
		}
		// Unknown input, including null, is rejected rather than mapped to a default style.
		throw new IllegalArgumentException("'" + s + "' is not a valid naming convention.");
	}
}
//end of enum
