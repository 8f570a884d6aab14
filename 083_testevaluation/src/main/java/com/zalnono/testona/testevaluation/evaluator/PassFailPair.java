package com.zalnono.testona.testevaluation.evaluator;

/**
 * The numbers of passed and failed marks that reach one class: the result value of
 * QuotientBasedEvaluator, changed in place while the evaluator counts.
 */
public class PassFailPair {

	private int pass;
	private int fail;

	public PassFailPair(int pass, int fail) {
		this.pass = pass;
		this.fail = fail;
	}

	public int getPass() {
		return pass;
	}

	public void setPass(int pass) {
		this.pass = pass;
	}

	public int getFail() {
		return fail;
	}

	public void setFail(int fail) {
		this.fail = fail;
	}
}
