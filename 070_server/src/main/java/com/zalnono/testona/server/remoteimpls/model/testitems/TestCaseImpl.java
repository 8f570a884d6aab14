/*
 * Remote view of a test case. getMarks reads the marks inside a Dispatcher by calling the
 * inherited getMarks overload that takes the model element. removeMark resolves the client's mark
 * stub to the core Mark through ModelCache and removes it from the wrapped TestCase inside a
 * CommandDispatcher labelled "Delete Mark".
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.remoteclient.model.testitems.IMark;
import com.zalnono.testona.remoteclient.model.testitems.ITestCase;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;
import java.util.List;

public final class TestCaseImpl extends TestGroupElementImpl implements
		ITestCase {

	private static final long serialVersionUID = -4608863492624576176L;

	public TestCaseImpl(TestCase testCase) throws RemoteException {
		super(testCase);
	}

	@SuppressWarnings("unchecked")
	public List<IMark> getMarks() throws RemoteException {
		Dispatcher d = new Dispatcher() {

			@Override
			public Object doRun() throws Exception {

				List<IMark> result = getMarks(getModelElement());

				return result;

			}
		};

		return (List<IMark>) d.run();
	}

	public boolean removeMark(IMark m) throws RemoteException {

		CommandDispatcher d = new CommandDispatcher("Delete Mark",
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				// m is captured by the anonymous class, so it must stay effectively final.
				Mark modelMark = (Mark) ModelCache.getModelForStub(m);

				TestCase modelTestCase = (TestCase) getModelElement();

				// The result of the core removeMark becomes the Boolean this method returns.
				return modelTestCase.removeMark(modelMark);
			}

		};

		return (Boolean) d.execute();
	}

}
