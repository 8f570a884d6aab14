/*
 * Makes the Access database connector serve as a Testona database adapter, whose Testona
 * initialization always reports success.
 */
package com.zalnono.testona.shared.access;

import com.zalnono.shared.connector.access.impl.AccessDatabase;
import com.zalnono.testona.shared.ITestonaDatabaseAdapter;

public class TestonaAccessDatabase extends AccessDatabase implements ITestonaDatabaseAdapter {

  @Override
  public final boolean doTestonaInit() {
    return true;
  }
}
