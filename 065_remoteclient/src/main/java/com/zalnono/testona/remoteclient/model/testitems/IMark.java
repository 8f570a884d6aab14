package com.zalnono.testona.remoteclient.model.testitems;

import com.zalnono.testona.remoteclient.model.IGlobalSuperType;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;

import java.rmi.RemoteException;

/**
 * Marks are markers applied to test items. They will relate to exactly one classification and one class.
 */
public interface IMark extends IGlobalSuperType {
	
	/**
	 * Returns the class this mark relates to.
	 * 
	 * @return Test class
	 * @throws RemoteException 
	 */	
	public ITestonaClass getTestonaClass() throws RemoteException;
	
	/**
	 * Returns the classification this mark relates to.
	 * 
	 * @return Test classification
	 * @throws RemoteException 
	 */	
	public ITestonaClassification getTestonaClassification() throws RemoteException;
}
