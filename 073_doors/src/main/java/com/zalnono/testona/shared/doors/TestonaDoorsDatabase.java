/*
 * Joins the Doors database connector to the Testona adapter interface without adding state.
 */
package com.zalnono.testona.shared.doors;

import com.zalnono.shared.connector.doors.impl.DoorsDatabase;
import com.zalnono.testona.shared.ITestonaDatabaseAdapter;

public class TestonaDoorsDatabase extends DoorsDatabase implements ITestonaDatabaseAdapter {
    @Override
    public final boolean doTestonaInit() {
        return true;
    }
}
