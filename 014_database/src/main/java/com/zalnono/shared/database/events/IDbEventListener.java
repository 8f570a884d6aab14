package com.zalnono.shared.database.events;

/**
 * getFilter returns a bitmask of IDbEvent type constants to receive.
 */
public interface IDbEventListener {
	
	int getFilter();

	void onEvent(IDbEvent event);

}
