/*
 * Declares a classification node that accepts classes as children and sits below a class or a
 * composition. It exposes its arcs tag for generation.
 */
package com.zalnono.testona.remoteclient.model.diagram;

import com.zalnono.testona.remoteclient.model.generator.IArcs;

import java.rmi.RemoteException;

public interface ITestonaClassification extends ITreeItem {

	public abstract void addChild(ITestonaClass child) throws RemoteException;

	public abstract void setParent(ITestonaClass parent) throws RemoteException;

	public abstract void setParent(ITestonaComposition parent) throws RemoteException;

	/**
	 * Gives access to the arcs tag's content.
	 * @throws RemoteException
	 */
	public abstract IArcs getArcs() throws RemoteException;

}
