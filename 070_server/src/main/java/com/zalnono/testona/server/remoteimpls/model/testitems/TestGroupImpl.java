/*
 * Remote view of a test group that lists and edits its children. getElements converts each child
 * of the wrapped TestGroup, in order, to its remote counterpart inside a Dispatcher. Each remove
 * and add method wraps one model change in a CommandDispatcher labelled with the action. An add
 * creates a new core element through TestonaFactory, names it, attaches it to this group at the
 * end or at a given position, and returns its remote element. remove resolves the client's stub
 * through ModelCache to the core element before detaching it.
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.remoteclient.model.testitems.ITestCase;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroupElement;
import com.zalnono.testona.remoteclient.model.testitems.ITestSequence;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.remoteimpls.model.RemoteModelElement;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public final class TestGroupImpl extends TestItemImpl implements ITestGroup {

	private static final long serialVersionUID = -6501532532075436076L;

	public TestGroupImpl(TestGroup testGroup) throws RemoteException {
		super(testGroup);
	}

	@SuppressWarnings("unchecked")
	public List<ITestGroupElement> getElements() throws RemoteException {
		Dispatcher d = new Dispatcher() {

			@Override
			protected Object doRun() throws Exception {
				// Each call builds a new list in the order getTestItems returns the children.
				List<ITestGroupElement> result = new ArrayList<ITestGroupElement>();
				TestGroup testGroup = (TestGroup) getModelElement();

				for (TestElement item : testGroup.getTestItems()) {

					ITestGroupElement remoteTestItem = (ITestGroupElement) TestonaRemoteFactory
							.<ITestGroupElement, TestElement> createRemoteModelElement(item);
					result.add(remoteTestItem);

				}

				return result;
			}
		};

		return (List<ITestGroupElement>) d.run();
	}

	public boolean remove(final ITestGroupElement element)
			throws RemoteException {

		// The interface checks only choose the wording of the command label, so an ITestCase stub
		// gives "Delete Test Case". The removal itself does not depend on them.
		String itemType = null;

		if (element instanceof ITestGroup) {
			itemType = "Test Group";
		} else if (element instanceof ITestCase) {
			itemType = "Test Case";
		} else if (element instanceof ITestSequence) {
			itemType = "Test Sequence";
		}

		CommandDispatcher d = new CommandDispatcher("Delete " + itemType,
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				// The stub is resolved to its server-side RemoteModelElement, whose model element
				// is the TestElement to detach from this group.
				RemoteModelElement remoteElement = ModelCache
						.getRemoteForStub(element);
				TestElement remoteModelElement = (TestElement) remoteElement
						.getModelElement();

				TestGroup model = (TestGroup) getModelElement();

				// The Boolean from the core removeTestItem is what the client receives.
				return model.removeTestItem(remoteModelElement);
			}

		};

		return (Boolean) d.execute();
	}

	public ITestCase addTestCase(final String name) throws RemoteException {

		CommandDispatcher d = new CommandDispatcher("Add Testcase",
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				// The new TestCase is created and named before it is attached, so it joins the
				// group already carrying its name.
				TestCase modelTestCase = TestonaFactory.eINSTANCE
						.createTestCase();
				modelTestCase.setName(name);

				TestGroup thisElement = (TestGroup) getModelElement();
				thisElement.addTestItem(modelTestCase);

				ITestCase result = (ITestCase) TestonaRemoteFactory
						.<ITestCase, TestCase> createRemoteModelElement(modelTestCase);

				return result;
			}

		};

		return (ITestCase) d.execute();
	}

	public ITestCase addTestCase(final String name, final int position)
			throws RemoteException {

		CommandDispatcher d = new CommandDispatcher("Add Testcase",
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				TestCase modelTestCase = TestonaFactory.eINSTANCE
						.createTestCase();
				modelTestCase.setName(name);

				TestGroup thisElement = (TestGroup) getModelElement();
				// position is passed to addTestItemAt unchanged, so its allowed range is whatever
				// the core TestGroup accepts.
				thisElement.addTestItemAt(modelTestCase, position);

				ITestCase result = (ITestCase) TestonaRemoteFactory
						.<ITestCase, TestCase> createRemoteModelElement(modelTestCase);

				return result;
			}

		};

		return (ITestCase) d.execute();
	}

	public ITestGroup addTestGroup(final String name) throws RemoteException {

		CommandDispatcher d = new CommandDispatcher("Add Test Group",
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				// Child groups are built the same way as test cases: create, name, then attach to
				// this group.
				TestGroup modelTestGroup = TestonaFactory.eINSTANCE
						.createTestGroup();
				modelTestGroup.setName(name);

				TestGroup thisElement = (TestGroup) getModelElement();
				thisElement.addTestItem(modelTestGroup);

				ITestGroup result = (ITestGroup) TestonaRemoteFactory
						.<ITestGroup, TestGroup> createRemoteModelElement(modelTestGroup);

				return result;
			}

		};

		return (ITestGroup) d.execute();
	}

	public ITestGroup addTestGroup(final String name, final int position)
			throws RemoteException {

		CommandDispatcher d = new CommandDispatcher("Add Test Group",
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				TestGroup modelTestGroup = TestonaFactory.eINSTANCE
						.createTestGroup();
				modelTestGroup.setName(name);

				TestGroup thisElement = (TestGroup) getModelElement();
				thisElement.addTestItemAt(modelTestGroup, position);

				ITestGroup result = (ITestGroup) TestonaRemoteFactory
						.<ITestGroup, TestGroup> createRemoteModelElement(modelTestGroup);

				return result;
			}

		};

		return (ITestGroup) d.execute();
	}

	public ITestSequence addTestSequence(final String name)
			throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Add TestSequence",
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				TestSequence modelTestSequence = TestonaFactory.eINSTANCE
						.createTestSequence();
				modelTestSequence.setName(name);

				TestGroup thisElement = (TestGroup) getModelElement();
				thisElement.addTestItem(modelTestSequence);

				// Unlike the other adders, this one looks the remote element up in ModelCache by
				// the new model instance instead of creating it through TestonaRemoteFactory.
				ITestSequence result = (ITestSequence) ModelCache
						.getRemoteForModelInstance(modelTestSequence);

				return result;
			}

		};

		return (ITestSequence) d.execute();
	}

	public ITestSequence addTestSequence(final String name, final int position)
			throws RemoteException {

		CommandDispatcher d = new CommandDispatcher("Add TestSequence",
				getModelElement()) {

			@Override
			protected Object doExecute() throws Exception {
				TestSequence modelTestSequence = TestonaFactory.eINSTANCE
						.createTestSequence();
				modelTestSequence.setName(name);

				TestGroup thisElement = (TestGroup) getModelElement();
				thisElement.addTestItemAt(modelTestSequence, position);

				// The positioned variant gets its remote element from TestonaRemoteFactory, like
				// the test case and group adders.
				ITestSequence result = (ITestSequence) TestonaRemoteFactory
						.<ITestSequence, TestSequence> createRemoteModelElement(modelTestSequence);

				return result;
			}

		};

		return (ITestSequence) d.execute();
	}
}
