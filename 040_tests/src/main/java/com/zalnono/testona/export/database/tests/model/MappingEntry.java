/*
 * A single JAXB-mapped row linking a saved item key to a database item name, both written as XML
 * attributes.
 */
package com.zalnono.testona.export.database.tests.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;

public class MappingEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute
	public String testonaItem;
	@XmlAttribute
	public String dbItem;

	/**
	 * JAXB builds entries through this constructor before setting attributes, so an attribute
	 * missing from the XML stays an empty string rather than null.
	 */
	public MappingEntry() {
		testonaItem = "";
		dbItem = "";
	}

	public MappingEntry(String testonaItem, String dbItem) {
		this.testonaItem = testonaItem;
		this.dbItem = dbItem;
	}

	public void setTestonaItem(String testonaItem) {
		this.testonaItem = testonaItem;
	}

	public void setDbItem(String dbItem) {
		this.dbItem = dbItem;
	}

	@Override
	public String toString() {
		return String.format("MappingEntry[ %s -> %s ]", testonaItem, dbItem);
	}
}
