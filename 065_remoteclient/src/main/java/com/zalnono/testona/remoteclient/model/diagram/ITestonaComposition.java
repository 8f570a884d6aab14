/*
 * Declares a composition node that holds compositions and classifications as children and sits
 * below a composition or a class. isRoot reports its root status, matching ITestonaTree, whose
 * getRootNode returns a composition.
 */
package com.zalnono.testona.remoteclient.model.diagram;

import java.rmi.RemoteException;

public interface ITestonaComposition extends ITreeItem {

	public abstract boolean isRoot() throws RemoteException;

	public abstract void addChild(ITestonaComposition child) throws RemoteException;

	public abstract void addChild(ITestonaClassification child) throws RemoteException;

	public abstract void setParent(ITestonaComposition parent) throws RemoteException;

	public abstract void setParent(ITestonaClass parent) throws RemoteException;

}
