/*
 * Serves a remote request to build a test sequence for the model held by an open editor. The
 * client's editor stub is resolved to the server-side editor, and a TSeqGenerator is initialised
 * from that editor's model object before anything else runs. The requested algorithm is turned
 * into a coverage criterion inside a CommandDispatcher, and the group the generator produces is
 * wrapped as a remote model element and returned.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.service.ITestSeqGenService;
import com.zalnono.testona.server.remoteimpls.TestonaEditorImpl;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.testsequence.statechart.gen.TSeqGenerator;
import com.zalnono.testona.testsequence.statechart.model.coverage.ArcCoverage;
import com.zalnono.testona.testsequence.statechart.model.coverage.ArcPairCoverage;
import com.zalnono.testona.testsequence.statechart.model.coverage.ICoverageCriterion;
import com.zalnono.testona.testsequence.statechart.model.coverage.StateCoverage;
import com.zalnono.testona.testsequence.statechart.model.coverage.StatePairCoverage;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class TestSeqGenServiceImpl extends UnicastRemoteObject implements ITestSeqGenService {
	private static final long serialVersionUID = -2724043565912405577L;

	public TestSeqGenServiceImpl() throws RemoteException {
	}

	/**
	 * penalty is used only by state and transition coverage, and lookAhead only by the two pair
	 * coverages; rotation and createTransitions apply to every algorithm.
	 */
	@Override
	public ITestGroup generate(ITestonaEditor editor, GenerationAlgorithm algorithm,
			final int penalty, final int lookAhead, final int rotation, final boolean createTransitions) throws RemoteException {
		final TestonaEditorImpl remoteEditor = EditorCache.getRemoteForStub(editor);
		final TestonaObject cteObj = remoteEditor.getEditor().getTestonaObject();
		// The generator is set up outside the dispatcher, so init and the transition flag are
		// already in place when doExecute runs.
		final TSeqGenerator gen = new TSeqGenerator();
		gen.init(cteObj);
		gen.setCreateTransitions(createTransitions);

		final CommandDispatcher d = new CommandDispatcher("Generate Test Sequence", cteObj) {
			@Override
			protected Object doExecute() throws Exception {
				Object o = null;
				// A null algorithm makes this enum switch throw NullPointerException inside
				// doExecute.
				switch (algorithm) {
				case StateCoverage:
					o = new StateCoverage(penalty);
					break;
				case TransitionCoverage:
					o = new ArcCoverage(penalty);
					break;
				case StatePairCoverage:
					o = new StatePairCoverage(lookAhead);
					break;
				case TransitionPairCoverage:
					o = new ArcPairCoverage(lookAhead);
					break;
				}
				
				ITestGroup result = null;
				// o stays null for an algorithm value with no case above, and then no sequence is
				// generated and null is returned.
				if (o!= null) {
					final TestGroup modelTestGroup = gen.run((ICoverageCriterion) o, rotation);
					// The cast relies on the factory returning an ITestGroup for a TestGroup; any
					// other type would raise ClassCastException.
					result = (ITestGroup) TestonaRemoteFactory.createRemoteModelElement(modelTestGroup);
					return result;
				}
				return null;
			}
		};
		// A null result from doExecute passes through this cast unchanged.
		return (ITestGroup) d.execute();
	}



}
