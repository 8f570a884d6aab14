/*
 * Runs a Generator against the model of the active test editor and inserts the generated test
 * group into that editor's test case tree. execute builds two commands and runs them in order: a
 * recording command whose doExecute runs the generator on a worker thread under a progress dialog,
 * then a refresh command. The recording command then inserts the result, warns, or asks the user,
 * depending on the run's status. Tree updates stay disabled from before the first command until
 * the second command's execute, so the two must run in that order. Generator exceptions are held
 * by GenerationImpossibleListener and shown on the UI thread once the dialog has closed.
 */
package com.zalnono.testona.testgenerator.handlers;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.interfaces.Generator;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.RunnableWithResult;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * This class implements a command handler. A command handler contains the business logic of a command.
 * It is called, when a command is triggered. It then executes the business logic of the command.
 * 
 */
public class GenerateHandler extends AbstractHandler {
	/**
	 * Called on the dialog's worker thread with the progress monitor and false; its returned group
	 * becomes the command's result.
	 */
	private final Generator generator;
	/**
	 * Reassigned on each execute call and read later by the inner commands, which therefore act on
	 * the editor that was active when the command was triggered.
	 */
	private ITestonaEditor editor;
	/**
	 * Notified in registration order by firePostRecording; a listener added twice is also notified
	 * twice.
	 */
	private final List<ITestCaseGeneratorListener> listeners = new LinkedList<ITestCaseGeneratorListener>();
	private static final String generationWarningNoTestCasesRuleCheckerActiveMessage = "No valid test cases could be generated. Please check your active dependency rules.";
	private static final String generationWarningNoTestCasesUncheckedMessage = "No test cases could be generated. Please check your generation settings.";
	private int testCasesPerGroup;

	public GenerateHandler(Generator gen) {
		this.generator = gen;
	}

	@Override
	/**
	 * When the command is triggered, this method is called.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		editor = EditorHelper.getActiveTestonaEditor();
		final TransactionalEditingDomain domain = editor.getEditingDomain();
		final Shell shell = editor.getEditorSite().getShell();

		RecordingCommand generationCommand = createGenerateCommand(domain, shell);
		Command refreshCommand = createRefreshCommand();
		
		// Only the refresh command's execute turns updates back on, so it must run after the
		// generation command.
		editor.getTestCaseTree().setUpdatesEnabled(false);
		ModelHelper.executeEMFCommand(domain, generationCommand, null);
		ModelHelper.executeEMFCommand(domain, refreshCommand);
		return null;
	}

	private RecordingCommand createGenerateCommand(final TransactionalEditingDomain domain, final Shell shell) {
		return new RecordingCommand(domain) {
			// result stays null when the generator threw; inserted becomes true only once
			// addToTestCaseTree has run, and postExecute checks both.
			TestGroup result = null;
			boolean inserted = false;

			@Override
			public String getLabel() {
				return "Test Case Generation";
			}

			@Override
			protected void doExecute() {
				ProgressMonitorDialog dialog =  new ProgressMonitorDialog(shell);

				final GenerationImpossibleListener generationImpossibleListener = new GenerationImpossibleListener(shell);
				final RunnableWithMonitor runnable = new RunnableWithMonitor(generationImpossibleListener);

				// The privileged runnable lets the dialog's worker thread use the write
				// transaction that doExecute holds on the UI thread.
				final RunnableWithResult<?> privilegedRunnable = domain.createPrivilegedRunnable(runnable);

				try {
					// The first true forks the work onto a separate thread; the second true makes
					// the dialog cancelable.
					dialog.run(true, true,  new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							runnable.setMonitor(monitor);

							// RunnableWithMonitor catches generator exceptions, so this call
							// returns normally and the status is still set below.
							privilegedRunnable.run();

							if (monitor.isCanceled()) {
								privilegedRunnable.setStatus(new Status(IStatus.CANCEL, "com.zalnono.testona", null));
							} else {
								privilegedRunnable.setStatus(new Status(IStatus.OK, "com.zalnono.testona", null));
							}
						}
					});
				} catch (InvocationTargetException e) {
					MessageDialog.openError(shell, "Error", "Error while generating tests: " + e.getTargetException().getMessage());		
					Logger.error(e.getTargetException());
				} catch (InterruptedException e) {						
					Logger.error(e);
				}

				// Runs after dialog.run has returned, so the error dialog opens on the UI thread,
				// as processError requires.
				generationImpossibleListener.processError();

				result = (TestGroup) privilegedRunnable.getResult();

				if (result == null) {
					return;
				}

				// Statuses other than OK and CANCEL leave the result unused.
				switch (privilegedRunnable.getStatus().getSeverity()) {
				case IStatus.OK:
					// Example: a root group whose children are only empty groups yields true,
					// because it contains no test case.
					if (containsOnlyTestGroups(result)) {
						showWarningForNoTestCases();
					}
					else {
						addToTestCaseTree();
					}
					break;
				case IStatus.CANCEL:
					if(MessageDialog.openQuestion(null, "Keep Test Cases?", "Do you want to keep the partially generated test cases?"))
						addToTestCaseTree();
					break;
				}
			}

			// Recurses through the child items and returns false at the first item that is not a
			// TestGroup; an empty group returns true.
			private boolean containsOnlyTestGroups(TestElement element) {
				if (!(element instanceof TestGroup)) {
					return false;
				}
				
				for (TestElement myElement : ((TestGroup)element).getTestItems()) {
					if (!containsOnlyTestGroups(myElement)) {
						return false;
					}
				}

				return true;
			}

			private void showWarningForNoTestCases() {
				// The warning text depends on whether the dependency rule checker is active for
				// this editor.
				boolean ruleCheckerActive = DependencyManagerManager.getInstance().isRuleCheckerActive(editor);
				String message = ruleCheckerActive ? 
						generationWarningNoTestCasesRuleCheckerActiveMessage 
						: generationWarningNoTestCasesUncheckedMessage;
				MessageDialog.openWarning(null, "Generation Warning", message);
			}

			private void addToTestCaseTree(){
				TestGroup rootTestGroup = (TestGroup)GenerateHandler.this.editor.getTestonaObject().getTestElement();

				if(!isResultAlreadyInserted(rootTestGroup)){
					/*Only add the result if it is not already part of this tree*/
					rootTestGroup.addTestItem(result);
				}
				// Set even when the result was already in the tree, so listeners are still
				// notified in that case.
				inserted = true;
			}
			
			private void tgAlreadyExistsSoCompleteExisting(TestGroup rootTestGroup) {
				//add the result's children to the matching existing TestGroup
				int index = rootTestGroup.getTestItems().indexOf(result);
				TestGroup existingTG = (TestGroup) rootTestGroup.getTestItems().get(index);
				existingTG.addTestItems(result.getTestItems());					
			}

			// Compares by identity the editor's root group with the root reached by climbing the
			// result's containers.
			private boolean isResultAlreadyInserted(TestGroup rootTestGroup){
				TestGroup resultRootTestGroup = findRootTestGroupOrNull(result);	
				if(rootTestGroup==resultRootTestGroup)return true;
				else return false;
			}
			
			// Returns null when the container chain ends, or reaches something that is neither a
			// TestGroup nor a TestonaObject, before a root group is found.
			private TestGroup findRootTestGroupOrNull(TestGroup tg){
				if(isRootTestGroup(tg))return tg;
				if(tg.eContainer()==null)return null;
				if(tg.eContainer() instanceof TestGroup)
					return findRootTestGroupOrNull((TestGroup)tg.eContainer());
				else return null;
			}
			
			// A root group is one whose direct container is the TestonaObject; a group with no
			// container is never a root.
			private boolean isRootTestGroup(TestGroup tg){
				if(tg.eContainer()==null)return false;
				else return (tg.eContainer() instanceof TestonaObject);
			}

			@Override
			protected void postExecute() {
				// Listeners receive the generated group's children, not the group itself.
				if (result != null && inserted) {
					firePostRecording(result.getTestItems());
				}
				super.postExecute();
			}
		};
	}

	/**
	 * Create the command to update/refresh the viewer.
	 * 
	 * @return Command to update the viewer.
	 */
	private AbstractCommand createRefreshCommand()
	{
		// execute re-enables tree updates and refreshes; undo only refreshes the tree; redo does
		// nothing.
		return new AbstractCommand() {
			@Override
			public void redo() {
			}

			@Override
			public void undo() {
				GenerateHandler.this.editor.getTestCaseTree().refresh();
			}

			@Override
			protected boolean prepare() {
				return true;
			}

			@Override
			public void execute() {
				GenerateHandler.this.editor.getTestCaseTree().setUpdatesEnabled(true);
				GenerateHandler.this.editor.getTestCaseTree().refresh();
			}
		};
	}

	/**
	 * Runs the generator; doExecute reads the group stored by setResult through the privileged
	 * runnable's getResult.
	 */
	private class RunnableWithMonitor extends RunnableWithResult.Impl<TestGroup> {
		private IProgressMonitor monitor;
		private final GenerationImpossibleListener listener;

		public RunnableWithMonitor(GenerationImpossibleListener listener) {
			this.listener = listener;
		}

		/**
		 * A null monitor is replaced so the generator always receives a non-null one.
		 */
		public void setMonitor(IProgressMonitor monitor) {
			this.monitor = monitor;
			if (this.monitor == null) {
				this.monitor = new NullProgressMonitor();
			}
		}

		@Override
		public void run() {
			try {
				// When generate throws, setResult is skipped and the exception is only stored for
				// processError.
				setResult(generator.generate(monitor, false));
			} catch (Exception e) {
				listener.rememberException(e);
			}
		}
	}

	/**
	 * Stores only the most recent exception; rememberException runs on the worker thread and
	 * processError runs later on the UI thread.
	 */
	public static class GenerationImpossibleListener {
		private final Shell shell;
		private Exception e = null;

		public GenerationImpossibleListener(Shell shell) {
			this.shell = shell;

		}

		/**
		 * Call from UI Thread.
		 */
		public void processError() {
			if (e != null) {
				String msg = e.getMessage();
				// Used when the exception carries no message of its own.
				if (msg == null) {
					msg = "Generation is not possible.";
				}
				MessageDialog.openError(shell, "Generation Error", msg);
			}
		}

		public void rememberException(Exception e) {
			this.e = e;
		}
	}
	
	public void addListener(ITestCaseGeneratorListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ITestCaseGeneratorListener listener) {
		listeners.remove(listener);
	}

	protected void firePostRecording(List<TestElement> createdTestItems) {
		for (ITestCaseGeneratorListener listener : listeners) {
			listener.onPostRecordingCommand(createdTestItems);
		}			
	}
}
