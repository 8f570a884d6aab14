/*
 * Lets synchronizers subscribe to and unsubscribe from a view's events.
 */
package com.zalnono.testona.part.editor.synchronization;

public interface IEventProvider {
	public void addListener(ITestonaEditorSynchronizer listener);
	public void removeListener(ITestonaEditorSynchronizer listener);
}
