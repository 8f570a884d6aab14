package com.zalnono.testona.remoteclient.model;

import com.zalnono.testona.remoteclient.model.diagram.ITestonaTree;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;

import java.rmi.RemoteException;

/**
 * This is the root of the tree.
 */
public interface ITestonaObject extends IGlobalSuperType {

	/**
	 * Returns the test group that is the root element of the test case tree
	 * this object represents.
	 * @throws RemoteException
	 */
	public abstract ITestGroup getRootTestGroup() throws RemoteException;

	/**
	 * Returns the tree this object represents.
	 * @throws RemoteException
	 */
	public abstract ITestonaTree getTree() throws RemoteException;

}
