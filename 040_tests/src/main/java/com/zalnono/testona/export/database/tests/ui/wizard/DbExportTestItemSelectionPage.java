/*
 * Shows the active editor's test element tree as a checkbox tree and lets the user pick the items
 * to export. The tree starts fully expanded and checked. Checking or unchecking a node applies the
 * same state to its whole subtree. Two buttons check or clear every node. Page completeness
 * follows whether anything is checked.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.testcasetree.TestCaseLabelProvider;
import com.zalnono.testona.providers.TestCaseTreeContentProvider;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class DbExportTestItemSelectionPage extends WizardPage {
	
	/**
	 * Set in createControl, so it is null until the page control has been built.
	 */
	public CheckboxTreeViewer treeViewer;
	List<TestElement> exportElements = new ArrayList<>();
	
	protected DbExportTestItemSelectionPage() {
		super("Test item selection", "Test item selection", null);
		setDescription("Select test items for exportation.");
	}

	
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		// Two columns let the two buttons sit side by side below the tree composite, which spans
		// both columns.
		container.setLayout(new GridLayout(2, false));
		
		Composite composite = new Composite(container, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);
		
		GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData1.horizontalSpan = 2;
		composite.setLayoutData(gridData1);
		
		// The tree input is the root test element of the object open in the active Testona editor.
		ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
		TestonaObject testonaObject = activeEditor.getTestonaObject();
		
		treeViewer = new CheckboxTreeViewer(composite);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		// A small width hint stops long labels from widening the wizard, while the fill and grab
		// flags still stretch the tree to the space it has.
		gridData.widthHint = 10;
		gridData.heightHint = 300;
		
	    treeViewer.getTree().setLayoutData(gridData);
	    treeViewer.setUseHashlookup(true);

	    treeViewer.setContentProvider(new TestCaseTreeContentProvider());
	    treeViewer.setLabelProvider(new TestCaseLabelProvider());
		treeViewer.setInput(testonaObject.getTestElement());
		treeViewer.expandAll();
		// Every item starts checked, which is why the page is marked complete at the end.
		treeViewer.setAllChecked(true);
		
		// The listener reacts only to user clicks, and setAllChecked does not trigger it, so the
		// two buttons set completeness themselves.
		treeViewer.addCheckStateListener(createSelectionChangedListener(treeViewer));
		
		Button btnSelectAll = new Button(container, SWT.NONE);
		btnSelectAll.setBounds(0, 0, 75, 25);
		btnSelectAll.setText("Select all");
		btnSelectAll.addListener(SWT.Selection, e -> selectAllItems(treeViewer));
		
		Button btnDeselectAll = new Button(container, SWT.NONE);
		btnDeselectAll.setBounds(0, 0, 75, 25);
		btnDeselectAll.setText("Deselect all");
		btnDeselectAll.addListener(SWT.Selection, e -> deselectAllItems(treeViewer));
		
		setPageComplete(true);
	}

	/**
	 * Nothing is left checked, so the page cannot complete. The null return is ignored by the
	 * button lambda.
	 */
	private Object deselectAllItems(CheckboxTreeViewer treeViewer) {
		treeViewer.setAllChecked(false);
		setPageComplete(false);
		return null;
	}


	private Object selectAllItems(CheckboxTreeViewer treeViewer) {
		treeViewer.setAllChecked(true);
		setPageComplete(true);
		return null;
	}


	private ICheckStateListener createSelectionChangedListener(final CheckboxTreeViewer treeViewer) {
	    ICheckStateListener iCheckStateListener = new ICheckStateListener() {

	      @Override
	      public void checkStateChanged(CheckStateChangedEvent event) {
	          // Parents keep their own state. Only descendants follow the clicked node.
	          treeViewer.setSubtreeChecked(event.getElement(), event.getChecked());
	          // For example, unchecking the root clears every node, the checked count becomes 0,
	          // and the page becomes incomplete.
	          setPageComplete(treeViewer.getCheckedElements().length > 0);
	      }
	    };

	    return iCheckStateListener;
	  }
}
