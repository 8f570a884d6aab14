/*
 * Declares a class node of the classification tree, reached over RMI. A class accepts compositions
 * and classifications as children and has only a classification as its parent. These typed
 * overloads limit which node kinds can be linked to it.
 */
package com.zalnono.testona.remoteclient.model.diagram;

import com.zalnono.testona.remoteclient.model.generator.IPriorityGen;

import java.rmi.RemoteException;

public interface ITestonaClass extends ITreeItem {

	public abstract void addChild(ITestonaComposition child) throws RemoteException;

	public abstract void addChild(ITestonaClassification child) throws RemoteException;

	public abstract void setParent(ITestonaClassification parent) throws RemoteException;

	/**
	 * Gives access to the priority generation tag's content.
	 * @throws RemoteException
	 */
	public abstract IPriorityGen getPriorityGenWeights() throws RemoteException;

	public abstract boolean getEcpValid() throws RemoteException;

	public abstract void setEcpValid(boolean ecpValid) throws RemoteException;

}
