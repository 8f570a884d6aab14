/*
 * Single-method callback that an IVisualModel takes through addListener and drops through
 * removeListener.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization;

@Deprecated
public interface IVisualListener {	
	void modelChanged();
}
