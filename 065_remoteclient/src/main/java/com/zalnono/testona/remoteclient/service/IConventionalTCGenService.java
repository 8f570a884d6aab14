package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.generator.ITestCaseGenerationRule;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * This is the entry-level service, meaning that the functionality is available from the base package.
 * Generation of test cases is done by Conventional test case generation, i.e. combinatorial generation of
 * partially overlapping groups of test cases.
 */
public interface IConventionalTCGenService extends Remote {
	
	/**
	 * The user might select additionally whether a complete set of equivalence class combinations should
	 * be generated, or whether testcases with equivalence classes should be completed by additional ones
	 * where all classes are complemented.
	 */
	public enum ComplementOpt {
		/**
		 * Passed as complementExistingOption to the seven-argument generate. CreateNew builds a
		 * fresh set of class combinations, while ComplementExisting completes test cases that are
		 * already present. Like every enum here, the value travels over RMI by name, so renaming a
		 * constant breaks remote callers.
		 */
		CreateNew,
		ComplementExisting
	}
	
	/**
	 * If equivalence classes were not referenced in any rule, generation can either be skipped or a simple
	 * example generated with a single clicked equivalence class per referenced equivalence classification,
	 * if existing, marked as positive or negative, if both positive and negative requests exist.
	 */
	public enum UnreferencedClassificationsOpt {
		/**
		 * Passed as unrefClassificationsOption. It only matters for classifications that no rule
		 * references.
		 */
		Skipped,
		FilledSimple
	}
	
	/**
	 * If requirements are defined with equivalence classes, they might also be added to the test case
	 * generated, and stored as manual requirement within related test cases.
	 */
	public enum TransmitRequirementsOpt {
		/**
		 * Yes and No form their own enum type rather than a boolean. The compiler therefore
		 * rejects a call that swaps this argument with additionalVariationOption in generate.
		 */
		Yes,
		No
	}
	
	/**
	 * The option to generate an additional variation, which ensures clicked and non-clicked equivalence classes
	 * at both sides of a relationship exists in at least one, test case, can be done to suppress 
	 * (rule-dependent) "class order" effects.
	 */
	public enum AdditionalVariationOpt {
		/**
		 * Passed as additionalVariationOption. Its constants share their names with
		 * TransmitRequirementsOpt but belong to a different type, so TransmitRequirementsOpt.Yes
		 * never fits here. Always qualify the constant in calls.
		 */
		Yes,
		No
	}
	
	/**
	 * Adds a new rule to the collection of rules in the test generator of the provided windows session.
	 * New rules can be added to an empty rule set, or to previously existing rules.
	 * 
	 * @param session - session enabling test generation
	 * @param rangeSpecification - range specification of the new rule
	 * @param expressionString - complete Conventional Test Generation language expression describing generation behavior
	 * @return: Handle to the newly added test case generation rule
	 * 
	 * @throws RemoteException
	 */
	public ITestCaseGenerationRule addRule(ITestonaEditor session, String rangeSpecification, String expressionString)
			throws RemoteException;
	
	/**
	 * Returns a view of all test case generation rules defined in the provided windows session.
	 * 
	 * @param session - session in which the rules are defined
	 * @return: Return rules from the Rule Editor of the provided session
	 * 
	 * @throws RemoteException
	 */
	public List<ITestCaseGenerationRule> getRules(ITestonaEditor session) throws RemoteException;
	
	/**
	 * Removes a test case generation rule from the provided windows editor session.
	 * 
	 * @param session - session containing the test case generation rule to be removed
	 * @param rule - test case generation rule to be removed
	 * @return True if the rule could be removed, or false if not found
	 * 
	 * @throws RemoteException
	 */
	public boolean removeRule(ITestonaEditor session, ITestCaseGenerationRule rule) throws RemoteException;
	
	/**
	 * Generates a test plan item (test plan, test group, test sequence, test case) based on the rules defined in the
	 * provided windows session as test case generation rules. Generation starts at the given test plan item and
	 * then scans recursively for all other support nodes, which point to other classes in the implicit context of
	 * equivalence classes. Stopper nodes prevent equivalence classes from being propagated any further.
	 * 
	 * @param session - session containing the test case generation rules
	 * @param rule - test case generation rule used for the generation
	 * @return Test plan item as a root for a sub structure of the newly generated test items
	 * 
	 * @throws RemoteException
	 */
	public ITestGroup generate(ITestonaEditor session, ITestCaseGenerationRule rule) throws RemoteException;
	
	/**
	 * Generates a test plan item (test plan, test group, test sequence, test case) based on the rules defined in the
	 * provided windows session as test case generation rules. Generation starts at the given test plan item and
	 * then scans recursively for all other support nodes, which point to other classes in the implicit context of
	 * equivalence classes. Stopper nodes prevent equivalence classes from being propagated any further.
	 * 
	 * @param session - session containing the test case generation rules
	 * @param rule - test case generation rule used for the generation
	 * @param complementExistingOption - SEE: ComplementOpt
	 * @param prefixingTestItem - The test plan item sub structure in which the user will see the generated test items
	 * @param unrefClassificationsOption - If there exists an unreferenced classification, what to do with it?
	 * @param additionalVariationOption - Shall an additional variation be generated which ensures every class is 
	 *  clicked within at least one test case?
	 * @param transmitRequirementsOption - If there exist requirements, which were introduced with the TG language, shall they
	 *  be saved as "Manual requirement" tags?
	 * @return Test plan item as a root for a sub structure of the newly generated test items
	 * 
	 * @throws RemoteException
	 */
	public ITestGroup generate(ITestonaEditor session, ITestCaseGenerationRule rule, ComplementOpt complementExistingOption,
			ITestGroup prefixingTestItem, UnreferencedClassificationsOpt unrefClassificationsOption,
			AdditionalVariationOpt additionalVariationOption, TransmitRequirementsOpt transmitRequirementsOption)
			throws RemoteException;
	
}
