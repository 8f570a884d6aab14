package com.zalnono.testona.remoteclient.model.testitems;

import com.zalnono.testona.remoteclient.model.tags.ITag;

import java.rmi.RemoteException;

/**
 * Interface to the test result tag. Test result tags are available from the base package and
 * can be used to mark test cases and test sequences as valid, invalid, or unknown. From an additional entry level
 * package on also hierarchies of test items are possible with test plans and test groups.
 */
public interface ITestResult extends ITag {
	
	/**
	 * Returns the currently set result of the test item this tag is embedded in.
	 * 
	 * @return Test result
	 * @throws RemoteException 
	 */	
	public TestResultType getResult() throws RemoteException;
	
	/**
	 * Sets a result on the test item this tag is embedded in.
	 * 
	 * @param result - Result to be set
	 * @throws RemoteException 
	 */	
	public void setResult(TestResultType result) throws RemoteException;
}
