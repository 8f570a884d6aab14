/*
 * Contract for registering listeners and broadcasting events to them.
 */
package com.zalnono.shared.database.events;

public interface IDbEventControler {

	void fireEvent(IDbEvent event);

	void addListener(IDbEventListener listener);

	void removeListener(IDbEventListener listener);

}
