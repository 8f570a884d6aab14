/*
 * Declares the arcs tag of a classification, which holds the allowed arcs and the start states as
 * two plain strings whose format these methods do not fix.
 */
package com.zalnono.testona.remoteclient.model.generator;

import com.zalnono.testona.remoteclient.model.tags.ITag;

import java.rmi.RemoteException;

public interface IArcs extends ITag {

	public abstract String getAllowedArcs() throws RemoteException;

	public abstract void setAllowedArcs(String allowedArcs) throws RemoteException;

	public abstract String getStartStates() throws RemoteException;

	public abstract void setStartStates(String startStates) throws RemoteException;

}
