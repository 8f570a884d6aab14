/*
 * Generates prioritized test groups from an editor's model for remote clients. Both overloads
 * resolve the editor stub through EditorCache to the model object and run a "Generate Test Cases"
 * CommandDispatcher bound to it. Inside the command, the client's criterion enum is mapped to an
 * OptimizationCriterion, and the algorithm enum picks one of three generator classes. The chosen
 * generator runs with a NullProgressMonitor, and the resulting TestGroup is wrapped through
 * TestonaRemoteFactory. The overloads differ in that the second always passes false where the
 * first passes avoidDuplicates.
 */
package com.zalnono.testona.server.remoteimpls.service;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.service.IPrioritizedTCGenService;
import com.zalnono.testona.server.remoteimpls.TestonaEditorImpl;
import com.zalnono.testona.server.remoteimpls.factory.EditorCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.testgenerator.priority2.generator.AbstractGenerator;
import com.zalnono.testona.testgenerator.priority2.generator.CscGenerator;
import com.zalnono.testona.testgenerator.priority2.generator.NWiseGenerator;
import com.zalnono.testona.testgenerator.priority2.generator.TscGenerator;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class PrioritizedTCGenServiceImpl extends UnicastRemoteObject implements IPrioritizedTCGenService {

	private static final long serialVersionUID = 6575190671645605834L;

	public PrioritizedTCGenServiceImpl() throws RemoteException {
		super();
	}

	@Override
	public ITestGroup generate(ITestonaEditor editor, final GenerationAlgorithmOpt algorithm,
			final OptimizationCriterionOpt criterion, final int numberOfTestcases, final int numberOfRuns, final int splitIntoGroupsOf, final boolean avoidDuplicates)
			throws RemoteException {

		TestonaEditorImpl remoteEditor = EditorCache.getRemoteForStub(editor);
		final TestonaObject cteObj = remoteEditor.getEditor().getTestonaObject();

		CommandDispatcher d = new CommandDispatcher("Generate Test Cases", cteObj) {
			@Override
			protected Object doExecute() throws Exception {
				OptimizationCriterion generationCriterion;
				// Any criterion other than Error or Risk, Occurrence included, falls to the
				// default and maps to OCCURRENCE. A null criterion throws NullPointerException.
				switch (criterion) {
				case Error:
					generationCriterion = OptimizationCriterion.ERROR;
					break;
				case Risk:
					generationCriterion = OptimizationCriterion.RISK;
					break;
				default:
					generationCriterion = OptimizationCriterion.OCCURRENCE;
					break;
				}

				AbstractGenerator generator;

				switch (algorithm) {
				case PrioritizedMinimal:
					// Minimal coverage uses PMC with strength 1, and pairwise uses PPC with
					// strength 2. The n-wise generator takes neither numberOfTestcases,
					// numberOfRuns nor avoidDuplicates.
					generator = new NWiseGenerator(cteObj, GenerationAlgorithm.PMC, 1, generationCriterion, splitIntoGroupsOf);
					break;
				case PrioritizedPairwise:
					generator = new NWiseGenerator(cteObj, GenerationAlgorithm.PPC, 2, generationCriterion, splitIntoGroupsOf);
					break;
				case ClassbasedStatistical:
					// The class-based statistical generator is the only one that uses
					// numberOfRuns; it also takes the test-case count and the duplicate flag.
					generator = new CscGenerator(cteObj, generationCriterion, numberOfTestcases, numberOfRuns, splitIntoGroupsOf, avoidDuplicates);
					break;
				case TestcasebasedStatistical:
					// The test-case-based statistical generator takes the test-case count and the
					// duplicate flag but not numberOfRuns.
					generator = new TscGenerator(cteObj, generationCriterion, numberOfTestcases, splitIntoGroupsOf, avoidDuplicates);
					break;
				default:
					// An algorithm constant outside the four handled cases throws inside the
					// command instead of producing a group.
					throw new IllegalArgumentException("Unsupported algorithm: " + algorithm);
				}

				// The progress monitor discards all reports, so generation runs without visible
				// progress for the client.
				IProgressMonitor progressMonitor = new NullProgressMonitor();
				TestGroup modelTestGroup = generator.generate(progressMonitor);

				// The model group is wrapped so that RMI hands the client a remote element rather
				// than the model object.
				return (ITestGroup) TestonaRemoteFactory.createRemoteModelElement(modelTestGroup);
			}
		};
		
		

		return (ITestGroup) d.execute();
	}

	/**
	 * This overload has no avoidDuplicates parameter; the two statistical generators receive false
	 * in its place.
	 */
	@Override
	public ITestGroup generate(ITestonaEditor editor, final GenerationAlgorithmOpt algorithm,
			final OptimizationCriterionOpt criterion, final int numberOfTestcases, final int numberOfRuns, final int splitIntoGroupsOf)
			throws RemoteException {

		TestonaEditorImpl remoteEditor = EditorCache.getRemoteForStub(editor);
		final TestonaObject cteObj = remoteEditor.getEditor().getTestonaObject();

		CommandDispatcher d = new CommandDispatcher("Generate Test Cases", cteObj) {
			@Override
			protected Object doExecute() throws Exception {
				// Each of the three criterion constants is mapped explicitly here, with no default
				// branch.
				OptimizationCriterion generationCriterion = null;
				switch (criterion) {
				case Occurrence:
					generationCriterion = OptimizationCriterion.OCCURRENCE;
					break;
				case Error:
					generationCriterion = OptimizationCriterion.ERROR;
					break;
				case Risk:
					generationCriterion = OptimizationCriterion.RISK;
					break;
				}

				AbstractGenerator generator = null;

				switch (algorithm) {
				case PrioritizedMinimal:
					generator = new NWiseGenerator(cteObj, GenerationAlgorithm.PMC, 1, generationCriterion, splitIntoGroupsOf);
					break;
				case PrioritizedPairwise:
					generator = new NWiseGenerator(cteObj, GenerationAlgorithm.PPC, 2, generationCriterion, splitIntoGroupsOf);
					break;
				case ClassbasedStatistical:
					// The literal false takes the place of avoidDuplicates that the other overload
					// forwards.
					generator = new CscGenerator(cteObj, generationCriterion, numberOfTestcases, numberOfRuns, splitIntoGroupsOf, false);
					break;
				case TestcasebasedStatistical:
					// The test-case-based generator likewise gets false for duplicates and ignores
					// numberOfRuns.
					generator = new TscGenerator(cteObj, generationCriterion, numberOfTestcases, splitIntoGroupsOf, false);
					break;
				}

				IProgressMonitor progressMonitor = new NullProgressMonitor();
				TestGroup modelTestGroup = generator.generate(progressMonitor);

				// Wrap the model in a remote wrapper before returning
				// so RMI returns the remote representation instead of the raw model
				ITestGroup remoteTestGroup = (ITestGroup) TestonaRemoteFactory.createRemoteModelElement(modelTestGroup);

				return remoteTestGroup;
			}
		};

		// The cast relies on doExecute returning the wrapped test group.
		return (ITestGroup) d.execute();
	}

}
