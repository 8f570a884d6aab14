/*
 * Shows the nodes parsed from the source file as a checkbox tree so the user can choose which
 * branches to import. Each time the page becomes visible it asks the TreeImportWizard for root
 * nodes, reports a parse error and disables the tree if there are none, and otherwise loads them
 * with their subtrees checked. The check state is kept on the TreeItemNode objects: the state
 * provider reads isSelected and the listener writes setSelected. The page is complete whenever at
 * least one element is checked.
 */
package com.zalnono.testona.imports.tree;

import com.zalnono.shared.logging.Logger;

import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * Importer wizard page, in which the select the branch to import.
 */
public class TreeSelectionPage extends WizardPage {

	private final static String HELP_RESOURCE = "/com.zalnono.testona.help.english/";
	private static final String CANT_PARSE = "Can't parse input.";

	private CheckboxTreeViewer treeViewer;

	/** Provide content for the label providing for the {@link #treeViewer} */
	private static class TreeContentProvider implements ITreeContentProvider {
		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof List<?>) {
				return ((List<?>) inputElement).toArray();
			}
			return new Object[0];
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			return ((TreeItemNode) parentElement).getChildren().toArray();
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			if (((TreeItemNode) element).getChildren().size() > 0) {
				return true;
			}
			return false;
		}
	}

	/** Provide labels for the label providing for the {@link #treeViewer} */
	private static class TreeLabelProvider implements ILabelProvider {
		@Override
		public void addListener(ILabelProviderListener listener) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
		}

		@Override
		public Image getImage(Object element) {
			return null;
		}

		@Override
		public String getText(Object element) {
			return ((TreeItemNode) element).getName();
		}
	}

	/** Determination of the selected child nodes */
	private static class CheckStateProvider implements ICheckStateProvider {
		@Override
		public boolean isGrayed(Object element) {
			return false;
		}

		@Override
		public boolean isChecked(final Object element) {
			return ((TreeItemNode) element).isSelected();
		}
	}

	public TreeSelectionPage() {
		super("");

		setTitle("Select branches to import.");
	}

	/**
	 * Load online help
	 */
	public void performHelp() {
		if (HELP_RESOURCE != null && !HELP_RESOURCE.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
		}
	}

	@Override
	public void createControl(Composite parent) {

		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Group grpSelect = new Group(container, SWT.NONE);
		grpSelect.setLayout(new GridLayout(1, false));
		grpSelect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpSelect.setText("Select Branches");

		treeViewer = new CheckboxTreeViewer(grpSelect, SWT.BORDER);
		Tree tree = treeViewer.getTree();
		GridData gdTree = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gdTree.widthHint = 308;
		tree.setLayoutData(gdTree);
		treeViewer.setContentProvider(new TreeContentProvider());
		treeViewer.setLabelProvider(new TreeLabelProvider());

		treeViewer.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Stores the new state on the clicked node, then mirrors it over the viewer's
				// boxes for the whole subtree, so checking or unchecking a branch applies to all
				// its children in the view.
				if (event.getChecked()) {
					((TreeItemNode) event.getElement()).setSelected(true);
					treeViewer.setSubtreeChecked(event.getElement(), true);
				}
				if (!event.getChecked()) {
					((TreeItemNode) event.getElement()).setSelected(false);
					treeViewer.setSubtreeChecked(event.getElement(), false);
				}
				setPageComplete(validatePage());
			}
		});
		treeViewer.setCheckStateProvider(new CheckStateProvider());
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {

			// The tree is loaded only when the page belongs to a TreeImportWizard; in any other
			// wizard only validation runs.
			if (getWizard() instanceof TreeImportWizard) {
				TreeImportWizard wizard = (TreeImportWizard) getWizard();

				List<TreeItemNode> rootNodes = null;
				String errorMessage = null;
				try {
					rootNodes = wizard.getTreeRootNodes();
				} catch (ITreeParser.ParserException e) {
					Logger.error(e);
					errorMessage = e.getMessage();
				}
				// A null and an empty result are both treated as a failed parse; the parser's
				// message, if any, is appended, e.g. "Can't parse input. " followed by that text.
				if (rootNodes == null || rootNodes.isEmpty()) {
					if (errorMessage == null) {
						setErrorMessage(CANT_PARSE);
					} else {
						setErrorMessage(CANT_PARSE + " " + errorMessage);
					}
					treeViewer.getTree().setEnabled(false);
				} else {
					setErrorMessage(null);
					treeViewer.getTree().setEnabled(true);
					treeViewer.setInput(rootNodes);
					// Opens the first three levels so the top branches are visible without manual
					// expansion.
					treeViewer.expandToLevel(3);
					treeViewer.setSubtreeChecked(rootNodes, true);
				}
			}

			setPageComplete(validatePage());
		}
	}

	/**
	 * Completion needs at least one checked element in the viewer; the tree may still be null
	 * before createControl has run.
	 */
	private boolean validatePage() {
		if (treeViewer != null && treeViewer.getCheckedElements() != null
		    && treeViewer.getCheckedElements().length > 0) {
			return true;
		}
		return false;
	}
}
