package com.zalnono.testona.remoteclient.model.testevaluation;

import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.testitems.ITestItem;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This interface represents an object which can be used for evaluating some information
 * in a number of test cases. To store what test items shall be evaluated,
 * you can call {@link ITestEvaluator#addTestItem(ITestItem)}. The test items are
 * checked against a tag constraint defined by {@link #setTagSelector(String)},
 * {@link #setTagSelectorOptions(TagSelectorOptions)}, {@link #setTagContent(String)}
 * and {@link #setWithTag(boolean)}.
 */
public interface ITestEvaluator extends Remote {

	/**
	 * With ANY, the value given to setTagContent is ignored. The other options check the tag
	 * against that content.
	 */
	public static enum TagSelectorOptions {
		ANY, CONTAINS, IS, NOT_CONTAINS, NOT_IS
	}

	/**
	 * Adds a test item which will be checked during the next call to {@link #evaluate()}.
	 * @param testItem The test item to store
	 * @throws RemoteException
	 */
	public abstract void addTestItem(ITestItem testItem) throws RemoteException;

	/**
	 * Adds test items which will be checked during the next call to {@link #evaluate()}.
	 * @param selectedItems The test items to store
	 * @throws RemoteException
	 */
	public abstract void addTestItems(Collection<ITestItem> selectedItems) throws RemoteException;

	/**
	 * Removes a given test item from the test item storage.
	 * @param testItem The test item to remove
	 * @throws RemoteException
	 */
	public abstract void removeTestItem(ITestItem testItem) throws RemoteException;

	/**
	 * Removes given test items from the test item storage.
	 * @param selectedItems The test items to remove
	 * @throws RemoteException
	 */
	public abstract void removeTestItems(Collection<ITestItem> selectedItems) throws RemoteException;

	/**
	 * Removes all test items from the test item storage.
	 * @throws RemoteException
	 */
	public abstract void removeAllTestItems() throws RemoteException;

	/**
	 * Sets the tag selector. This string identifies which tag will be checked.
	 * @param tagName The name of the tag which shall be checked.
	 * @throws RemoteException
	 */
	public abstract void setTagSelector(String tagName) throws RemoteException;

	/**
	 * Defines how to check for the tag values.
	 * @param tagSelectorOption
	 * @throws RemoteException
	 */
	public abstract void setTagSelectorOptions(TagSelectorOptions tagSelectorOption) throws RemoteException;

	/**
	 * Sets the content which needs to be in the tag which was set using
	 * {@link #setTagSelector(String)}. If {@link TagSelectorOptions#ANY} was set, the
	 * content of this argument does not matter.
	 * @param tagContent The content of the tag.
	 * @throws RemoteException
	 */
	public abstract void setTagContent(String tagContent) throws RemoteException;

	/**
	 * Defines whether a test item is to be checked with fulfilled or not fulfilled tag.
	 * @param withTagFullfilled true if test items with fulfilled tag shall be checked,
	 * false if test items with not fulfilled tag shall be checked.
	 * @throws RemoteException
	 */
	public abstract void setWithTag(boolean withTagFullfilled) throws RemoteException;

	/**
	 * Evaluates the stored test items against the tag constraint. The result
	 * of this evaluation is stored and can be retrieved using
	 * {@link #getResults()}.
	 * @return A map containing the test case as key and its evaluation result as value.
	 * @throws RemoteException
	 */
	public abstract Map<ITestonaClass, EvaluationResult> evaluate() throws RemoteException;

	/**
	 * Returns the result of the evaluation for every test case. This only makes sense
	 * after {@link #evaluate()} was called at least once.
	 * @throws RemoteException
	 */
	public abstract Map<ITestonaClass, EvaluationResult> getResults() throws RemoteException;

	/**
	 * Returns a list with all those test items that passed the test during the last
	 * run of {@link #evaluate()}.
	 */
	public abstract List<ITestItem> getPassedTestItems() throws RemoteException;

	/**
	 * Returns a list with all those test items that failed the test during the last run
	 * of {@link #evaluate()}.
	 */
	public abstract List<ITestItem> getFailedTestItems() throws RemoteException;

}
