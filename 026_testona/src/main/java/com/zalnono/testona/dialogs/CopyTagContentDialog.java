/*
 * Modal dialog that copies one tag's content onto the tag of the same type on other model
 * elements, which the user picks in two checkbox trees. setSourceTag has to be called before the
 * dialog opens, because createDialogArea reads the source tag, its owner and its display name. The
 * left tree copies the active editor's outline (edit parts) and the right tree copies its test
 * case tree (test items). The radio buttons decide which trees are enabled, and only checked items
 * in enabled trees are counted or copied to. isValid keeps the source element and forbidden
 * targets out of every checking path, and okPressed writes all targets inside one recorded EMF
 * command.
 */
package com.zalnono.testona.dialogs;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.outline.FoldingAwareTreeViewer;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.providers.OutlineContentProvider;
import com.zalnono.testona.providers.OutlineLabelProvider;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;

public class CopyTagContentDialog extends TitleAreaDialog {
	private Composite composite;
	/**
	 * Source tag as handed to setSourceTag; its serialized form is what okPressed copies onto
	 * every target.
	 */
	private Tag tag;
	private String tagType;
	/**
	 * Element that owns the source tag, or the owner of the wrapper when the tag sits inside a
	 * CustomTagWrapper; isValid compares candidates against it by identity, and Same Type matching
	 * compares against its class.
	 */
	private GlobalSuperType parent;
	/**
	 * True when the source owner is a TestItem; it decides which of the two trees is enabled
	 * unless Anywhere is selected.
	 */
	private boolean isTest;
	private String sourceElementName;
	private Shell parentShell;

	private Button sameTypeRadio, sameKindRadio, anywhereRadio;
	private CheckboxTreeViewer outlineViewer, testCaseTreeViewer;
	private RadioSelectionListener radioListener;
	private Label lblItemsSelected;
	/**
	 * Permission table of the source tag (or of its wrapper); a target class mapped to FORBIDDEN
	 * is never offered as valid.
	 */
	private TestonaTagPermission permissions;

	public CopyTagContentDialog(Shell parentShell) {
		super(parentShell);
		this.parentShell = parentShell;
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText("Copy Tag Content");
		setTitle("Copy Tag Content");
		setMessage("Select Destination.");

		composite = (Composite) super.createDialogArea(parent);

		Composite sourceElementContent = new Composite(composite, SWT.NONE);
		sourceElementContent.setLayout(new GridLayout(2, false));
		sourceElementContent.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

		Label lblSource = new Label(sourceElementContent, SWT.NONE);
		lblSource.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblSource.setText("Source");

		Text sourceElement = new Text(sourceElementContent, SWT.BORDER);
		sourceElement.setEnabled(false);
		sourceElement.setEditable(false);
		sourceElement.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		sourceElement.setText(sourceElementName);

		Label lblContent = new Label(sourceElementContent, SWT.NONE);
		lblContent.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		lblContent.setText("Content");

		Text sourceContent = new Text(sourceElementContent, SWT.BORDER | SWT.MULTI);
		sourceContent.setEnabled(false);
		sourceContent.setEditable(false);
		sourceContent.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		// Content is shown through the tag's export-source adapter; a tag with no adapter or no
		// string form cannot be copied, so the user is told and the dialog closes once its
		// contents are built and it has opened.
		if (tag.getAdapter(ITestonaExportSource.class) != null
				&& tag.getAdapter(ITestonaExportSource.class).getStringRepresentation() != null)
			sourceContent.setText(tag.getAdapter(ITestonaExportSource.class).getStringRepresentation());
		else {
			// The message box blocks first, and the close is then queued, so it happens only after
			// createDialogArea returns and the dialog is up.
			new MessageDialog(parentShell, "Information", null, "This Tag does not support the Copy Tag Content feature!", MessageDialog.NONE, new String[] { "OK" }, 0)
					.open();
			getShell().getDisplay().asyncExec(() -> close());
		}

		Label label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Composite targetKindArea = new Composite(composite, SWT.NONE);
		targetKindArea.setLayout(new GridLayout(3, false));
		targetKindArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		radioListener = new RadioSelectionListener();

		sameTypeRadio = new Button(targetKindArea, SWT.RADIO);
		// Same Type starts selected without firing the listener, so the initial tree enabling at
		// outlineTree and testCaseTreeTree repeats by hand what the listener would do for a
		// non-Anywhere choice.
		sameTypeRadio.setSelection(true);
		sameTypeRadio.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		sameTypeRadio.setText("Same Type");
		sameTypeRadio.addSelectionListener(radioListener);

		sameKindRadio = new Button(targetKindArea, SWT.RADIO);
		sameKindRadio.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		sameKindRadio.setText("Same Kind");
		sameKindRadio.addSelectionListener(radioListener);

		anywhereRadio = new Button(targetKindArea, SWT.RADIO);
		anywhereRadio.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		anywhereRadio.setText("Anywhere");
		anywhereRadio.addSelectionListener(radioListener);

		Composite targetTrees = new Composite(composite, SWT.NONE);
		targetTrees.setLayout(new GridLayout(1, false));
		targetTrees.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// An active Testona editor is assumed; if it has no outline adapter, a fresh outline is
		// built only so its viewer, or the fallbacks below, can supply providers and input.
		ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();

		TestonaOutline tOutline = activeTestonaEditor.getAdapter(TestonaOutline.class);
		if (tOutline == null)
			tOutline = new TestonaOutline(activeTestonaEditor);

		TreeViewer editorTCtreeViewer = activeTestonaEditor.getTestCaseTree().getTreeViewer();

		SashForm sashForm = new SashForm(targetTrees, SWT.NONE);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		outlineViewer = new CheckboxTreeViewer(sashForm, SWT.BORDER | SWT.MULTI);
		Tree outlineTree = outlineViewer.getTree();
		outlineTree.setEnabled(!isTest);

		IContentProvider outlineContentProvider = null;
		IBaseLabelProvider outlineLabelProvider = null;
		Object outlineInput = null;
		TreePath[] outlineExpandedTreePaths = null;
		// The live outline's providers, input and expanded paths are reused so the dialog tree
		// looks like the outline; expansion is read only while that outline tree is not disposed.
		FoldingAwareTreeViewer outlineTreeViewer = tOutline.getTreeViewer();
		if (outlineTreeViewer != null) {
			outlineContentProvider = outlineTreeViewer.getContentProvider();
			outlineLabelProvider = outlineTreeViewer.getLabelProvider();
			outlineInput = outlineTreeViewer.getInput();

			if (!outlineTreeViewer.getTree().isDisposed())
				outlineExpandedTreePaths = outlineTreeViewer.getExpandedTreePaths();
		}

		if (outlineContentProvider == null)
			outlineContentProvider = new OutlineContentProvider(tOutline, activeTestonaEditor);
		outlineViewer.setContentProvider(outlineContentProvider);
		if (outlineLabelProvider == null)
			outlineLabelProvider = new OutlineLabelProvider();
		outlineViewer.setLabelProvider(outlineLabelProvider);

		// With no live outline input, the diagram's root edit part is used, and since there is no
		// saved expansion the whole tree is expanded.
		if (outlineInput == null)
			outlineInput = activeTestonaEditor.getTestonaDiagram().getDiagramEditPart();
		outlineViewer.setInput(outlineInput);
		if (outlineExpandedTreePaths != null)
			outlineViewer.setExpandedTreePaths(outlineExpandedTreePaths);
		else
			outlineViewer.expandAll();

		// One listener serves both trees; it tells them apart by element type.
		CheckStateListener checkStateListener = new CheckStateListener();
		outlineViewer.addCheckStateListener(checkStateListener);

		testCaseTreeViewer = new CheckboxTreeViewer(sashForm, SWT.BORDER | SWT.MULTI);
		Tree testCaseTreeTree = testCaseTreeViewer.getTree();
		testCaseTreeTree.setEnabled(isTest);
		// The test case tree shares the editor tree's content provider, input and expansion; the
		// label provider is taken from column 0.
		testCaseTreeViewer.setContentProvider(editorTCtreeViewer.getContentProvider());
		testCaseTreeViewer.setLabelProvider(editorTCtreeViewer.getLabelProvider(0));
		testCaseTreeViewer.setInput(editorTCtreeViewer.getInput());
		testCaseTreeViewer.setExpandedTreePaths(editorTCtreeViewer.getExpandedTreePaths());
		testCaseTreeViewer.addCheckStateListener(checkStateListener);

		// Equal widths for the outline and test case panes.
		sashForm.setWeights(new int[] { 1, 1 });

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(5, false));
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblSelect = new Label(buttonComposite, SWT.NONE);
		lblSelect.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		lblSelect.setText("Select");

		Button btnAll = new Button(buttonComposite, SWT.NONE);
		btnAll.setText("All");
		btnAll.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkAll(true);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		Button btnEmpty = new Button(buttonComposite, SWT.NONE);
		btnEmpty.setText("Empty");
		btnEmpty.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkEmpty();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		Button btnNone = new Button(buttonComposite, SWT.NONE);
		btnNone.setText("None");

		lblItemsSelected = new Label(buttonComposite, SWT.NONE);
		lblItemsSelected.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		lblItemsSelected.setText("0 items selected  ");

		btnNone.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				checkAll(false);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		return composite;
	}

	/**
	 * Rejects a check on an invalid element by clearing it again. Edit parts can only come from
	 * the outline tree and everything else from the test case tree, and the count label is
	 * refreshed after the revert.
	 */
	private class CheckStateListener implements ICheckStateListener {
		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			Object element = event.getElement();
			if (!isValid(element)) {
				if (element instanceof TestonaTreeItemEditPart)
					outlineViewer.setChecked(element, false);
				else
					testCaseTreeViewer.setChecked(element, false);
				updateSelectionCount();
			}
		}
	}

	/**
	 * Anywhere enables both trees. Same Type and Same Kind both enable only the tree that matches
	 * the source kind (test tree for a TestItem owner, outline otherwise); they differ only in how
	 * checkAll(true) picks items. Checks in a tree that becomes disabled are kept but ignored by
	 * the count and by okPressed.
	 */
	private class RadioSelectionListener implements SelectionListener {
		@Override
		public void widgetSelected(SelectionEvent e) {
			if (e != null && anywhereRadio == e.getSource()) {
				outlineViewer.getTree().setEnabled(true);
				testCaseTreeViewer.getTree().setEnabled(true);
			} else if (isTest) {
				outlineViewer.getTree().setEnabled(false);
				testCaseTreeViewer.getTree().setEnabled(true);
			} else {
				outlineViewer.getTree().setEnabled(true);
				testCaseTreeViewer.getTree().setEnabled(false);
			}
			updateSelectionCount();
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
	}

	/**
	 * Counts checked items only in enabled trees. Example: 2 checked in the enabled outline and 3
	 * in a disabled test tree gives "2 items selected"; a count of 1 drops the plural s.
	 */
	private void updateSelectionCount() {
		int count = 0;
		if (testCaseTreeViewer.getTree().isEnabled())
			count += testCaseTreeViewer.getCheckedElements().length;
		if (outlineViewer.getTree().isEnabled())
			count += outlineViewer.getCheckedElements().length;
		lblItemsSelected.setText(count + " item" + (count == 1 ? "" : "s") + " selected");
	}

	/**
	 * Checks everything the current radio allows, then narrows each checked item. It stays checked
	 * if it has no tag of tagType, or if its tag (unwrapped to the data tag for a
	 * CustomTagWrapper) has an empty string form. It is unchecked if that string is non-empty. A
	 * tag without an export adapter or without a string form keeps its check.
	 */
	private void checkEmpty() {
		checkAll(true);

		// Outline
		for (Object o : outlineViewer.getCheckedElements()) {
			TreeItem t = DiagramHelper.getModelElementByEditPart(o, TreeItem.class);
			Tag localTag = t.getTagByType(tagType);
			if (localTag == null)
				outlineViewer.setChecked(o, true);
			else {
				if (localTag instanceof CustomTagWrapper)
					localTag = ((CustomTagWrapper)localTag).getDataTag();
				if (localTag.getAdapter(ITestonaExportSource.class) != null
						 && localTag.getAdapter(ITestonaExportSource.class).getStringRepresentation() != null) {
					boolean isEmpty = localTag.getAdapter(ITestonaExportSource.class).getStringRepresentation().isEmpty();
					outlineViewer.setChecked(o, isEmpty);
				}
			}
		}

		// Testcases
		for (Object o : testCaseTreeViewer.getCheckedElements()) {
			// Every checked element of the test case tree is treated as a TestItem.
			TestItem t = (TestItem) o;
			Tag localTag = t.getTagByType(tagType);
			if (localTag == null)
				testCaseTreeViewer.setChecked(o, true);
			else {
				if (localTag instanceof CustomTagWrapper)
					localTag = ((CustomTagWrapper)localTag).getDataTag();
				if (localTag.getAdapter(ITestonaExportSource.class) != null
						 && localTag.getAdapter(ITestonaExportSource.class).getStringRepresentation() != null) {
					boolean isEmpty = localTag.getAdapter(ITestonaExportSource.class).getStringRepresentation().isEmpty();
					testCaseTreeViewer.setChecked(o, isEmpty);
				}
			}
		}
		updateSelectionCount();
	}

	/**
	 * Applies a bulk check or uncheck to each enabled tree, hiding the tree during the updates and
	 * showing it again afterwards. When checking with Same Type selected, only valid items whose
	 * model class equals the owner's class are checked; other valid items are unchecked and
	 * invalid items are left as they are. All other cases go to the per-viewer overload.
	 */
	private void checkAll(boolean state) {
		if (outlineViewer.getTree().isEnabled()) {
			outlineViewer.getTree().setVisible(false);

			TestonaTreeEditPart input = (TestonaTreeEditPart) outlineViewer.getInput();
			List<?> children = input.getChildren();

			// Only the direct children of the outline input are visited here.
			if (state && sameTypeRadio.getSelection()) {
				for (Object o : children) {
					if (!isValid(o))
						continue;
					boolean same = parent.getClass() == DiagramHelper.getModelElementByEditPart(o, TreeItem.class).getClass();
					outlineViewer.setChecked(o, same);
				}
			} else {
				checkAll(outlineViewer, state);
			}

			outlineViewer.getTree().setVisible(true);
		}

		if (testCaseTreeViewer.getTree().isEnabled()) {
			TestGroup input = (TestGroup) testCaseTreeViewer.getInput();
			testCaseTreeViewer.getTree().setVisible(false);

			if (state && sameTypeRadio.getSelection()) {
				// Unlike the outline branch, this walks every test descendant of the input, not
				// just its direct children.
				List<?> children = ModelHelper.getAllTestChildren(input);
				for (Object o : children) {
					if (!isValid(o))
						continue;
					boolean same = parent.getClass() == o.getClass();

					boolean oldExpand = testCaseTreeViewer.getExpandedState(o);
					// Ancestors of a matching item are expanded first, so every newly checked item
					// is visible; items already expanded, and non-matching ones, are not touched.
					if (!oldExpand && same) {
						for (TestItem t : ModelHelper.getTestPath((TestItem) o))
							testCaseTreeViewer.setExpandedState(t, true);
					}
					testCaseTreeViewer.setChecked(o, same);
				}
			} else {
				checkAll(testCaseTreeViewer, state);
			}

			testCaseTreeViewer.getTree().setVisible(true);
		}
		updateSelectionCount();
	}

	/**
	 * Sets every valid item to state and leaves invalid ones unchanged. With an edit-part input
	 * only the input's direct children are visited. With a TestItem input every test item of the
	 * owning Testona object is visited, and its path is expanded before it is checked.
	 */
	private void checkAll(CheckboxTreeViewer treeViewer, boolean state) {
		Object input = treeViewer.getInput();
		if (input instanceof TestonaTreeEditPart) {
			TestonaTreeEditPart treeEP = (TestonaTreeEditPart) input;
			List<?> list = treeEP.getChildren();
			for (Object object : list) {
				if (isValid(object))
					treeViewer.setChecked(object, state);
			}
		}

		else if (input instanceof TestItem) {
			TestItem testitem = (TestItem) input;
			for (TestItem test : ModelHelper.getTestItems(ModelHelper.getTestonaObject(testitem))) {
				if (isValid(test)) {
					for (TestItem t : ModelHelper.getTestPath(test))
						treeViewer.setExpandedState(t, true);
					treeViewer.setChecked(test, state);
				}
			}
		}
	}

	/**
	 * An element is invalid if it is the source owner itself or if its model class is FORBIDDEN in
	 * the source permissions. Elements of any other type always pass.
	 */
	public boolean isValid(Object element) {
		if (element instanceof TestonaTreeItemEditPart) {
			// prevent copying within the same Element
			if (parent == DiagramHelper.getModelElementByEditPart(element, TreeItem.class))
				return false;
			// prevent copying into a forbidden element
			TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) element;
			// Permissions are looked up by the concrete model class behind the edit part, not by
			// the edit part.
			if (permissions.getPermission(DiagramHelper.getModelElementByEditPart(ep, TreeItem.class).getClass()).equals(Permission.FORBIDDEN))
				return false;
		}

		else if (element instanceof TestItem) {
			// prevent copying within the same Element
			if (element == parent)
				return false;
			// prevent copying into a forbidden element
			if (permissions.getPermission(element.getClass()).equals(Permission.FORBIDDEN))
				return false;
		}
		return true;
	}

	/**
	 * Records the source tag and derives the owner, permissions, display name and tag-type key
	 * from it. It returns false when no owner can be found, and the dialog must not be opened
	 * then. Example: tag T inside wrapper W inside element E gives parent E, W's permissions and
	 * tagType W.getCustomType(), so targets are matched on the wrapper's custom type and not on
	 * T's own type.
	 */
	public boolean setSourceTag(Tag tag) {
		this.tag = tag;
		this.permissions = tag.getPermissions();
		this.parent = (GlobalSuperType) tag.eContainer();
		if (parent == null)
			return false;
		if (parent instanceof CustomTagWrapper) { // customTagWrapper fix
			this.parent = (GlobalSuperType) parent.eContainer();
			this.permissions = ((Tag)tag.eContainer()).getPermissions();
		}
		if (parent == null)
			return false;

		this.isTest = parent instanceof TestItem;
		// The name is made single-line because it is shown in a one-line text field.
		sourceElementName = parent.getName();
		sourceElementName = StringUtils.toSingleLine(sourceElementName);

		tagType = tag.getTagType();
		if (tag.eContainer() instanceof CustomTagWrapper) // customTagWrapper fix
			tagType = ((CustomTagWrapper)tag.eContainer()).getCustomType();

		return true;
	}

	/**
	 * Targets come only from enabled trees. Outline edit parts are mapped to their TreeItem, and
	 * test tree items are used as they are. For each target the tag of tagType is fetched, or
	 * created through the tag manager and attached if missing, unwrapped when it is a
	 * CustomTagWrapper, and then filled by unserializing the source tag's serialized form. Doing
	 * all writes in one RecordingCommand makes the copy a single editing-domain step.
	 */
	@Override
	protected void okPressed() {
		TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(parent);
		ModelHelper.executeEMFCommand(editingDomain, new RecordingCommand(editingDomain, "Copy Tag Content") {
			@Override
			protected void doExecute() {
				List<GlobalSuperType> targetElems = new ArrayList<>();
				if (outlineViewer.getTree().isEnabled()) {
					for (Object o : outlineViewer.getCheckedElements())
						targetElems.add(DiagramHelper.getModelElementByEditPart(o, TreeItem.class));
				}
				if (testCaseTreeViewer.getTree().isEnabled()) {
					targetElems.addAll((List<GlobalSuperType>) (List<?>) Arrays.asList(testCaseTreeViewer.getCheckedElements()));
				}

				for (GlobalSuperType target : targetElems) {
					Tag targetTag = target.getTagByType(tagType);
					if (targetTag == null) {
						targetTag = ModelHelper.getTestonaObject(tag).getTagManager().getNewTagForName(tagType);
						target.addTag(targetTag);
					}

					// customTagWrapper fix
					if (targetTag instanceof CustomTagWrapper) {
						targetTag = ((CustomTagWrapper)targetTag).getDataTag();
					}

					targetTag.unserialize(tag.serialize());
				}
			}
		});
		// The dialog closes only after the command has been run.
		super.okPressed();
	}
}
