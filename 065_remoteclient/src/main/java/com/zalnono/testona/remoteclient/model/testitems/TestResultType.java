package com.zalnono.testona.remoteclient.model.testitems;

/**
 * Enumeration of possible test result types.
 */
public enum TestResultType {
	/**
	 * Constants cross RMI by name, so renaming one breaks the remote side.
	 */
	NA,
	Failed,
	NoRun,
	NotCompleted,
	Passed,
	Undefined
}
