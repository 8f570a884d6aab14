package com.zalnono.shared.database.msg;

/**
 * The type is DbMsgService.ERROR (0) or DbMsgService.INFO (1).
 */
public interface IDbMsgListener {
    /** Called when a message is added to the dbMsgService 
     * 
     * @param msg message
     * @param type Type of message (error or info)
     */
    void onMsg(String msg, int type);
}
