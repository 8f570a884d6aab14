/*
 * Extends the generic database adapter contract with one extra Testona initialization method
 * returning a boolean.
 */
package com.zalnono.testona.shared;

import com.zalnono.shared.database.IDatabaseAdapter;

public interface ITestonaDatabaseAdapter extends IDatabaseAdapter {
	public boolean doTestonaInit();
}
