/*
 * Declares the navigation shared by tree nodes: children, parent, child removal and a collapsed
 * display flag. Children and parent are returned as the general ITreeItem, while adding is left to
 * node-specific overloads.
 */
package com.zalnono.testona.remoteclient.model.diagram;

import com.zalnono.testona.remoteclient.model.IGlobalSuperType;

import java.rmi.RemoteException;
import java.util.List;

public interface ITreeItem extends IGlobalSuperType {

	public abstract List<ITreeItem> getChildren() throws RemoteException;

	public abstract boolean removeChild(ITreeItem child) throws RemoteException;

	public abstract ITreeItem getParent() throws RemoteException;

	public abstract boolean isCollapsed() throws RemoteException;

	public abstract void setCollapsed(boolean collapsed) throws RemoteException;

}
