package com.zalnono.shared.database.manager;

/**
 * General extension exception.
 */
public class ExtensionException extends Exception {

	/** class version */
	private static final long serialVersionUID = 1842963209924154617L;

	/**
	 * Creates new ExtensionException
	 * @param msg
	 * 	exception reason
	 */
	public ExtensionException(String msg) {
		// Only the message is stored, and no cause is chained.
		super(msg);
	}

}
