/*
 * Told by a coverage model after its content or grouping changed.
 */
package com.zalnono.testona.utilities.matrix.model;

public interface ICoverageModelListener {
	void modelChanged();
}
