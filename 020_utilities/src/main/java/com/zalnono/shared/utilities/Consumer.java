/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.zalnono.shared.utilities;

public interface Consumer<T> {
	void accept(T toBeConsumed);
}
