package com.zalnono.testona.enumtag;

import com.zalnono.testona.enumtag.impl.EnumTagImpl;

/**
 * Creates enumeration tags.
 */
public class EnumtagFactory {

	/**
	 * The singleton instance of the factory.
	 */
	public static final EnumtagFactory eINSTANCE = new EnumtagFactory();

	public EnumTag createEnumTag() {
		return new EnumTagImpl();
	}

} // EnumtagFactory
