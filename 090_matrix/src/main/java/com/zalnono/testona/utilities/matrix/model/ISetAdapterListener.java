/*
 * Called by a set adapter's fireEvent when its data changed.
 */
package com.zalnono.testona.utilities.matrix.model;

public interface ISetAdapterListener {
	void fireModelChanged();
}
