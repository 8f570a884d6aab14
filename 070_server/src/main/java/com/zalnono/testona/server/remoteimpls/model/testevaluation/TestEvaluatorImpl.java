/*
 * Exposes the core test evaluator to remote clients over RMI. Remote test item stubs are mapped
 * back to their local TestItem through ModelCache before they are added to or removed from the
 * wrapped evaluator. Tag selector settings are passed on as they are, except the options enum,
 * which is turned into integer codes. Evaluation itself runs in the core evaluator. getResults and
 * the passed and failed item lists then turn its local classes and atomic items back into remote
 * model elements through TestonaRemoteFactory, and evaluate runs the core evaluation and returns
 * getResults in one call.
 */
package com.zalnono.testona.server.remoteimpls.model.testevaluation;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.testevaluation.EvaluationResult;
import com.zalnono.testona.remoteclient.model.testevaluation.ITestEvaluator;
import com.zalnono.testona.remoteclient.model.testitems.ITestItem;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.remoteimpls.model.diagram.TestonaClassImpl;
import com.zalnono.testona.testevaluation.evaluator.PassFailPair;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestEvaluatorImpl extends UnicastRemoteObject implements ITestEvaluator {

	private static final long serialVersionUID = -8274118282798288826L;

	/** The local evaluator of the Testona core */
	private transient com.zalnono.testona.testevaluation.evaluator.ITestEvaluator realEvaluator;

	public TestEvaluatorImpl(
			com.zalnono.testona.testevaluation.evaluator.ITestEvaluator realEvaluator)
			throws RemoteException {
		// The UnicastRemoteObject constructor exports this object for remote calls, which is why
		// the constructor declares RemoteException.
		super();
		this.realEvaluator = realEvaluator;
	}

	@Override
	public void addTestItem(ITestItem testItem) throws RemoteException {
		// The client passes a stub, and ModelCache resolves it to the server-side TestItem. A stub
		// the cache does not know yields null, which is reported as a RemoteException rather than
		// passed to the evaluator.
		TestItem realTestItem = (TestItem) ModelCache
				.getModelForStub(testItem);
		if (realTestItem == null) {
			throw new RemoteException(
					"Could not find local test item instance for remote test item");
		}

		realEvaluator.addTestItem(realTestItem);
	}

	@Override
	public void addTestItems(Collection<ITestItem> testItems)
			throws RemoteException {
		// Items are added one at a time. If a stub cannot be resolved, the exception ends the
		// loop, and the items before it stay added to the evaluator.
		for (ITestItem testItem : testItems) {
			addTestItem(testItem);
		}
	}

	@Override
	public void removeTestItem(ITestItem testItem) throws RemoteException {
		TestItem realTestItem = (TestItem) ModelCache
				.getModelForStub(testItem);
		if (realTestItem == null) {
			throw new RemoteException(
					"Could not find local test item instance for remote test item.");
		}

		realEvaluator.removeTestItem(realTestItem);
	}

	@Override
	public void removeTestItems(Collection<ITestItem> testItems)
			throws RemoteException {
		// Same as addTestItems: an unresolvable stub stops the loop, and earlier items are already
		// removed.
		for (ITestItem testItem : testItems) {
			removeTestItem(testItem);
		}
	}

	@Override
	public void removeAllTestItems() throws RemoteException {
		realEvaluator.removeAllTestItems();
	}

	@Override
	public void setTagSelector(String tag) throws RemoteException {
		realEvaluator.setAdvancedTagName(tag);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void setTagSelectorOptions(TagSelectorOptions options)
			throws RemoteException {
		// Each of the five listed options is passed as its own integer code. Any other
		// TagSelectorOptions constant matches no case and makes no call, which is why the
		// incomplete-switch warning is suppressed.
		switch (options) {
		case ANY:
			realEvaluator.setAdvancedDialogOption(11);
			break;
		case CONTAINS:
			realEvaluator.setAdvancedDialogOption(12);
			break;
		case IS:
			realEvaluator.setAdvancedDialogOption(13);
			break;
		case NOT_CONTAINS:
			realEvaluator.setAdvancedDialogOption(14);
			break;
		case NOT_IS:
			realEvaluator.setAdvancedDialogOption(15);
			break;
		}
	}

	@Override
	public void setWithTag(boolean withTag) throws RemoteException {
		realEvaluator.setWithTag(withTag);
	}

	@Override
	public void setTagContent(String content) throws RemoteException {
		realEvaluator.setAdvancedText(content);
	}

	@Override
	public Map<ITestonaClass, EvaluationResult> evaluate()
			throws RemoteException {
		realEvaluator.evaluate();
		return getResults();
	}

	@Override
	public Map<ITestonaClass, EvaluationResult> getResults()
			throws RemoteException {
		Map<ITestonaClass, EvaluationResult> results = new HashMap<ITestonaClass, EvaluationResult>();

		// A null result from the core evaluator becomes a RemoteException, so a missing result is
		// told apart from a result with no classes, which yields an empty map.
		Map<TestonaClass, Object> realResult = realEvaluator.getResult();
		if (realResult == null) {
			throw new RemoteException("No evaluation result available.");
		}

		Set<Map.Entry<TestonaClass, Object>> realResultEntries = realResult
				.entrySet();

		ITestonaClass remoteClass;
		for (Map.Entry<TestonaClass, Object> entry : realResultEntries) {
			TestonaClass realClass = entry.getKey();
			// Each value is cast to PassFailPair, and its pass and fail counts are copied into an
			// EvaluationResult. For example, a class with pass 3 and fail 1 maps to
			// EvaluationResult(3, 1).
			PassFailPair passFailPair = (PassFailPair) entry.getValue();

			// The remote element built by the factory becomes the map key. The cast requires the
			// factory to return a TestonaClassImpl for a TestonaClass.
			remoteClass = (TestonaClassImpl) TestonaRemoteFactory
					.createRemoteModelElement(realClass);

			EvaluationResult evalResult = new EvaluationResult(passFailPair
					.getPass(), passFailPair.getFail());
			results.put(remoteClass, evalResult);
		}

		return results;
	}

	@Override
	public List<ITestItem> getPassedTestItems() throws RemoteException {
		return convertToRemote(realEvaluator.getPassedTestItems());
	}

	@Override
	public List<ITestItem> getFailedTestItems() throws RemoteException {
		return convertToRemote(realEvaluator.getFailedTestItems());
	}

	/**
	 * Builds a new list in the same order as the core list, with each atomic item replaced by the
	 * remote element the factory makes for it. An empty input gives an empty list.
	 */
	private List<ITestItem> convertToRemote(List<TestItemAtomic> realTestItems)
			throws RemoteException {
		List<ITestItem> testItems = new ArrayList<ITestItem>();
		ITestItem remoteTestItem;

		for (TestItemAtomic testItemAtomic : realTestItems) {
			remoteTestItem = (ITestItem) TestonaRemoteFactory
					.createRemoteModelElement(testItemAtomic);
			testItems.add(remoteTestItem);
		}

		return testItems;
	}

}
