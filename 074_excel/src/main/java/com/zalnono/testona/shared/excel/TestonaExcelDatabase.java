/*
 * Plugs the Excel database connector into the Testona adapter interface, whose initialization step
 * always succeeds.
 */
package com.zalnono.testona.shared.excel;

import com.zalnono.shared.database.connectors.excel.ExcelDatabase;
import com.zalnono.testona.shared.ITestonaDatabaseAdapter;

public class TestonaExcelDatabase extends ExcelDatabase implements ITestonaDatabaseAdapter {
    @Override
    public final boolean doTestonaInit() {
        return true;
    }
}
