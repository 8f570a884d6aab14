/*
 * Extends the Trello database connector to implement the Testona database adapter interface, with
 * an init hook that always returns true.
 */
package com.zalnono.testona.shared.trello;

import com.zalnono.shared.connector.trello.impl.TrelloDatabase;
import com.zalnono.testona.shared.ITestonaDatabaseAdapter;

public class TestonaTrelloDatabase extends TrelloDatabase implements ITestonaDatabaseAdapter {
    
    @Override
    public final boolean doTestonaInit() {
        // Declared final, so subclasses cannot change this result.
        return true;
    }
}
