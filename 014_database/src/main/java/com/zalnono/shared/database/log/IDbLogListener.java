/*
 * Callback that receives each message and its type from DbLogService.putMsg.
 */
package com.zalnono.shared.database.log;

public interface IDbLogListener {

	void onMsg(String msg, int type);
}
