/*
 * Declares the priority generation tag of a class, which holds three float weights: occurrence
 * probability, error probability and cost. The setters accept any float, because this contract
 * states no range.
 */
package com.zalnono.testona.remoteclient.model.generator;

import com.zalnono.testona.remoteclient.model.tags.ITag;

import java.rmi.RemoteException;

public interface IPriorityGen extends ITag {

	public abstract float getOccurrenceProbability() throws RemoteException;

	public abstract void setOccurrenceProbability(float occurrenceProbability) throws RemoteException;

	public abstract float getErrorProbability() throws RemoteException;

	public abstract void setErrorProbability(float errorProbability) throws RemoteException;

	public abstract float getCost() throws RemoteException;

	public abstract void setCost(float cost) throws RemoteException;

}
