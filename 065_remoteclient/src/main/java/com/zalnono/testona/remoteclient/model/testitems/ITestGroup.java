package com.zalnono.testona.remoteclient.model.testitems;

import java.rmi.RemoteException;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Test groups are file folder-like hierarchical structures, which may contain
 * further test groups, test cases as well as test sequences.
 */
public interface ITestGroup extends ITestGroupElement {
	
	/**
	 * Returns a view of the elements of this test group.
	 * 
	 * @return List of test group elements (test sequences and test cases and other test groups)
	 * @throws RemoteException 
	 */	
	public List<ITestGroupElement> getElements() throws RemoteException;
	
	/**
	 * Returns the test sequences in this test group.
	 * 
	 * @return List of test sequences
	 * @throws RemoteException 
	 */	
	public default List<ITestSequence> getTestSequences() throws RemoteException {
		// filters the elements of this group, returning only test sequences
		return this.getElements().stream()
				.filter(e -> e instanceof ITestSequence)
				.map(e -> (ITestSequence) e)
				.collect(Collectors.toList());
	}
	
	/**
	 * Creates a new test case in this test plan or test group.
	 * 
	 * @param name - name of the new test case
	 * @return Handle to the newly created test case
	 * @throws RemoteException 
	 */	
	public ITestCase addTestCase(String name) throws RemoteException;
	
	/**
	 * Creates a new test case in this test group at a given position.
	 * 
	 * @param name - name of the new test case
	 * @param position - position in this test group
	 * @return Handle to the newly created test case
	 * @throws RemoteException 
	 */	
	public ITestCase addTestCase(String name, int position) throws RemoteException;

	/**
	 * Creates a new test group in this test plan or test group.
	 * 
	 * @param name - name of the new test group
	 * @return Handle to the newly created test group
	 * @throws RemoteException 
	 */	
	public ITestGroup addTestGroup(String name) throws RemoteException;
	
	/**
	 * Creates a new test sequence in this test plan or test group.
	 * 
	 * @param name - name of the new test sequence
	 * @return Handle to the newly created test sequence
	 * @throws RemoteException 
	 */	
	public ITestSequence addTestSequence(String name) throws RemoteException;
	
	/**
	 * Creates a new test sequence in this test group at a given position.
	 * 
	 * @param name - name of the new test sequence
	 * @param position - position in this test group
	 * @return Handle to the newly created test sequence
	 * @throws RemoteException 
	 */	
	public ITestSequence addTestSequence(String name, int position) throws RemoteException;
	
	/**
	 * Removes an element from this test group.
	 * 
	 * @param element - element to be removed
	 * @return True if successful. If the element does not belong to this group, it will return false.
	 * @throws RemoteException 
	 */	
	public boolean remove(ITestGroupElement element) throws RemoteException;
}
