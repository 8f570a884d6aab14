package com.zalnono.testona.remoteclient.model.testitems;

import java.rmi.RemoteException;

/**
 * Test steps describe states as part of a test sequence, each in either an active or an inactive
 * state. They contain dynamic transitions, which are processed sequence-overlapping in an interpolating way.
 */
public interface ITestStep extends ITestSequenceElement, IAtomicTestItem {

	/**
	 * Adds a transition to this test step and relates it to the given mark.
	 * 
	 * @param mark - mark that is the subject of the transition 
	 * @return Handle to the new transition. If a transition was previously present, the previous will be removed.
	 * @throws RemoteException 
	 */	
	public ITransition addTransition(IMark mark) throws RemoteException;
	
	/**
	 * Removes a transition from this test step related to the given mark, if any was present.
	 * 
	 * @param mark - mark that is the subject of the transition 
	 * @return True if successful. In case of non-existent transition, it will return false.
	 * @throws RemoteException 
	 */	
	public boolean removeTransition(IMark mark) throws RemoteException;
	
	/**
	 * Returns the transition related to the given mark from this test step, if one was present.
	 * 
	 * @param mark - mark that is the subject of the transition 
	 * @return Handle to the transition, must be respected. If none is present, null is returned.
	 * @throws RemoteException 
	 */	
	public ITransition getTransition(IMark mark) throws RemoteException;
	
	/**
	 * Sets the id of the test step property. Use null or empty string to reset the test step property.
	 * 
	 * @param testStepPropertyId - string referencing the test step property ID
	 * @throws RemoteException 
	 */	
	public void setTestStepProperty(String testStepPropertyId) throws RemoteException;
}
