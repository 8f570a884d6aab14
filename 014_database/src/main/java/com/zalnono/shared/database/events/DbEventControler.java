/*
 * Keeps listeners in registration order and delivers each fired event synchronously, on the
 * caller's thread, to every listener whose filter bitmask shares at least one bit with the event
 * type.
 */
package com.zalnono.shared.database.events;

import java.util.ArrayList;
import java.util.List;

public class DbEventControler implements IDbEventControler{
	
	List<IDbEventListener> listeners = new ArrayList<IDbEventListener>();

	@Override
	public void addListener(IDbEventListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(IDbEventListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void fireEvent(IDbEvent event) {
		for (IDbEventListener listener : listeners) {
			int filteredEvents = listener.getFilter();
			// For example, filter ALIVE|CONNECTION_CLOSED (0x12) matches type 0x10 but not type
			// 0x04.
			if((event.getType() & filteredEvents) != 0) listener.onEvent(event);
		}
	}

}
