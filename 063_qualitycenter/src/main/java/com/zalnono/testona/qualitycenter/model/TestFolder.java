package com.zalnono.testona.qualitycenter.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Represents a TestFolder in HP ALM.
 * 
 */
public class TestFolder extends QCElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean expand = false;

	public TestFolder(String name) {
		super(name);
	}

	/**
	 * @param name the name
	 * @param id the id
	 */
	public TestFolder(String name, String id) {
		super(name, id);
	}

	/**
	 * @return the expand
	 */
	public boolean isExpand() {
		return expand;
	}

	/**
	 * @param expand the expand to set
	 */
	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/**
	 * The serialized form is name, id, path and expand, in that order, with no default fields.
	 * readObject must read them in the same order and with the same types.
	 */
	private void writeObject(ObjectOutputStream o) throws IOException {
		o.writeObject(getName());
		o.writeObject(getId());
		o.writeObject(getPath());
		// The primitive is boxed to Boolean here, which matches the cast in readObject.
		o.writeObject(expand);
	}

	private void readObject(ObjectInputStream o) throws IOException, ClassNotFoundException {
		setName((String) o.readObject());
		setId((String) o.readObject());
		setPath((String) o.readObject());
		setExpand((Boolean) o.readObject());
	}
}
