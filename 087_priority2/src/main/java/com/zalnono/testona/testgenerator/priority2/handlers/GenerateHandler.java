/*
 * Eclipse command handler that runs one test-case generation on the active editor's model. execute
 * builds a generator from the stored settings and, if requested, attaches a TransmitRequirements
 * listener. It then runs two commands on the editor's editing domain. The first is a recording
 * command that runs the generator under a cancellable progress dialog through a privileged
 * runnable. The second re-enables and refreshes the test case tree. Tree updates are turned off
 * before the first command and turned back on only by the second, so the two commands must run in
 * this order.
 */
package com.zalnono.testona.testgenerator.priority2.handlers;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.priority2.generator.AbstractGenerator;
import com.zalnono.testona.testgenerator.priority2.generator.CscGenerator;
import com.zalnono.testona.testgenerator.priority2.generator.NWiseGenerator;
import com.zalnono.testona.testgenerator.priority2.generator.TransmitRequirements;
import com.zalnono.testona.testgenerator.priority2.generator.TscGenerator;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.GenerationAlgorithm;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.RunnableWithResult;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class GenerateHandler extends AbstractHandler {

	private int numberOfTestCases;

	private int maxNumberOfRuns;

	private int testCasesPerGroup;

	private OptimizationCriterion criterion;

	private GenerationAlgorithm algorithm;

	private boolean transmitReq;

	private boolean avoidDuplicates;

	public void setTransmitReq(boolean transmitReq) {
		this.transmitReq = transmitReq;
	}

	/**
	 * Set by execute and read by RunnableWithMonitor.run on the progress dialog's worker thread.
	 * Each execute call replaces it, so a handler holds only one generation at a time.
	 */
	private AbstractGenerator generator;

	/**
	 * The constructor only stores the settings. No generator is built until execute runs.
	 */
	public GenerateHandler(GenerationAlgorithm algorithm, OptimizationCriterion criterion, int numberOfTestCases,
			int maxNumberOfRuns, int testCasesPerGroup, boolean transmitReq, boolean avoidDuplicates) {
		this.algorithm = algorithm;
		this.criterion = criterion;
		this.numberOfTestCases = numberOfTestCases;
		this.maxNumberOfRuns = maxNumberOfRuns;
		this.testCasesPerGroup = testCasesPerGroup;
		this.transmitReq = transmitReq;
		this.avoidDuplicates = avoidDuplicates;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		final TransactionalEditingDomain domain = editor.getEditingDomain();

		// The switch in createGenerator needs a non-null algorithm. It yields a usable generator
		// only for PMC, PPC, CSC and TSC, and the calls on generator that follow depend on it.
		generator = createGenerator(editor.getTestonaObject());

		if (transmitReq) {
			generator.addListener(new TransmitRequirements());
		}

		final Shell shell = editor.getEditorSite().getShell();
		final RecordingCommand generationCommand = createGenerateCommand(domain, shell);

		// Second command: execute re-enables and refreshes the tree after generation, undo only
		// refreshes it, and redo does nothing. prepare returns true so the stack accepts the
		// command.
		final Command refreshCommand = new AbstractCommand() {
			@Override
			protected boolean prepare() {
				return true;
			}

			@Override
			public void redo() {
			}

			@Override
			public void undo() {
				editor.getTestCaseTree().refresh();
			}

			@Override
			public void execute() {
				editor.getTestCaseTree().setUpdatesEnabled(true);
				editor.getTestCaseTree().refresh();
			}
		};
		// Stops the tree from redrawing for every model change recorded during generation. Only
		// refreshCommand.execute turns updates back on.
		editor.getTestCaseTree().setUpdatesEnabled(false);
		// Running generation as a RecordingCommand records the model changes, so undo reverts the
		// generated test cases.
		ModelHelper.executeEMFCommand(domain, generationCommand, null);
		ModelHelper.executeEMFCommand(domain, refreshCommand);
		return null;
	}

	private RecordingCommand createGenerateCommand(final TransactionalEditingDomain domain, final Shell shell) {
		return new RecordingCommand(domain) {
			@Override
			public String getLabel() {
				return "Test Case Generation";
			}

			@Override
			protected void doExecute() {
				// dialog.run(true, true, ...) runs the work on a non-UI thread and shows a Cancel
				// button.
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
				RunnableWithMonitor runnable = new RunnableWithMonitor();
				// The privileged runnable lets the worker thread make changes inside the
				// transaction this command already holds on the UI thread.
				final RunnableWithResult<?> privilegedRunnable = domain.createPrivilegedRunnable(runnable);

				try {
					dialog.run(true, true, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							runnable.setMonitor(monitor);
							privilegedRunnable.run();
						}
					});
				} catch (InvocationTargetException e) {
					// Any exception thrown by the generator reaches here wrapped in
					// InvocationTargetException. Its cause's message is shown to the user and
					// logged, while an InterruptedException is only logged.
					MessageDialog.openError(shell, "Error", "Error while generating tests: " + e.getTargetException().getMessage());
					Logger.error(e.getTargetException());
				} catch (final InterruptedException e) {
					Logger.error(e);
				}
			}
		};
	}

	private AbstractGenerator createGenerator(TestonaObject testonaObject) {
		AbstractGenerator result = null;

		switch (algorithm) {
			case PMC:
				// PMC and PPC share NWiseGenerator and differ only in strength, 1 versus 2.
				// Neither uses numberOfTestCases or maxNumberOfRuns.
				result = new NWiseGenerator(testonaObject, GenerationAlgorithm.PMC, 1, criterion, testCasesPerGroup);
				break;
			case PPC:
				result = new NWiseGenerator(testonaObject, GenerationAlgorithm.PPC, 2, criterion, testCasesPerGroup);
				break;
			case CSC:
				// Of the four cases, only CSC receives maxNumberOfRuns. Both statistical
				// generators also receive the avoidDuplicates flag.
				result = new CscGenerator(testonaObject, criterion, numberOfTestCases, maxNumberOfRuns, testCasesPerGroup,
						avoidDuplicates);
				break;
			case TSC:
				result = new TscGenerator(testonaObject, criterion, numberOfTestCases, testCasesPerGroup, avoidDuplicates);
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Carries the dialog's progress monitor into generator.generate, because the privileged
	 * runnable wraps a plain Runnable whose run takes no monitor.
	 */
	private class RunnableWithMonitor implements Runnable {
		private IProgressMonitor monitor;

		/**
		 * Must be called before run, which passes the stored field to the generator.
		 */
		public void setMonitor(IProgressMonitor monitor) {
			this.monitor = monitor;
			if (monitor == null) {
				monitor = new NullProgressMonitor();
			}
		}

		@Override
		public void run() {
			generator.generate(monitor);
		}
	}
}
