/*
 * A modeless statistics dialog for the model held by the active model editor. It counts the
 * model's tree nodes and test cases and works out a minimum and maximum number of test cases from
 * the tree. updateParts is the single entry point: it runs once while the dialog area is built, on
 * workbench part activation or closing, and after every committed model change. Each time, it
 * picks up the active editor, recounts everything in updateValues and writes the results into the
 * labels in updateGuiElements. The part listener is added in the constructor, and editing-domain
 * listeners are added as editors are first seen. close removes them all.
 */
package com.zalnono.testona.statistic.ui;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.statistic.Activator;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.ui.util.PartListenerAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Implements ResourceSetListener itself, so the dialog registers directly with each editing domain
 * and resourceSetChanged triggers a recount.
 */
public class TestonaStatisticsDiaglog extends TitleAreaDialog implements
		ResourceSetListener {

	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_stats.htm"; //$NON-NLS-1$
	private static final String ACTIVESTRING = "active";
	private static final String INACTIVESTRING = "inactive";

	/**
	 * The editor whose model is currently shown, or null. It is compared by identity with the
	 * active editor to detect a switch.
	 */
	private IEditorPart activepart = null;
	/**
	 * The model object that updateValues counts; null makes every count zero.
	 */
	private TestonaObject cteObj = null;
	/**
	 * Stays null until an editor has been seen, then holds the editor title or "none". updateParts
	 * relies on the null state to decide whether the dialog should close itself.
	 */
	private String filename;

	/**
	 * Every editing domain this dialog has registered with, kept so close can unregister from each
	 * one. It also lets updateParts avoid adding the listener twice.
	 */
	private List<TransactionalEditingDomain> domains = new ArrayList<TransactionalEditingDomain>();
	private PartListenerAdapter partAdapter = null;

	/**
	 * Required values for general statistic
	 */
	// Number of nodes (all)
	private int numberOfNodes = 0;
	// Number of composition nodes (all roots)
	private int numberOfRootNodes = 0;
	/**
	 * Counts every TestonaComposition among the tree items, whether or not it is a root.
	 */
	private int numberOfCompositionNodes = 0;
	// Number of classification nodes
	private int numberOfClassificationNodes = 0;
	// Number of class nodes (leafs)
	private int numberOfClassNodes = 0;

	// Number of TestCases
	private int numberOfTestCases = 0;

	// Number of TestCase refs
	private int numberOfTestCaseReferences = 0;

	// Label for all values
	private Label nodeCountValueLabel;
	/**
	 * These value labels are created in createDialogArea and rewritten by updateGuiElements, so
	 * they must exist before the first updateParts call.
	 */
	private Label compositionNodeCountValueLabel;
	private Label classificationNodeCountValueLabel;
	private Label classNodeCountValueLabel;
	private Label testCaseCountValueLabel;
	private Label testCaseReferenceCountValueLabel;

	// Save value and label for max number of testcases
	private Label maxTestCaseCountValueLabel;
	/**
	 * Product/sum estimate from maximumByClass. A value of -1 means the result exceeded the int
	 * range and is shown as "> 2^31".
	 */
	private int maxNumberOfTestCases = 0;

	// Save value and label for min number of testcases
	private Label minTestCaseCountValueLabel;
	/**
	 * Taken from a root composition by countMinNumberOfTcClass; it stays 0 when there is no model
	 * or no root composition.
	 */
	private int minNumberOfTestCases = 0;

	// Add a toggle button for enabling/disabling the rule checker
	private Button ruleCheckerToggleButton;
	/**
	 * Written only by the checkbox listener; updateDialogBasedOnRuleChecker just prints its state.
	 */
	private boolean isRuleCheckerEnabled = false; // Initial state is disabled


	/**
	 * Statistic Dialog - constructor except of simply dialog the constructor
	 * initiates various listeners, which are necessary for updating the
	 * statistics dialog in real time.
	 */
	public TestonaStatisticsDiaglog(Shell parentShell) {
		super(parentShell);
		// Replacing the default dialog shell style drops the application-modal flag, so the
		// workbench stays usable and the user can switch editors while the statistics are shown.
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		/**
		 * partAdapter section : Is responible for updating the dialog, if the
		 * active window has changed.
		 */

		partAdapter = new PartListenerAdapter() {

			// Activating the editor already shown is ignored. Any other part, including a view,
			// triggers updateParts, which still recounts the same editor's model if the active
			// editor has not changed.
			public void partActivated(IWorkbenchPart part) {
				if (part != activepart) {
					updateParts();
				}
			}

			// Closing any part may change or remove the active editor, so this case always
			// rechecks.
			public void partClosed(IWorkbenchPart part) {
				updateParts();
			}

		};

		// Added before the dialog opens; close removes it again from the active window's part
		// service.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService()
				.addPartListener(partAdapter);

		// Makes the dialog ask createHelpControl for the help button.
		setHelpAvailable(true);

	}

	/**
	 * Aufraeumen
	 */
	public boolean close() {
		// Unregisters from the part service and from every editing domain, so a closed dialog gets
		// no further callbacks that would write to disposed labels.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService()
				.removePartListener(partAdapter);
		for (TransactionalEditingDomain domain : domains)
			domain.removeResourceSetListener(this);
		domains.clear();
		partAdapter = null;
		return super.close();
	}

	/**
	 * Dialog Overrides -
	 * 
	 * Wizzard style
	 */
	protected Control createContents(Composite parent) { // titlearea
		// The superclass builds the title area, then calls createDialogArea, which runs the first
		// updateParts; so filename is already set when setMessage below runs.
		Control contents = super.createContents(parent);

		parent.getShell().setText("Statistics");
		parent.getShell().setMinimumSize(600, 380);

		ImageDescriptor id = Activator.imageDescriptorFromPlugin(
				"com.zalnono.testona.statistic.classic",
				"/icons/info_tsk.gif");
		// SWT images hold OS resources, so the shell icon is disposed together with the shell.
		final Image shellImage = id.createImage();
		parent.getShell().setImage(shellImage);
		parent.getShell().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				shellImage.dispose();
			}
		});

		setTitle("Statistics");
		// filename is the editor title, "none", or, in the self-closing case of updateParts, still
		// null.
		setMessage("Statistics for " + filename, IMessageProvider.NONE);

		return contents;
	}

	@Override
	protected Control createHelpControl(Composite parent) {
		// Help content is the tool_stats page of the English help plug-in.
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// Disposed in the dispose listener registered on the parent below.
		final Image titleImage = Activator
				.imageDescriptorFromPlugin(
						"com.zalnono.testona.statistic.classic",
						"icons/Statistics_Wiz.png").createImage();
		setTitleImage(titleImage);

		// Zero margins and spacing on the parent let the inner composite lay out its own 5-pixel
		// margins.
		GridLayout layout41 = new GridLayout();
		layout41.marginHeight = 0;
		layout41.marginWidth = 0;
		layout41.verticalSpacing = 0;

		parent.setLayout(layout41);

		Composite composite = (Composite) super.createDialogArea(parent);

		// Bold variant of the shell's first font, used for every caption label and disposed with
		// the parent.
		FontData fd = parent.getShell().getFont().getFontData()[0];
		final Font boldFont = new Font(parent.getDisplay(), fd.getName(),
				fd.getHeight(), SWT.BOLD);
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (boldFont != null && !boldFont.isDisposed()) {
					boldFont.dispose();
				}
				titleImage.dispose();
			}
		});

		GridLayout layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.horizontalSpacing = 8;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		GridData defaultLayoutData = new GridData(SWT.FILL, SWT.FILL, true,
				false);

		// General -- Section --
		Group general = new Group(composite, SWT.NONE);
		general.setText("General Statistics");
		general.setLayoutData(defaultLayoutData);

		GridLayout layout2 = new GridLayout(2, false);
		layout2.marginRight = 8;
		general.setLayout(layout2);

		// Tree Element Count
		Label nodeCountLabel = new Label(general, SWT.NONE);
		nodeCountLabel.setText("Nodes:");
		nodeCountLabel.setFont(boldFont);
		nodeCountLabel.setLayoutData(defaultLayoutData);

		// Every value label shares this layout data, a right-hand column as wide as the ten digits
		// of Integer.MAX_VALUE, the widest count an int can hold.
		GridData rightColumnLayoutData = new GridData(SWT.BEGINNING,
				SWT.BEGINNING, false, false);
		// The GC is needed only to measure the text and is disposed right away.
		GC gc = new GC(nodeCountLabel);
		int minWidth = gc.stringExtent("2147483647").x;
		rightColumnLayoutData.widthHint = minWidth;
		gc.dispose();

		nodeCountValueLabel = new Label(general, SWT.RIGHT);
		nodeCountValueLabel.setText(numberOfNodes + "");
		nodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// Composition Node Count
		Label compositionNodeCountLabel = new Label(general, SWT.NONE);
		compositionNodeCountLabel.setText("Compositions:");
		compositionNodeCountLabel.setFont(boldFont);
		compositionNodeCountLabel.setLayoutData(defaultLayoutData);

		compositionNodeCountValueLabel = new Label(general, SWT.RIGHT);
		compositionNodeCountValueLabel.setText(numberOfCompositionNodes + "");
		compositionNodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// Classification Node Count
		Label classificationNodeCountLabel = new Label(general, SWT.NONE);
		classificationNodeCountLabel.setText("Classifications:");
		classificationNodeCountLabel.setFont(boldFont);
		classificationNodeCountLabel.setLayoutData(defaultLayoutData);

		classificationNodeCountValueLabel = new Label(general, SWT.RIGHT);
		classificationNodeCountValueLabel
				.setText(numberOfClassificationNodes + "");
		classificationNodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// Class Node Count
		Label classNodeCountLabel = new Label(general, SWT.NONE);
		classNodeCountLabel.setText("Classes:");
		classNodeCountLabel.setFont(boldFont);
		classNodeCountLabel.setLayoutData(defaultLayoutData);

		classNodeCountValueLabel = new Label(general, SWT.RIGHT);
		classNodeCountValueLabel.setText(numberOfClassNodes + "");
		classNodeCountValueLabel.setLayoutData(rightColumnLayoutData);

		// TestCase Count
		Label testCaseCountLabel = new Label(general, SWT.NONE);
		testCaseCountLabel.setText("Number of Testcases:");
		testCaseCountLabel.setFont(boldFont);
		testCaseCountLabel.setLayoutData(defaultLayoutData);

		testCaseCountValueLabel = new Label(general, SWT.RIGHT);
		testCaseCountValueLabel.setText(numberOfTestCases + "");
		testCaseCountValueLabel.setLayoutData(rightColumnLayoutData);

		// TestCase Reference Count
		Label testCaseReferenceCountLabel = new Label(general, SWT.NONE);
		testCaseReferenceCountLabel.setText("Number of Testcase References:");
		testCaseReferenceCountLabel.setFont(boldFont);
		testCaseReferenceCountLabel.setLayoutData(defaultLayoutData);

		testCaseReferenceCountValueLabel = new Label(general, SWT.RIGHT);
		testCaseReferenceCountValueLabel.setText(numberOfTestCaseReferences
				+ "");
		testCaseReferenceCountValueLabel.setLayoutData(rightColumnLayoutData);

		// Minimum Number of TC
		Label minTestCaseCountLabel = new Label(general, SWT.NONE);
		minTestCaseCountLabel.setText("Minimum Number of Testcases (approx):");
		minTestCaseCountLabel.setFont(boldFont);
		minTestCaseCountLabel.setLayoutData(defaultLayoutData);

		minTestCaseCountValueLabel = new Label(general, SWT.RIGHT);
		minTestCaseCountValueLabel.setText(minNumberOfTestCases + "");
		minTestCaseCountValueLabel.setLayoutData(rightColumnLayoutData);

		// Maximum number of TC
		Label maxTestCaseCountLabel = new Label(general, SWT.NONE);
		maxTestCaseCountLabel.setText("Maximum Number of Testcases:");
		maxTestCaseCountLabel.setFont(boldFont);
		maxTestCaseCountLabel.setLayoutData(defaultLayoutData);

		maxTestCaseCountValueLabel = new Label(general, SWT.RIGHT);
		maxTestCaseCountValueLabel.setText(maxNumberOfTestCases + "");
		maxTestCaseCountValueLabel.setLayoutData(rightColumnLayoutData);

		// Rule Checker Toggle Button
		ruleCheckerToggleButton = new Button(composite, SWT.CHECK);
		ruleCheckerToggleButton.setText("Enable Rule Checker");
		ruleCheckerToggleButton.setSelection(isRuleCheckerEnabled);
		ruleCheckerToggleButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				isRuleCheckerEnabled = ruleCheckerToggleButton.getSelection();
				System.out.println("Rule Checker Enabled: "
						+ isRuleCheckerEnabled);

				updateDialogBasedOnRuleChecker();
			}
		});

		// Update the dialog based on the initial state of the toggle button
		updateDialogBasedOnRuleChecker();

		// Must come after all value labels exist, because updateParts ends in updateGuiElements,
		// which writes to each of them.
		updateParts();

		return composite;
	}

	/**
	 * Method called when the state of the toggle button changes. Reports
	 * whether the rule checker is enabled or disabled.
	 */
	private void updateDialogBasedOnRuleChecker() {
		// Only writes to standard output; no widget is shown or hidden.
		if (isRuleCheckerEnabled) {
			System.out
					.println("Showing rules table because the rule checker is enabled.");
		} else {
			System.out
					.println("Hiding rules table because the rule checker is disabled.");
		}
	}

	/**
	 * No apply action.
	 */
	protected void processApply() {

	}

	/**
	 * Create new Button Block - default ok
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is created, so the dialog has no Cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
	}

	/**
	 * Update values / Counts
	 */
	private void updateValues() {

		// reset values
		numberOfNodes = 0;
		numberOfRootNodes = 0;
		numberOfCompositionNodes = 0;
		numberOfClassificationNodes = 0;
		numberOfClassNodes = 0;
		numberOfTestCases = 0;
		numberOfTestCaseReferences = 0;

		minNumberOfTestCases = 0;

		maxNumberOfTestCases = 0;

		// nothing to count without an opened object
		if (cteObj == null) {
			// Returning here leaves the tooltip of the maximum label as it was.
			return;
		}

		// set general node count
		TestonaTree tree = cteObj.getTree();
		// Counts every tree item of any kind; the type checks below are independent, so an item
		// matching several types is counted in each category.
		numberOfNodes = tree.getItems().size();

		// count other values
		for (TreeItem ti : tree.getItems()) {
			if (ti instanceof TestonaComposition) {
				numberOfCompositionNodes++;

				// count root compositions && min possible testcases
				if (((TestonaComposition) ti).isRoot()) {
					numberOfRootNodes++;

					// Plain assignment, so with several root compositions the value from the last
					// one in item order remains.
					minNumberOfTestCases = countMinNumberOfTcClass(ti);

				}
			}

			if (ti instanceof TestonaClassification) {
				numberOfClassificationNodes++;

			}

			if (ti instanceof TestonaClass) {
				numberOfClassNodes++;
			}
		}

		// count testcases.
		recursiveTestCaseCount(cteObj.getTestElement());

		// Example: a root with classifications A (classes a1, a2) and B (b1, b2, b3) gives 2 × 3 =
		// 6.
		maxNumberOfTestCases = maximumByClass(cteObj.getTree().getRootNode());
		// True only when the maximum is 0 while the minimum is positive. Example: a root holding
		// an empty classification gets a sum of 0 and so a product of 0, while
		// countMinNumberOfTcClass still returns max(1, 0) = 1.
		if ((this.maxNumberOfTestCases == 0)
				&& (this.maxNumberOfTestCases < this.minNumberOfTestCases)) {
			maxTestCaseCountValueLabel
					.setToolTipText("Tree is incomplete. Calculation not available.");
		} else {
			maxTestCaseCountValueLabel.setToolTipText("");
		}

	}

	/** **************** Test Case calculation *************** */

	private int maximumByClass(TreeItem root) {
		// Multiplies over the children: a classification child contributes the sum from
		// maximumByClassification, and any other child recurses here. A node without children
		// yields 1. The running value is a double so an oversized product can be detected before
		// conversion; any -1 from a child is passed straight up.
		double erg = 1;
		int partResult;
		EList<TreeItem> children = root.getChildren();

		for (Iterator<TreeItem> cl = children.iterator(); cl.hasNext();) {
			TreeItem c = (TreeItem) cl.next();

			// Classification?
			if (c instanceof TestonaClassification) {
				partResult = this.maximumByClassification(c);

			} else {
				partResult = this.maximumByClass(c);
			}

			if (partResult < 0) {
				return -1;
			} else {
				erg = erg * partResult;
			}
		}
		// Above Integer.MAX_VALUE the sentinel -1 is returned instead of an overflowed cast.
		if (erg > 2147483647) {
			erg = -1;
		}
		return (int) erg;
	}

	private int maximumByClassification(TreeItem root) {
		// Sums the maxima of the classes; an empty classification gives 0, which zeroes the
		// product in the caller.
		double erg = 0;
		int partResult;
		EList<TreeItem> children = root.getChildren();
		for (Iterator<TreeItem> cl = children.iterator(); cl.hasNext();) {
			TreeItem c = (TreeItem) cl.next();
			partResult = this.maximumByClass(c);
			if (partResult < 0) {
				return -1;
			} else {
				erg = erg + partResult;
			}
		}
		if (erg > 2147483647) {
			erg = -1;
		}
		return (int) erg;
	}

	/**
	 * Minimum estimate: the largest value among the children, starting at 1. A class leaf gives 1
	 * and a classification gives the sum over its classes. Example: classifications A (2 classes)
	 * and B (3 classes) give max(1, 2, 3) = 3. Unlike the instanceof checks elsewhere,
	 * classifications are recognised by an exact eClass match.
	 */
	private int countMinNumberOfTcClass(TreeItem t) {

		int result;
		Queue<TreeItem> children = new LinkedList<TreeItem>();
		TreeItem child;

		children.addAll(t.getChildren());
		result = 1;

		while (!children.isEmpty()) {
			child = children.poll();

			if (TestonaPackage.Literals.TESTONA_CLASSIFICATION.equals(child
					.eClass())) {
				// child is a classification
				result = Math.max(result, countMinNumberOfTcClassification((TestonaClassification) child));
			} else {
				// child is a class
				result = Math.max(result, countMinNumberOfTcClass(child));
			}
		}

		return result;
	}

	/**
	 * Sum over the child classes; with no children the result is 0, which the caller raises to 1
	 * through Math.max.
	 */
	private int countMinNumberOfTcClassification(TestonaClassification t) {

		int result;
		Queue<TreeItem> children = new LinkedList<TreeItem>();
		TreeItem child;

		children.addAll(t.getChildren());
		result = 0;

		while (!children.isEmpty()) {
			child = children.poll();
			result = result + countMinNumberOfTcClass(child);
		}

		return result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void recursiveTestCaseCount(TestElement testelement) {
		List<TestStep> testsequence;
		// generate list with all testcases/testsequences
		if (testelement instanceof TestItemAtomic) {
			if ((testelement instanceof TestSequenceElement)
					&& ((TestSequenceElement) testelement)
							.isReferenceElement()) {
				numberOfTestCaseReferences++;
			} else {
				numberOfTestCases++;
			}

		} else if (testelement instanceof TestGroup) {
			for (TestElement child : ((TestGroup) testelement).getTestItems()) {
				recursiveTestCaseCount(child);
			}
		} else {
			// TestSequence treating
			testsequence = (List<TestStep>) (List) ModelHelper
					.getAllTestSteps((TestSequence) testelement);
			for (TestStep step : testsequence) {
				if (step.isReferenceElement()) {
					numberOfTestCaseReferences++;
				} else {
					numberOfTestCases++;
				}
			}
		}

	}

	/**
	 * Active Editor handling
	 */
	private void updateParts() {
		// Without an active window or page, nothing is changed or recounted.
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (window == null || window.getActivePage() == null)
			return;

		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();

		// check, if activeeditor change occurred
		if (testonaEditor != activepart) {

			// activepart is the editor shown, or null while "none" is shown. After the last editor
			// closes, or while a non-model editor is active, the dialog stays open and shows "none";
			// activating a model editor again then recounts it.
			if (testonaEditor != null) {

				filename = testonaEditor.getTitle();

				cteObj = testonaEditor.getTestonaObject();

				activepart = testonaEditor;

				// create Domain listener
				TransactionalEditingDomain domain = testonaEditor
						.getEditingDomain();
				// Editors sharing a domain register it once; domains of editors no longer shown
				// stay registered until close.
				if (!domains.contains(domain)) {
					domain.addResourceSetListener(this);
					domains.add(domain);
				}
			} else {
				filename = "none";
				cteObj = null;
				activepart = null;
			}
		} else if ((testonaEditor == null) && (filename == null)) {
			// This is reached only when no editor has been seen since the dialog opened. No file
			// name has been set then, and the dialog closes itself once its contents are built.
			getShell().getDisplay().asyncExec(() -> close());
			// Skips counting and label updates, since the dialog is about to close.
			return;
		}

		// Counts are computed before the labels are written, because updateGuiElements only copies
		// the fields.
		updateValues();
		updateGuiElements();
	}

	private void updateGuiElements() {
		setMessage("Statistics for " + filename, IMessageProvider.NONE);
		nodeCountValueLabel.setText(numberOfNodes + "");
		compositionNodeCountValueLabel.setText(numberOfCompositionNodes + "");
		classificationNodeCountValueLabel.setText(numberOfClassificationNodes
				+ "");
		classNodeCountValueLabel.setText(numberOfClassNodes + "");
		testCaseCountValueLabel.setText(numberOfTestCases + "");
		testCaseReferenceCountValueLabel.setText(numberOfTestCaseReferences
				+ "");
		minTestCaseCountValueLabel.setText(minNumberOfTestCases + "");

		// -1 from maximumByClass marks a result that would not fit in an int.
		if (this.maxNumberOfTestCases < 0) {
			maxTestCaseCountValueLabel.setText("> 2^31");
		} else {
			maxTestCaseCountValueLabel.setText(maxNumberOfTestCases + "");
		}

	}

	/* Methods for updating statistic - reflection of treechanges */

	public NotificationFilter getFilter() {
		// Touch notifications report no actual value change and are filtered out; every other
		// change passes.
		return new NotificationFilter.Custom() {

			public boolean matches(Notification notification) {
				if (!notification.isTouch()) {
					return true;
				}
				return false;
			}
		};
	}

	public boolean isAggregatePrecommitListener() {

		return false;
	}

	public boolean isPostcommitOnly() {

		// Post-commit only: resourceSetChanged fires once per committed transaction, and
		// transactionAboutToCommit is not used to change the model.
		return true;
	}

	public boolean isPrecommitOnly() {

		return false;
	}

	public void resourceSetChanged(ResourceSetChangeEvent event) {
		// Any committed change in any registered domain, not only the shown editor's, recounts the
		// active editor's whole model.
		updateParts();

	}

	public Command transactionAboutToCommit(ResourceSetChangeEvent event)
			throws RollbackException {

		// Returning null adds no trigger command to the transaction.
		return null;
	}
}
