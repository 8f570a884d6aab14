package com.zalnono.testona.qualitycenter.model;

/**
 * Adds no state; only its type sets it apart from other QCElement kinds.
 */
public class Test extends QCElement {

	public Test(String name) {
		super(name);
	}

	/**
	 * @param name the name
	 * @param id the id
	 */
	public Test(String name, String id) {
		super(name, id);
	}

}
