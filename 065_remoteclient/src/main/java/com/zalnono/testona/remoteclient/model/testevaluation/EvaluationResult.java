package com.zalnono.testona.remoteclient.model.testevaluation;

import java.io.Serializable;

/**
 * This class represents the evaluation result of a test case. Retrieving this result
 * is easy using the {@link ITestEvaluator}.
 * For every test case (represented by an
 * {@link com.zalnono.testona.remoteclient.model.diagram.ITestonaClass}) call
 * {@link ITestEvaluator#evaluate()} first, then retrieve the
 * {@link EvaluationResult} using {@link ITestEvaluator#getResults()}.
 */
public class EvaluationResult implements Serializable {

	/**
	 * This class is sent by value over RMI, so both ends must load it with this same
	 * serialVersionUID or deserialization fails.
	 */
	private static final long serialVersionUID = 5227058147996592154L;

	private int numberOfPassedTestItems;

	private int numberOfFailedTestItems;

	/**
	 * No range check is made, so negative counts are stored exactly as given.
	 */
	public EvaluationResult(int numberOfPassedTestItems, int numberOfFailedTestItems) {
		this.numberOfPassedTestItems = numberOfPassedTestItems;
		this.numberOfFailedTestItems = numberOfFailedTestItems;
	}

	public int getNumberOfPassedTestItems() {
		return numberOfPassedTestItems;
	}

	public void setNumberOfPassedTestItems(int numberOfPassedTestItems) {
		this.numberOfPassedTestItems = numberOfPassedTestItems;
	}

	public int getNumberOfFailedTestItems() {
		return numberOfFailedTestItems;
	}

	public void setNumberOfFailedTestItems(int numberOfFailedTestItems) {
		this.numberOfFailedTestItems = numberOfFailedTestItems;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints the failed count over the total. For example, 2 passed and 3 failed gives "[3 of
		// 5]". The int sum can overflow near Integer.MAX_VALUE.
		sb.append("[");
		sb.append(numberOfFailedTestItems);
		sb.append(" of ");
		sb.append(numberOfPassedTestItems + numberOfFailedTestItems);
		sb.append("]");
		return sb.toString();
	}

}
