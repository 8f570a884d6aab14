/*
 * Declares the remote classification tree: it returns the root composition and a flat list of
 * items, and creates classes, classifications and compositions. The add methods take only a name
 * and no parent. The node types' addChild and setParent overloads are what these interfaces offer
 * for placing a node.
 */
package com.zalnono.testona.remoteclient.model.diagram;

import com.zalnono.testona.remoteclient.model.IGlobalSuperType;

import java.rmi.RemoteException;
import java.util.List;

public interface ITestonaTree extends IGlobalSuperType {

	public abstract ITestonaComposition getRootNode() throws RemoteException;

	public abstract List<ITreeItem> getItems() throws RemoteException;

	public abstract ITestonaClass addClass(String name) throws RemoteException;

	public abstract ITestonaClassification addClassification(String name) throws RemoteException;

	public abstract ITestonaComposition addComposition(String name) throws RemoteException;

	public abstract boolean removeItem(ITreeItem item) throws RemoteException;

}
