package com.zalnono.shared.connector.access.connection;

/**
 * One column of an Access table as the JDBC metadata reports it. All values are kept as the text
 * the driver returns, so a missing precision stays null.
 */
public class AccessColumn {

	private String name;
	private String type;
	private String size;
	private String precision;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

}
