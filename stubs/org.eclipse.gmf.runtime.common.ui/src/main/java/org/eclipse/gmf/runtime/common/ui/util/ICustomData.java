/*
 * Stand-in for GMF's ICustomData (bundle org.eclipse.gmf.runtime.common.ui), written for this project: data of a
 * custom clipboard format.
 */
package org.eclipse.gmf.runtime.common.ui.util;

public interface ICustomData {

	String getFormatType();

	byte[] getData();
}
