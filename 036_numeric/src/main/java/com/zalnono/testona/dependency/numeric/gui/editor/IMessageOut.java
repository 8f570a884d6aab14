/*
 * Output for messages; reconciling sends error(null) when validation finds nothing.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

public interface IMessageOut {

	public void info(final String s);
	
	public void error(final String s);
	
}
