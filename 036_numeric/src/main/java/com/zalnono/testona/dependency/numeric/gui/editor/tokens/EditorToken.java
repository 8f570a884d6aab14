/*
 * Holds a token's value, name and description, set once in the constructor and returned unchanged
 * by the three IEditorToken getters.
 */
package com.zalnono.testona.dependency.numeric.gui.editor.tokens;

/**
 * A fixed token of the rule language, as listed in EditorTokens.
 */
public class EditorToken implements IEditorToken {
	private final String value;
	private final String name;
	private final String description;
	
	public EditorToken(String value, String name, String description) {
		this.value = value;
		this.name = name;
		this.description = description;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getName() {
		return name;
	}
}
