package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.dependency.IDependencyRule;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * This is the entry-level service, meaning that the functionality is available from the base package.
 * It deals with possible dependencies between classes within classifications, which can be used for consistency checks.
 */
public interface IDependencyService extends Remote {

	/**
	 * Adds a dependency rule, which relates a source class to an intermediate dependency class, and further to a
	 * target class, which by 1-hop is indirectly related to the source class. The precise relation of each class will be
	 * set to NEGATIVE.
	 * 
	 * @param session - session in which the dependency rule is to be created
	 * @param depClassGroup - dependency class group within middle classification
	 * @param depClassItem - 
	 * @return - handle to the new dependency rule
	 * @throws RemoteException 
	 */	
	public IDependencyRule addDependencyRule(ITestonaEditor session, String depClassGroup, String depClassItem)
			throws RemoteException;
	
	/**
	 * Adds a dependency rule, which relates a source class to an intermediate dependency class, and further to a
	 * target class, which by 1-hop is indirectly related to the source class. The precise relation of each class needs to
	 * be individually specified by POSITIVE and NEGATIVE values.
	 * 
	 * @param session - session in which the dependency rule is to be created
	 * @param depClassGroup - dependency class group within middle classification
	 * @param depIsPositive - determines whether the dependency class is set to POSITIVE or NEGATIVE
	 * @param depClassItem - 
	 * @return Handle to the new dependency rule
	 * @throws RemoteException 
	 */	
	public IDependencyRule addDependencyRule(ITestonaEditor session, String depClassGroup, boolean depIsPositive, String depClassItem)
			throws RemoteException;
	
	/**
	 * Returns a view of all dependency rules in the provided windows session. These need not to be active at the
	 * moment, i.e. they might be deactivated.
	 * 
	 * @param session - session containing the rules
	 * @return: Return rules from the Rule Editor of the provided session
	 * @throws RemoteException 
	 */	
	public List<IDependencyRule> getDependencyRules(ITestonaEditor session) throws RemoteException;
	
	/**
	 * Removes a dependency rule from the provided windows session.
	 * 
	 * @param session - session containing the dependency rule to be removed
	 * @param rule - dependency rule to be removed
	 * @return True if the rule could be removed, or false if not found
	 */	
	public boolean removeDependencyRule(ITestonaEditor session, IDependencyRule rule) throws RemoteException;
	
	/**
	 * Provides the initial state - on or off - of the registered dependency rules.
	 * 
	 * @param session - session used to check the state of rules
	 * @return Whether or not rule checking is active in the provided session
	 */
	public boolean isRuleCheckerActive(ITestonaEditor session) throws RemoteException;
	
	/**
	 * Provides the possibility to perform a toggle action of whether dependency rules should be used for consistency
	 * checks and therefore consideration while working on the creation and modification of test items (test cases and
	 * test sequences) or not. This can be done to speed up computation in modeling a given test system.
	 * 
	 * @param session - session used to switch the state of rules
	 * @param enable - enables rule checking or not
	 */
	public void setRuleCheckerActive(ITestonaEditor session, boolean enable) throws RemoteException;

	/**
	 * Activates or deactivates all dependency rules of the provided session.
	 * 
	 * @param session - session used to switch the state of rules
	 * @param active - enables all rules or not
	 */
	public void setAllRulesActive(ITestonaEditor session, boolean active) throws RemoteException;
}
