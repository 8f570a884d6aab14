/*
 * Exposes the ITestEvaluator that a controller uses for evaluation.
 */
package com.zalnono.testona.testevaluation.evaluator;

public interface ITestEvaluatorController{
	public ITestEvaluator getEvaluator();
}
