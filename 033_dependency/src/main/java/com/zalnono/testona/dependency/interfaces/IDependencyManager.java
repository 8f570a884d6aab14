package com.zalnono.testona.dependency.interfaces;

import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;

import java.util.Collection;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.widgets.Shell;

/**
 * Contract for one kind of dependency rules. Implementations are registered through the extension
 * point read by DependencyManagerManager, and looked up there by name; the one named "Logical" is
 * treated as the primary manager. Rules are identified by their name within one manager and always
 * resolved against a TestonaObject, because several models can be open at once. Rule checking
 * reads the result of check as "rule satisfied": false counts as a violation and makes the item
 * invalid. The two-argument check is called from inside a running model transaction, so it must
 * not open its own. setActive is called with false from inside a running recording command for
 * every active rule that isRuleValid rejects, so it has to work within an open transaction.
 * getActiveRules may return null; the collecting methods skip such results.
 */
public interface IDependencyManager {
	/**
	 * Returns the dependency manager identifier.
	 * @return the human readable name of the dependency manager
	 */
	public String getName();
	
	/**
	 * Returns all rules corresponding to the given node element.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the corresponding rules
	 */
	public Collection<IDependencyRule> getRules(final TestonaObject _cteObj);
	
	/**
	 * Returns all active rules corresponding to the given node element.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the corresponding rules
	 */
	public Collection<IDependencyRule> getActiveRules(final TestonaObject _cteObj);
	
	/**
	 * Returns the rule with the given name or <code>null</code> if it does not exist.
	 * The Testona object is needed to support multiple CTE model instances.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @param name the rule name
	 * @return the desired rule or <code>null</code>
	 */
	public IDependencyRule getRule(final TestonaObject _cteObj, final String name);
	
	/**
	 * This method opens a new dialog for creating a new rule. If the rule already exists it will
	 * be overwritten.
	 * @param name the rule name
	 * @param _parentShell the SWT control parent
	 * @param _cteObj Required to access available rules of other managers which could be combined with imported rules. 
	 *   Also needed to change the rule finally.
	 */
	public void editRule(final String name, final Shell _parentShell, final TestonaObject _cteObj);
	
	/**
	 * Sets the rule with the given <code>name</code> as active or not.
	 * Depending on the given <code>active</code> value the rules
	 * state is changed. Is the rule valid it finally
	 * changes the TestonaObject/EditPart.
	 * The TransactionalEditingDomain is needed to support Eclipse Undo/Redo 
	 * @param name the rule name
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @param domain The transactional editing domain
	 * @param active the required active status
	 * @throws InvalidTreeItemException
	 */
	public void setActive(final String name, final TestonaObject _cteObj, 
			final TransactionalEditingDomain domain, final boolean active)
			throws InvalidTreeItemException;
	
	/**
	 * Checks if all active rules corresponding to the <code>treeItem</code>. 
	 * @param testTreeElement the <code>TestTreeElement</code>
	 * @return the result (true/false) Furthermore the node will be flagged for each violated rule.
	 */
	public boolean checkAll(final TestItemAtomic testTreeElement);
	
	/**
	 * Checks a specific rule only.
	 * @param name the rule name
	 * @param testTreeElement the <code>TestTreeElement</code>
	 * @return the result (true/false) Furthermore the node will NOT be flagged!
	 */
	public boolean check(final String name, final TestItemAtomic testTreeElement);
	
	/**
	 * Checks a specific rule only.
	 * @param name the rule name
	 * @param testTreeElement the <code>TestTreeElement</code>
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the result (true/false) Furthermore the node will NOT be flagged!
	 */
	public boolean check(final String name, final TestItemAtomic testTreeElement, final TestonaObject _cteObj);
	
	/**
	 * Deletes a rule only.
	 * If the rule does not exist just nothing happens.
	 * @param name the rule name
	 * @param _cteObj The TestonaObject for which the rules are valid
	 * @param parentShell The parent <code>Shell</code> parameter is necessary for showing a dialog
	 * @param domain
	 */
	public void deleteRule(final String name, final Shell parentShell, 
			final TestonaObject _cteObj, final TransactionalEditingDomain domain);
	
	/**
	 * Determines if the given rule is valid for the given model.
	 * @param name The rule name
	 * @param _cteObj The TestonaObject related to the rule
	 * @return true if the rule is valid
	 */
	public boolean isRuleValid(final String name, final TestonaObject _cteObj);
	
	/**
	 * Determines the maximal number of elements of the parameter model 
	 * that can run in parallel, taking only the explicit rules into account.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the maximal number of parallel executions
	 */
	public int maximumByExplicitRules(final TestonaObject _cteObj);
	
	/**
	 * This function determines the maximal number of elements of the parameter model that can run 
	 * in parallel taking the implicit rules (that are additionally
	 * assumed) into account.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the maximal number of parallel executions
	 */
	public int maximumByImplicitRules(final TestonaObject _cteObj);
}
