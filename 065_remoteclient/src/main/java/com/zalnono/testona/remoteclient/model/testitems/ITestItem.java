package com.zalnono.testona.remoteclient.model.testitems;

import com.zalnono.testona.remoteclient.model.IGlobalSuperType;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;

import java.rmi.RemoteException;

/**
 * Test items are the abstract base entities which test plans and test sequences are composed of.
 * They can be marked valid, invalid, or unknown for validation purposes and contain test bodies.
 */
public interface ITestItem extends IGlobalSuperType {
	
	/**
	 * Returns the validity of this test item. Valid means a positive test, while invalid means negative test.
	 * Valid and invalid should be separated in the test generation and traceability/code generation process.
	 * 
	 * @return Enumeration value representing a validity type
	 * @throws RemoteException 
	 */	
	public ValidityType getValidity() throws RemoteException;
	
	/**
	 * Clicks this test item, i.e. adds the given mark to it.
	 * 
	 * @param testonaClass - class to click in this test item
	 * @throws RemoteException 
	 */	
	public void clickMark(ITestonaClass testonaClass) throws RemoteException;
	
	/**
	 * Clicks this test item, i.e. removes the mark related to the given classification.
	 * 
	 * @param classification - classification to remove in this test item
	 * @throws RemoteException 
	 */	
	public void clickMark(ITestonaClassification classification) throws RemoteException;
	
	/**
	 * Returns the test result of this test item, as far as tags are available to store this information.
	 * 
	 * @return Enumeration value representing a test result type
	 * @throws RemoteException 
	 */	
	public TestResultType getTestResult() throws RemoteException;
	
	/**
	 * Sets the test result type of this test item.
	 * A test result tag must be present, otherwise this operation will not have any effect.
	 * 
	 * @param testResult - enumeration value of type TestResultType
	 * @throws RemoteException 
	 */	
	public void setTestResult(TestResultType testResult) throws RemoteException;
}
