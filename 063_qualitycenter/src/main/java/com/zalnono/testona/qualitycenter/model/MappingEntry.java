/*
 * One row of a mapping: it pairs a model tag name with an ALM attribute name, and both are stored
 * as XML attributes of the entry's element. The valid flag is runtime-only and never written.
 */
package com.zalnono.testona.qualitycenter.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class MappingEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlAttribute
	public String cteTag;
	@XmlAttribute
	public String qcAttribute;

	/**
	 * The getters are marked transient so that JAXB binds only the public fields and not a second
	 * property with the same name.
	 */
	@XmlTransient
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	@XmlTransient
	public boolean valid;

	public MappingEntry() {
		this.cteTag = "";
		this.qcAttribute = "";
		this.valid = false;
	}

	/**
	 * Leaves valid at its false default, as the no-argument constructor does, but keeps null
	 * arguments as given instead of replacing them with empty strings.
	 */
	public MappingEntry(String cteTag, String qcAttribute) {
		this.cteTag = cteTag;
		this.qcAttribute = qcAttribute;
	}

	public void setCteTag(String cteTag) {
		this.cteTag = cteTag;
	}

	public void setQcAttribute(String qcAttribute) {
		this.qcAttribute = qcAttribute;
	}

	@XmlTransient
	public String getCteTag() {
		return cteTag;
	}

	@XmlTransient
	public String getQcAttribute() {
		return qcAttribute;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("MappingEntry[ %s -> %s ]", this.cteTag, this.qcAttribute);
	}

}
