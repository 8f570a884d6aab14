/*
 * Exposes a model TestResult's outcome to remote clients, translating between the model's
 * ResultType constants and the client's TestResultType. Reads go through a Dispatcher, and writes
 * run in a CommandDispatcher labelled "Set Test Result".
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.remoteclient.model.testitems.ITestResult;
import com.zalnono.testona.remoteclient.model.testitems.TestResultType;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;

import java.rmi.RemoteException;

public class TestResultImpl extends TagImpl implements ITestResult {

	private static final long serialVersionUID = 20601524464322327L;

	public TestResultImpl(TestResult tag) throws RemoteException {
		super(tag);
	}

	/**
	 * Maps each of the five model constants to its client counterpart, so FAILED becomes Failed
	 * and NOT_COMPLETED becomes NotCompleted.
	 */
	public TestResultType getResult() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				TestResult modelTag = (TestResult) getModelElement();
				// Stays null when the model value matches none of the cases; a null model value
				// makes the switch throw NullPointerException.
				TestResultType result = null;
				switch (modelTag.getResult()) {
				case NA:
					result = TestResultType.NA;
					break;
				case FAILED:
					result = TestResultType.Failed;
					break;
				case NO_RUN:
					result = TestResultType.NoRun;
					break;
				case NOT_COMPLETED:
					result = TestResultType.NotCompleted;
					break;
				case PASSED:
					result = TestResultType.Passed;
					break;
				}
				return result;
			}
		};
		return (TestResultType) d.run();
	}

	/**
	 * Applies the reverse mapping, so Passed is stored as PASSED; a null value makes the switch
	 * throw NullPointerException inside the command.
	 */
	public void setResult(final TestResultType value) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Set Test Result",
				getModelElement()) {
			protected Object doExecute() throws Exception {
				TestResult modelTag = (TestResult) getModelElement();
				switch (value) {
				case NA:
					modelTag.setResult(ResultType.NA);
					break;
				case Failed:
					modelTag.setResult(ResultType.FAILED);
					break;
				case NoRun:
					modelTag.setResult(ResultType.NO_RUN);
					break;
				case NotCompleted:
					modelTag.setResult(ResultType.NOT_COMPLETED);
					break;
				case Passed:
					modelTag.setResult(ResultType.PASSED);
					break;
				}
				return null;
			}
		};
		d.execute();
	}
}
