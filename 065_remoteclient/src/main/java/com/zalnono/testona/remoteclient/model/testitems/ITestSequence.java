package com.zalnono.testona.remoteclient.model.testitems;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Test sequences describe steps as a sequence during testing. They are associated with a test property and
 * are ranked in TestON as well as processed sequentially.
 */
public interface ITestSequence extends ITestGroupElement, ITestSequenceElement {
	
	/**
	 * Returns a view of the elements of this test sequence.
	 * 
	 * @return List of test sequence elements (test steps and references to test sequences)
	 * @throws RemoteException 
	 */	
	public List<ITestSequenceElement> getElements() throws RemoteException;
	
	/**
	 * Creates a new test step in this test sequence.
	 * 
	 * @param name - name of the new test step
	 * @return Handle to the newly created test step
	 * @throws RemoteException 
	 */	
	public ITestStep addTestStep(String name) throws RemoteException;
	
	/**
	 * Creates a new test step in this test sequence on a given position.
	 * 
	 * @param name - name of the new test step
	 * @param position - position in this test sequence
	 * @return Handle to the newly created test step
	 * @throws RemoteException 
	 */	
	public ITestStep addTestStep(String name, int position) throws RemoteException;
	
	/**
	 * Adds an existing test sequence as reference to this sequence.
	 * 
	 * @param testSequence - test sequence to be referenced
	 * @return True if successful. If the sequence is not located in the same test item as this test sequence, it will return false.
	 * @throws RemoteException 
	 */	
	public boolean addTestSequenceReference(ITestSequence testSequence) throws RemoteException;
	
	/**
	 * Adds an existing test sequence as reference to this sequence at a given position.
	 * 
	 * @param testSequence - test sequence to be referenced
	 * @param position - position in this test sequence
	 * @return True if successful. If the sequence is not located in the same test item as this test sequence, it will return false.
	 * @throws RemoteException 
	 */	
	public boolean addTestSequenceReference(ITestSequence testSequence, int position) throws RemoteException;

	/**
	 * Removes an element from this test sequence.
	 * 
	 * @param element - element to be removed
	 * @return True if successful. If the element does not belong to this test sequence, it will return false.
	 * @throws RemoteException 
	 */	
	public boolean remove(ITestSequenceElement element) throws RemoteException;
	
	/**
	 * Returns the test sequence property tag of this sequence. Its measure, unit and
	 * representation are read and changed through the returned ITestSequenceProperty, and each of
	 * those calls can again throw RemoteException. The property describes the whole sequence.
	 * ITestStep instead takes a property ID string per step through setTestStepProperty.
	 */
	public ITestSequenceProperty getTestSequenceProperty() throws RemoteException;
}
