/*
 * Marks every tag type as Remote, so that tags are used through RMI calls.
 */
package com.zalnono.testona.remoteclient.model.tags;

import java.rmi.Remote;

public interface ITag extends Remote {

}
