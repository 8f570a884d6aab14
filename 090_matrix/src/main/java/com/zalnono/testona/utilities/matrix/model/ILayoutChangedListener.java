/*
 * Callback for listeners registered through LayoutAdapter.addListener.
 */
package com.zalnono.testona.utilities.matrix.model;

public interface ILayoutChangedListener {
	void onLayoutChanged();
}
