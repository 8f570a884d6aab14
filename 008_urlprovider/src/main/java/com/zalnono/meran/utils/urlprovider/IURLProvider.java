/*
 * Supplies a URL string; each implementer picks the exception type getURL may throw.
 */
package com.zalnono.meran.utils.urlprovider;

public interface IURLProvider<T extends Exception> {

	public String getURL() throws T;
}
