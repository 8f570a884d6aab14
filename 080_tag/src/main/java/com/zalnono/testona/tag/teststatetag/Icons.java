/*
 * Image paths for the Active column, loaded through Activator.getImage. The disabled variants
 * serve references and empty or reference-only containers.
 */
package com.zalnono.testona.tag.teststatetag;

public interface Icons
{
	String CHECKED = "/icons/checked.gif";
	String UNCHECKED = "/icons/unchecked.gif";
	String INTERMEDIATE = "/icons/intermediate.gif";

	String CHECKED_DISABLED = "/icons/checked_disabled.gif";
	String UNCHECKED_DISABLED = "/icons/unchecked_disabled.gif";
	String INTERMEDIATE_DISABLED = "/icons/intermediate_disabled.gif";
}
