/*
 * Broadcasts database messages through the one shared instance: putMsg prints each message to
 * standard output, then hands it with its type to every added listener in the order they were
 * added.
 */
package com.zalnono.shared.database.msg;

import java.util.LinkedList;
import java.util.List;

public class DbMsgService
{
    public static final int ERROR = 0;
    public static final int INFO = 1;
    
    public static final DbMsgService INSTANCE = new DbMsgService();
    
    final List<IDbMsgListener> listeners = new LinkedList<IDbMsgListener>();
    private DbMsgService() {

    }
    public void addListener(IDbMsgListener listener) {
        this.listeners.add(listener);
	}
    public void removeListener(IDbMsgListener listener) {
        this.listeners.remove(listener);
	}
    
    /**
     * The type is passed on unchecked; ERROR and INFO are the only values defined here.
     */
    public void putMsg(String msg, int type)
    {
        System.out.println(msg);
        for (IDbMsgListener listener : listeners)
        {
            listener.onMsg(msg,type);
        }
    }
}
