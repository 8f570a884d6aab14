/*
 * A modeless, resizable dialog that lists the active editor's test element tree so the user can
 * pick test sequences to reference from the elements the dialog was opened for. Listeners on the
 * tree gray out items that cannot be referenced and clear mixed selections. On each selection they
 * run ReferenceHelper.isReferenceRecursions and enable OK only when no mutual inclusion would
 * result. Pressing OK builds one AddReferenceCommand per opened-for element, placed according to
 * the action label. It chains these into a single command, executes it, refreshes the editor tree
 * and closes the dialog. createDialogArea builds the tree before createButtonsForButtonBar builds
 * okButton, and the listeners use both.
 */
package com.zalnono.testona.part.editor.testcasetree.reference;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.edit.commands.AddReferenceCommand;
import com.zalnono.testona.part.editor.testcasetree.TestCaseLabelProvider;
import com.zalnono.testona.providers.TestCaseTreeContentProvider;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class ReferenceManagerDialog extends TitleAreaDialog {

	/**
	 * Elements the dialog was opened for: they are the insertion targets on OK and the list
	 * checked for recursion on each selection.
	 */
	private List<TestSequenceElement> testItems = null;

	private Tree tree = null;

	private TreeViewer treeViewer = null;

	private ScrolledComposite scrolledComposite = null;

	private ILabelProvider labelProvider;

	private Button okButton;

	/**
	 * Insertion mode, matched against four literal labels in OkButtonSelectionListener; any other
	 * text leaves the insert index at 0.
	 */
	private String action;

	private static final int DIALOG_WIDTH = 400;
	private static final int DIALOG_HEIGHT = 600;

	private GridData scrolledLayoutData;
	private GridData groupLayoutData;

	public ReferenceManagerDialog(final Shell parentShell, final List<TestSequenceElement> selectedTestItems,
			String action) {
		super(parentShell);
		this.setShellStyle(SWT.TITLE | SWT.RESIZE);
		// With blocking off, open() returns right away instead of running its own event loop.
		this.setBlockOnOpen(false);
		testItems = selectedTestItems;
		labelProvider = new TestCaseLabelProvider();
		this.action = action;
	}

	/**
	 * Attaches the paint, viewer selection, widget selection and mouse listeners. It needs tree
	 * and treeViewer to exist, which is why createDialogArea calls it last.
	 */
	private void enableCustomPainting() {

		// custom paint event
		tree.addListener(SWT.PaintItem, new Listener() {

			@Override
			@SuppressWarnings("synthetic-access")
			public void handleEvent(Event event) {

				TreeItem item = (TreeItem) event.item;

				Object element = item.getData();

				if (element == null) {
					return;
				}

				Color referenceableColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WHITE);
				Color referenceDisabledColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);

				// Only a TestSequence that is not itself a reference element can be referenced;
				// anything else gets a dark gray foreground.
				boolean isReferenceAble = element instanceof TestSequence
						&& (!((TestSequence) item.getData()).isReferenceElement());

				// if Item is not referenceable for this dialog,
				// the item get gray
				if (isReferenceAble) {
					item.setBackground(referenceableColor);

				} else {
					item.setForeground(referenceDisabledColor);
				}

			}

		});

		// If any selected element cannot be referenced, the whole tree selection is cleared, so a
		// mixed selection becomes empty. Each element is cast to TestItem.
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				StructuredSelection selection = (StructuredSelection) event.getSelection();

				if (selection.size() > 0) {
					boolean isReferenceAble = false;
					List<?> selElements = selection.toList();
					for (Object obj : selElements) {
						TestItem item = (TestItem) obj;

						isReferenceAble = item instanceof TestSequence
								&& (!((TestSequence) item).isReferenceElement());

						if (!isReferenceAble) {
							tree.deselectAll();
						}
					}

				}

			}

		});

		// On each tree selection, a referenceable item triggers a recursion check of the full
		// current selection against testItems, and OK is enabled only when no recursion is found.
		tree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TreeItem item = (TreeItem) e.item;

				Color referenceableColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WHITE);
				Color referenceDisabledColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);

				boolean isReferenceAble = item.getData() instanceof TestSequence
						&& (!((TestSequence) item.getData()).isReferenceElement());

				// if Item is not referenceable for this dialog,
				// the item get gray
				if (isReferenceAble) {
					item.setBackground(referenceableColor);
					boolean isReferenceRecursion = ReferenceHelper.isReferenceRecursions(testItems,
							getTreeItemsListForSelection());
					okButton.setEnabled(!isReferenceRecursion);

					if (isReferenceRecursion) {
						ReferenceManagerDialog.this.setMessage(
								"Cannot add the selected item because of mutual inclusion. Test sequences must not reference each other.",
								IMessageProvider.ERROR);
					} else {
						// Clears the error message once the selection is acceptable again.
						ReferenceManagerDialog.this.setMessage("", IMessageProvider.NONE);
					}

				} else {
					// A non-referenceable click disables OK regardless of what else is selected.
					item.setForeground(referenceDisabledColor);
					okButton.setEnabled(false);
				}
			}
		});

		/*
		 * a click outside of any tree item clears the selection and disables the OK
		 * button
		 */
		treeViewer.getControl().addMouseListener(new MouseAdapter() {

			public void mouseDown(MouseEvent e) {

				Point mousePosition = new Point(e.x, e.y);

				// getItem returns null when the click is below or beside every row, which is the
				// case that clears the selection.
				TreeItem item = tree.getItem(mousePosition);

				if (item == null) {
					treeViewer.setSelection(new TreeSelection(new TreePath[] {}), true);
					okButton.setEnabled(false);
				}
			}

		});

	}

	/**
	 * Maps the current tree selection to model elements. Assert.isTrue throws an
	 * AssertionFailedException if any row holds something other than a TestSequenceElement.
	 */
	private List<TestSequenceElement> getTreeItemsListForSelection() {
		List<TestSequenceElement> selectedItems = new ArrayList<TestSequenceElement>();

		TreeItem[] selection = tree.getSelection();

		for (TreeItem treeItem : selection) {
			Assert.isTrue(treeItem.getData() instanceof TestSequenceElement, "expect typ of TestSequenceElement isnt true");
			selectedItems.add((TestSequenceElement) treeItem.getData());
		}
		return selectedItems;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle("Choose Referenced Test Sequences");

		Composite area = (Composite) super.createDialogArea(parent);

		// A two-column grid container that fills and grabs the whole dialog area.
		Composite container = new Composite(area, SWT.NONE);

		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		layoutData.verticalSpan = 1;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;

		container.setLayout(new GridLayout(2, true));
		container.setLayoutData(layoutData);

		groupLayoutData = new GridData(GridData.FILL_BOTH);
		groupLayoutData.horizontalSpan = 2;
		// Group width hint is 400 + 13 = 413 pixels; the scrolled area below gets 400 - 187 = 213.
		groupLayoutData.widthHint = DIALOG_WIDTH + 13;

		Group grpPossibleTreeItems = new Group(container, SWT.NONE);
		grpPossibleTreeItems.setText("Possible Tree Items");
		grpPossibleTreeItems.setLayout(new GridLayout(2, true));
		grpPossibleTreeItems.setLayoutData(groupLayoutData);

		scrolledComposite = new ScrolledComposite(grpPossibleTreeItems, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scrolledLayoutData =	new GridData(GridData.FILL_BOTH);
		scrolledLayoutData.horizontalSpan = 2;
		scrolledLayoutData.widthHint = DIALOG_WIDTH - 187;
		scrolledComposite.setLayout(new GridLayout(2,true));
		scrolledComposite.setLayoutData(scrolledLayoutData);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		// A virtual tree allowing several rows to be selected, so a user can reference more than
		// one sequence at a time.
		treeViewer = new TreeViewer(scrolledComposite,
				SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		treeViewer.setContentProvider(new TestCaseTreeContentProvider());
		treeViewer.setLabelProvider(labelProvider);

		tree = treeViewer.getTree();
		tree.setTouchEnabled(true);
		// The input comes from the active editor's root test element, so an active editor must
		// exist when the dialog area is created.
		treeViewer.setInput(EditorHelper.getActiveTestonaEditor().getTestonaObject().getTestElement());

		scrolledComposite.setContent(tree);

		// Sizes the parent to 400 by 600 pixels, while getInitialSize sets the shell to 500 by
		// 413.
		parent.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);


		this.enableCustomPainting();
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		final boolean defaultButton = true;
		((GridLayout) parent.getLayout()).numColumns++;

		okButton = new Button(parent, SWT.PUSH);
		okButton.setText(IDialogConstants.OK_LABEL);
		okButton.setFont(JFaceResources.getDialogFont());
		// The OK_ID stored here is read back in OkButtonSelectionListener and passed to
		// buttonPressed, which closes the dialog with OK.
		okButton.setData(IDialogConstants.OK_ID);
		okButton.addSelectionListener(new OkButtonSelectionListener());

		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(okButton);
			}
		}
		this.setButtonLayoutData(okButton);
		// OK starts disabled and is only enabled by the selection listener after a passing
		// recursion check.
		okButton.setEnabled(false);
		this.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,
				false);
	}

	private final class OkButtonSelectionListener extends SelectionAdapter {
		@Override
		public void widgetSelected(SelectionEvent event) {

			List<TestSequenceElement> selectedTestItems = getTreeItemsListForSelection();

			Command command = null;
			RecordingCommand recCommand = null;
			int index;

			TransactionalEditingDomain editingDomain = EditorHelper.getActiveTestonaEditor().getEditingDomain();
			// One add command is built for every opened-for element, each with its own target and
			// index.
			for (TestItem item : testItems) {
				index = 0;
				TestItem target;

				// A plain sequence without a sequence reference receives the references itself at
				// its end ("Bottom") or start ("Top"). For "After" and "Before" they go into its
				// parent instead. For example, an item at position 2 in its parent gives index 3
				// for After and 2 for Before.
				if (item instanceof TestSequence && (((TestSequence) item).getSequenceReference() == null)) {
					target = item;
					if (action.equals("Add Reference At Bottom")) {
						index = ((TestSequence) item).getTestSequenceElements().size();
					} else if (action.equals("Add Reference At Top")) {
						index = 0;
					} else if (action.equals("Add Reference After")) {
						TestSequence parent = ((TestSequence) item.eContainer());
						target = parent;
						index = parent.getTestSequenceElements().indexOf(item) + 1;
					} else if (action.equals("Add Reference Before")) {
						TestSequence parent = ((TestSequence) item.eContainer());
						target = parent;
						index = parent.getTestSequenceElements().indexOf(item);
					}
				} else {
					// Steps and reference elements always insert into their parent sequence; the
					// Top and Bottom labels leave index 0 there, which is the parent's start.
					TestSequence parent = ((TestSequence) item.eContainer());
					target = parent;
					if (action.equals("Add Reference After")) {
						index = parent.getTestSequenceElements().indexOf(item) + 1;
					} else if (action.equals("Add Reference Before")) {
						index = parent.getTestSequenceElements().indexOf(item);
					}
				}
				// create the commands
				recCommand = new AddReferenceCommand(editingDomain, selectedTestItems, target, index);
				// The first command stands alone and later ones are chained onto it, so a single
				// execution runs all of them in order.
				if (command == null) {
					command = recCommand;
				} else {
					command = command.chain(recCommand);
				}
			}
			// execute the chained command
			ModelHelper.executeEMFCommand(editingDomain, command);
			// Refreshes the editor's own test case tree so the new reference elements show up.
			EditorHelper.getActiveTestonaEditor().getTestCaseTree().getTreeViewer().refresh();
			buttonPressed((Integer) event.widget.getData());
		}
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting shell size of 500 by 413 pixels.
		return new Point(500, 413);
	}
}
