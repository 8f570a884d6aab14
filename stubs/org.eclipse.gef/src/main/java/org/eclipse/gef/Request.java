/*
 * Stand-in for GEF's Request, written for this project: what is asked of an edit part, by type,
 * with free extended data.
 */
package org.eclipse.gef;

import java.util.HashMap;
import java.util.Map;

public class Request {

	private Object type;

	private Map extendedData;

	public Request() {
	}

	public Request(Object type) {
		this.type = type;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public Map getExtendedData() {
		if (extendedData == null) {
			extendedData = new HashMap();
		}
		return extendedData;
	}

	public void setExtendedData(Map map) {
		extendedData = map;
	}
}
