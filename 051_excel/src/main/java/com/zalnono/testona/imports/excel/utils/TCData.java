package com.zalnono.testona.imports.excel.utils;

import java.util.List;

/**
 * One test case read from the sheet: its name and its cell values, one per parameter in the order
 * of the parameters.
 */
public class TCData {
	private final String name;
	private final List<String> parameters;

	public TCData(String name, List<String> parameters) {
		this.name = name;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public List<String> getParameters() {
		return parameters;
	}
}
