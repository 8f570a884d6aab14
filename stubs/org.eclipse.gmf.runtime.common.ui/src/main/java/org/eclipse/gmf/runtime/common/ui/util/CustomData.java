/*
 * Stand-in for GMF's CustomData (bundle org.eclipse.gmf.runtime.common.ui), written for this project: bytes of a
 * named clipboard format.
 */
package org.eclipse.gmf.runtime.common.ui.util;

public class CustomData implements ICustomData {

	private final String formatType;

	private final byte[] data;

	public CustomData(String formatType, byte[] data) {
		this.formatType = formatType;
		this.data = data;
	}

	public String getFormatType() {
		return formatType;
	}

	public byte[] getData() {
		return data;
	}
}
