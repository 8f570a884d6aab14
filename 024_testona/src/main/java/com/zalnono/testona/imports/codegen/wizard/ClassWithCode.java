/*
 * Holds one parsed code entry, an ID, its code text and a class name, which are set once by the
 * package-private constructor and only read afterwards.
 */
package com.zalnono.testona.imports.codegen.wizard;

public class ClassWithCode {

	private String ID;
	private String code;
	private String className;

	ClassWithCode(String ID, String code, String className) {
		this.ID = ID;
		this.code = code;
		this.className = className;
	}

	public String getID() {
		return ID;
	}

	public String getCode() {
		return code;
	}

	public String getClassName() {
		return className;
	}

}
