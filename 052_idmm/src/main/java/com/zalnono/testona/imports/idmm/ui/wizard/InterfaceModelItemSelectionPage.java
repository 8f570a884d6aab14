/*
 * Lets the user pick which elements of an interface model to import. The model is loaded from the
 * file named on the previous wizard page, turned into a tree of checkable nodes, and the checked
 * nodes become the import selection. Each time the page becomes visible, handleReload runs
 * doReload on a forked thread through the wizard container. doReload loads the model with the
 * builder, builds the node tree with the subclass's tree node builder and hands it to the viewer
 * on the UI thread. The page is complete only while at least one node is checked, and the grouping
 * and decoration choices are restored from and saved to the plug-in's dialog settings.
 */
package com.zalnono.testona.imports.idmm.ui.wizard;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.imports.idmm.Activator;
import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModel;
import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModelBuilder;
import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModelSelection;
import com.zalnono.testona.imports.idmm.transformation.testona.InputOutputTransformationType;
import com.zalnono.testona.utilities.DisplayUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * S is the interface model type the builder produces and T the type of the model elements wrapped
 * in tree nodes; subclasses supply the label provider and the tree node builder that render and
 * expand T.
 */
public abstract class InterfaceModelItemSelectionPage<S extends InterfaceModel, T> extends WizardPage {

	/**
	 * Thrown at the end of a successful load so that both success and failure leave
	 * getContainer().run through InvocationTargetException; handleReload tells them apart by
	 * checking whether the target is this type.
	 */
	private static class OperationFinished extends RuntimeException {
		// only a control flow helper
	}

	private static final String SELECT_MESSAGE = "Please select which components you want to import.";
	/**
	 * Keys under which the last combo choice and the two decoration choices are kept in the
	 * plug-in's dialog settings between uses of the wizard.
	 */
	private static final String LAST_IO_TRANSFORMATION_TYPE = "LAST_TRANSFORMATION_TYPE";
	private static final String LAST_SHOW_TYPE = "LAST_SHOW_TYPE";
	private static final String LAST_SHOW_DIRECTION = "LAST_SHOW_DIRECTION";
	private static final boolean DEFAULT_SHOW_TYPE = false;
	private static final boolean DEFAULT_SHOW_DIRECTION = false;
	private static final InputOutputTransformationType DEFAULT_IO_TRANSFORMATION_TYPE = InputOutputTransformationType.NoDistinction;

	private ContainerCheckedTreeViewer treeViewer;
	private Composite compositeAdvanced;
	private ComboViewer comboIoTransformationType;
	/**
	 * Mirror the two Yes radio buttons; handleDecorationChanged sets them and pushes them to the
	 * label provider.
	 */
	protected boolean showType;
	protected boolean showDirection;
	private Button btnShowTypeYes;
	private Button btnShowTypeNo;
	private Button btnShowDirectionYes;
	private Button btnShowDirectionNo;
	/**
	 * Assigned by each successful doReload on the forked thread; it stays null until the first
	 * load completes.
	 */
	private S interfaceModel;
	private InterfaceModelBuilder<S> interfaceModelBuilder;
	/**
	 * Created near the end of createControl; doReload depends on it, so a reload can only work
	 * once the control has been built.
	 */
	private InterfaceModelTreeNodeBuilder<S, T> interfaceModelTreeNodeBuilder;
	private InterfaceModelLabelProvider<T> labelProvider;

	/**
	 * The page gets an empty name; the builder passed here does the file loading in doReload.
	 */
	public InterfaceModelItemSelectionPage(InterfaceModelBuilder<S> interfaceModelBuilder) {
		super("");
		setDescription(SELECT_MESSAGE);
		this.interfaceModelBuilder = interfaceModelBuilder;
	}

	protected abstract InterfaceModelLabelProvider<T> createLabelProvider();

	protected abstract InterfaceModelTreeNodeBuilder<S, T> createInterfaceModelTreeNodeBuilder();

	@Override
	public void createControl(Composite parent) {
		// The same settings object is captured by the combo listener below and is written again by
		// handleDecorationChanged.
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(2, false));

		Group grpSelectComponents = new Group(container, SWT.NONE);
		grpSelectComponents.setLayout(new GridLayout(1, false));
		grpSelectComponents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpSelectComponents.setText("Select Components");

		// ContainerCheckedTreeViewer keeps parent and child check states in step, so checking a
		// container checks its descendants and a partly checked container is shown grayed.
		treeViewer = new ContainerCheckedTreeViewer(grpSelectComponents, SWT.BORDER);
		Tree tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// The input is an array of TreeNode roots (see doReload); TreeNodeContentProvider walks
		// their child arrays, so a node that never had setChildren called is shown as a leaf.
		treeViewer.setContentProvider(createTreeContentProvider());
		labelProvider = createLabelProvider();
		treeViewer.setLabelProvider(labelProvider);
		// Every user check change recomputes page completion, which enables or disables the
		// wizard's navigation buttons.
		treeViewer.addCheckStateListener(new ICheckStateListener() {

			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				handleCheckStateChanged();
			}
		});

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Button btnSelectAll = new Button(composite, SWT.NONE);
		btnSelectAll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		btnSelectAll.setBounds(0, 0, 75, 25);
		btnSelectAll.setText("Select All");
		btnSelectAll.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				doCheckAll(true);
			}
		});

		Button btnDeselectAll = new Button(composite, SWT.NONE);
		btnDeselectAll.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnDeselectAll.setBounds(0, 0, 75, 25);
		btnDeselectAll.setText("Deselect All");
		btnDeselectAll.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				doCheckAll(false);
			}
		});

		Label label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		label.setBounds(0, 0, 64, 2);

		Button btnReload = new Button(composite, SWT.NONE);
		btnReload.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnReload.setBounds(0, 0, 75, 25);
		btnReload.setText("Reload");

		// A toggle button whose pressed state decides whether the advanced area is shown.
		Button btnAdvanced = new Button(container, SWT.TOGGLE);
		btnAdvanced.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleSelectAdvanced(btnAdvanced.getSelection());
			}
		});
		btnAdvanced.setText("Advanced Options");
		// The empty label fills the second grid column so that the advanced composite starts on a
		// new row.
		new Label(container, SWT.NONE);

		compositeAdvanced = new Composite(container, SWT.NONE);
		// Starts excluded from the layout as well as invisible, so it takes no space until
		// handleSelectAdvanced includes it.
		compositeAdvanced.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).exclude(true).create());
		compositeAdvanced.setLayout(new GridLayout(1, false));
		compositeAdvanced.setVisible(false);

		Group groupAdvanced = new Group(compositeAdvanced, SWT.NONE);
		groupAdvanced.setText("Transformation Settings");
		groupAdvanced.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		groupAdvanced.setLayout(new GridLayout(1, false));

		Composite compositeTransformationSettings = new Composite(groupAdvanced, SWT.NONE);
		compositeTransformationSettings.setLayout(new GridLayout(2, false));
		compositeTransformationSettings.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		CLabel lblIoTransformationType = new CLabel(compositeTransformationSettings, SWT.NONE);
		lblIoTransformationType.setText("Group by Input/Output:");

		comboIoTransformationType = new ComboViewer(compositeTransformationSettings, SWT.READ_ONLY);
		Combo comboTransformationType = comboIoTransformationType.getCombo();
		comboTransformationType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		comboIoTransformationType.setContentProvider(new ArrayContentProvider());
		// The combo lists every enum constant.
		comboIoTransformationType.setInput(InputOutputTransformationType.values());
		// Restores the last choice. A missing key keeps the default, and a stored name that is not
		// a constant makes valueOf throw, which also falls back to the default.
		InputOutputTransformationType lastType = DEFAULT_IO_TRANSFORMATION_TYPE;
		String lastTypeAsString = dialogSettings.get(LAST_IO_TRANSFORMATION_TYPE);
		if (lastTypeAsString != null) {
			try {
				lastType = InputOutputTransformationType.valueOf(lastTypeAsString);
			} catch (Exception e) {
				lastType = DEFAULT_IO_TRANSFORMATION_TYPE;
			}
			lastType = lastType != null ? lastType : DEFAULT_IO_TRANSFORMATION_TYPE;
		}
		comboIoTransformationType.setSelection(new StructuredSelection(lastType));
		comboIoTransformationType.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				InputOutputTransformationType type = (InputOutputTransformationType) selection.getFirstElement();
				// Persists each change at once, stored by constant name, which is the form valueOf
				// reads back above.
				dialogSettings.put(LAST_IO_TRANSFORMATION_TYPE, type.name());
			}
		});

		Group grpDecorations = new Group(compositeAdvanced, SWT.NONE);
		grpDecorations.setLayout(new GridLayout(2, false));
		grpDecorations.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		grpDecorations.setText("Decorations");

		// One listener serves all four radio buttons; each click re-reads both Yes buttons instead
		// of inspecting the event source.
		SelectionAdapter decorationListener = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleDecorationChanged();
			}

		};

		Label lblShowTypes = new Label(grpDecorations, SWT.NONE);
		lblShowTypes.setText("Type:");

		Composite compositeShowTypes = new Composite(grpDecorations, SWT.NONE);
		compositeShowTypes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		compositeShowTypes.setLayout(new GridLayout(2, false));
		btnShowTypeYes = new Button(compositeShowTypes, SWT.RADIO);
		btnShowTypeYes.setText("Yes");
		btnShowTypeYes.addSelectionListener(decorationListener);
		btnShowTypeNo = new Button(compositeShowTypes, SWT.RADIO);
		btnShowTypeNo.setText("No");
		btnShowTypeNo.addSelectionListener(decorationListener);
		// getBoolean is consulted only when the key exists, so a first run uses DEFAULT_SHOW_TYPE.
		boolean lastShowType = DEFAULT_SHOW_TYPE;
		if (dialogSettings.get(LAST_SHOW_TYPE) != null) {
			lastShowType = dialogSettings.getBoolean(LAST_SHOW_TYPE);
		}
		// Exactly one button of the pair is selected, and handleDecorationChanged reads only the
		// Yes button.
		btnShowTypeYes.setSelection(lastShowType);
		btnShowTypeNo.setSelection(!lastShowType);

		Label lblShowDirection = new Label(grpDecorations, SWT.NONE);
		lblShowDirection.setText("Direction:");

		Composite compositeShowDirection = new Composite(grpDecorations, SWT.NONE);
		compositeShowDirection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		compositeShowDirection.setLayout(new GridLayout(2, false));
		btnShowDirectionYes = new Button(compositeShowDirection, SWT.RADIO);
		btnShowDirectionYes.setText("Yes");
		btnShowDirectionYes.addSelectionListener(decorationListener);
		btnShowDirectionNo = new Button(compositeShowDirection, SWT.RADIO);
		btnShowDirectionNo.setText("No");
		btnShowDirectionNo.addSelectionListener(decorationListener);
		boolean lastShowDirection = DEFAULT_SHOW_DIRECTION;
		if (dialogSettings.get(LAST_SHOW_DIRECTION) != null) {
			lastShowDirection = dialogSettings.getBoolean(LAST_SHOW_DIRECTION);
		}
		btnShowDirectionYes.setSelection(lastShowDirection);
		btnShowDirectionNo.setSelection(!lastShowDirection);

		// Filler for the second column of the advanced composite's row.
		new Label(container, SWT.NONE);

		btnReload.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleReload();
			}
		});

		// These two steps come last because handleDecorationChanged needs the label provider and
		// both radio pairs; it applies the restored decorations to the label provider before any
		// content is loaded.
		interfaceModelTreeNodeBuilder = createInterfaceModelTreeNodeBuilder();
		handleDecorationChanged();

		// The tree has no input yet, so the page starts incomplete.
		setPageComplete(validatePage());
	}

	private IContentProvider createTreeContentProvider() {
		return new TreeNodeContentProvider();
	}

	/**
	 * Copies the radio state into the fields and the label provider, then refreshes the existing
	 * items so labels gain or lose their suffixes without reloading the model, and finally stores
	 * both flags.
	 */
	private void handleDecorationChanged() {
		showType = btnShowTypeYes.getSelection();
		showDirection = btnShowDirectionYes.getSelection();
		labelProvider.setShowType(showType);
		labelProvider.setShowDirection(showDirection);
		Tree tree = treeViewer.getTree();
		for (TreeItem treeItem : tree.getItems()) {
			updateTree(treeItem);
		}
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		dialogSettings.put(LAST_SHOW_TYPE, showType);
		dialogSettings.put(LAST_SHOW_DIRECTION, showDirection);
	}

	/**
	 * Refreshes labels depth-first; an item whose data is null is skipped together with its whole
	 * subtree.
	 */
	private void updateTree(TreeItem item) {
		if (item.getData() == null) {
			return;
		}
		treeViewer.update(item.getData(), null);
		for (TreeItem child : item.getItems()) {
			updateTree(child);
		}
	}

	/**
	 * Visibility and layout exclusion change together so that the hidden composite leaves no gap;
	 * layout(true, true) makes the parent recompute the sizes of all descendants.
	 */
	private void handleSelectAdvanced(boolean toggle) {
		compositeAdvanced.setVisible(toggle);
		compositeAdvanced.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).exclude(!toggle).create());
		compositeAdvanced.getParent().layout(true, true);
	}

	protected void handleCheckStateChanged() {
		setPageComplete(validatePage());
	}

	/**
	 * Only roots are set explicitly, and the container viewer carries the state down to their
	 * descendants. Completion is recomputed here because a programmatic setChecked does not go
	 * through the check state listener.
	 */
	private void doCheckAll(boolean check) {
		TreeItem[] rootItems = treeViewer.getTree().getItems();
		for (TreeItem treeItem : rootItems) {
			treeViewer.setChecked(treeItem.getData(), check);
		}
		setPageComplete(validatePage());
	}

	/**
	 * Runs on the forked thread from handleReload, so widgets are touched only through the UI
	 * thread. The error is cleared and the path read in one syncExecUnchecked call, the model is
	 * loaded and the tree built off the UI thread, and the input is set with syncExec. Exceptions
	 * from loading or building propagate to handleReload.
	 */
	protected void doReload() throws Exception {
		final String fileName = DisplayUtil.syncExecUnchecked(new Callable<String>() {

			@Override
			public String call() throws Exception {
				setErrorMessage(null);
				return getInterfaceModelFilePath();
			}
		});
		interfaceModel = interfaceModelBuilder.load(fileName);
		// The roots come from the subclass builder, and createChildNodes expands each root
		// recursively from its wrapped value, so the whole tree exists before the viewer sees it.
		List<InterfaceModelTreeNode<T>> rootTreeNodes = interfaceModelTreeNodeBuilder.getRootTreeNodes(interfaceModel);
		for (InterfaceModelTreeNode<T> interfaceModelTreeNode : rootTreeNodes) {
			interfaceModelTreeNodeBuilder.createChildNodes(interfaceModelTreeNode.getValue(), interfaceModelTreeNode);
		}
		// Copied into a TreeNode list so it can become the TreeNode[] that TreeNodeContentProvider
		// takes as input.
		final List<TreeNode> rootNodes = new ArrayList<TreeNode>();
		rootNodes.addAll(rootTreeNodes);
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				treeViewer.setInput(rootNodes.toArray(new TreeNode[0]));
			}

		});
	}

	/**
	 * Requires the previous page to be an InterfaceModelFilePage; any other page type makes the
	 * cast throw.
	 */
	protected String getInterfaceModelFilePath() {
		return ((InterfaceModelFilePage) getPreviousPage()).getFileName();
	}

	/**
	 * Builds a fresh selection from the wrapped value of every element the viewer reports as
	 * checked; nothing is cached, so the result follows the tree at the moment of the call.
	 */
	public InterfaceModelSelection<T> getInterfaceModelSelection() {
		Object[] checkedElements = treeViewer.getCheckedElements();
		InterfaceModelSelection<T> interfaceModelSelection = new InterfaceModelSelection<T>();
		for (Object object : checkedElements) {
			@SuppressWarnings("unchecked")
			InterfaceModelTreeNode<T> element = (InterfaceModelTreeNode<T>) object;
			interfaceModelSelection.select(element.getValue());
		}
		return interfaceModelSelection;
	}

	public S getInterfaceModel() {
		return interfaceModel;
	}

	/**
	 * createControl always sets a selection in the combo, so this returns a constant once the
	 * control exists.
	 */
	public InputOutputTransformationType getInputOutputTransformationType() {
		return (InputOutputTransformationType) ((IStructuredSelection) comboIoTransformationType.getSelection()).getFirstElement();
	}

	/**
	 * True exactly when at least one element is checked, so an empty or cleared tree keeps the
	 * page incomplete.
	 */
	private boolean validatePage() {
		Object[] checkedElements = treeViewer.getCheckedElements();
		if (checkedElements.length > 0) {
			return true;
		}
		return false;
	}

	private void handleReload() {
		// Run with fork true and cancelable false: doReload runs on a background thread under an
		// indeterminate progress monitor, and the user cannot cancel it.
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					monitor.beginTask("Loading interface elements...", IProgressMonitor.UNKNOWN);
					try {
						doReload();
					} catch (Exception e) {
						throw new InvocationTargetException(e);
					}
					// Reached only after a successful load; it sits outside the inner try, so the
					// catch above does not wrap it and it leaves through the same exception route
					// as a failure.
					throw new OperationFinished();
				} finally {
					monitor.done();
				}
			}
		};

		try {
			getContainer().run(true, false, op);
		} catch (InvocationTargetException e1) {
			// Success path: the tree has new input, so completion is recomputed on the UI thread.
			if (e1.getTargetException() instanceof OperationFinished) {
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						setPageComplete(validatePage());
					}
				});
			} else {
				// Failure path: the cause is logged and shown with its simple class name and
				// message. The tree is emptied so that nodes from an earlier load cannot stay
				// checked, which also leaves the page incomplete.
				Logger.error(e1.getCause());
				setErrorMessage("Could not import interface data from the specified file. Please see the log file for details. (" + e1.getCause().getClass().getSimpleName() + ": " + e1.getCause().getLocalizedMessage() + ")");
				treeViewer.setInput(null);
				setPageComplete(validatePage());
			}
		} catch (InterruptedException e1) {
			// An interruption is only logged, and the tree keeps whatever input it had.
			Logger.error(e1);
		}
	}

	/**
	 * Reloads every time the page is shown. Going back, choosing another file and returning
	 * therefore rebuilds the tree with new node objects, and earlier check marks are dropped.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			handleReload();
		}
	}
}
