package com.zalnono.shared.database.events;

/**
 * getFilter returns a bitmask of IDbEvent type constants to receive.
 */
public interface IDbEventListener {
	
	int getFilter();

	/**
	 * Sets the bitmask returned by getFilter. A listener whose filter is fixed does not support it.
	 */
	default void setFilter(int filter) {
		throw new UnsupportedOperationException();
	}

	void onEvent(IDbEvent event);

}
