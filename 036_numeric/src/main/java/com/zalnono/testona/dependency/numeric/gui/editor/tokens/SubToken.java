/*
 * Pairs a token with the number of characters before the cursor that its proposal replaces.
 */
package com.zalnono.testona.dependency.numeric.gui.editor.tokens;

public class SubToken {
	private final IEditorToken token;
	private final int offset;
	
	public SubToken(IEditorToken token, int offset) {
		this.token = token;
		this.offset = offset;
	}

	public IEditorToken getToken() { return token; };
	public int getOffset() { return offset; };
}
