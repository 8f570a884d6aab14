/*
 * Declares a remote, named dependency rule whose rule text can be read and replaced and which can
 * be switched between active and inactive; the name has only a getter.
 */
package com.zalnono.testona.remoteclient.model.dependency;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IDependencyRule extends Remote {

	public abstract String getName() throws RemoteException;

	public abstract boolean isActive() throws RemoteException;

	public abstract void setActive(boolean active) throws RemoteException;

	public abstract String getRuleText() throws RemoteException;

	public abstract void setRuleText(String ruleText) throws RemoteException;

}
