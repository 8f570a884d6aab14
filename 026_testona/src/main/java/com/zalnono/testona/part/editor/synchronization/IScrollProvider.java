/*
 * Reads either scroll bar's state as a snapshot and applies a snapshot to a view.
 */
package com.zalnono.testona.part.editor.synchronization;

public interface IScrollProvider extends IEventProvider {
	public ScrollData getHScroll();
	public ScrollData getVScroll();
	public void setScroll(ScrollData data);
}
