package com.zalnono.testona.textualtag;

import com.zalnono.testona.textualtag.impl.TextualTagImpl;

/**
 * Creates textual tags.
 */
public class TextualTagFactory {

	/**
	 * The singleton instance of the factory.
	 */
	public static final TextualTagFactory eINSTANCE = new TextualTagFactory();

	public TextualTag createTextualTag() {
		return new TextualTagImpl();
	}

} // TextualTagFactory
