package com.zalnono.testona.remoteclient.model.generator;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A named rule, given as rule text, used for generating test cases.
 */
public interface ITestCaseGenerationRule extends Remote {

	/**
	 * The name is read-only here. Only the rule text has a setter.
	 */
	public abstract String getName() throws RemoteException;

	public abstract String getRuleText() throws RemoteException;

	public abstract void setRuleText(String ruleText) throws RemoteException;

}
