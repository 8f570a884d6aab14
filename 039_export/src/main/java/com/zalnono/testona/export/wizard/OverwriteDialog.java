/*
 * Shows a dialog listing the files an export would overwrite, all of them checked at first, so the
 * user can untick the ones to keep. Callers add names with addFile before opening it and use
 * needToAsk to skip it when the list is empty. After it closes they read the result through
 * getSelectedFiles or isAllFilesSelect.
 */
package com.zalnono.testona.export.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class OverwriteDialog extends Dialog {
	/**
	 * Filled by addFile; only names added before createDialogArea runs appear in the table.
	 */
	private ArrayList<String> fileList = new ArrayList<String>();
	private CheckboxTableViewer checkboxTableViewer;
	private Table table;
	private List<String> checkedElements;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public OverwriteDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Overwrite Selected Files?");
	}

	@Override
	public boolean close() {
		// The checked names are copied before super.close disposes the widgets, because the viewer
		// can't be queried after that; getSelectedFiles returns null until close has run.
		checkedElements = new ArrayList<String>();
		for (Object o : checkboxTableViewer.getCheckedElements()) {
			checkedElements.add((String) o);
		}
		return super.close();
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialog = (Composite) super.createDialogArea(parent);
		dialog.setLayout(new GridLayout(1, false));

		Group grpFilesToOverwrite = new Group(dialog, SWT.NONE);
		grpFilesToOverwrite.setLayout(new GridLayout(1, false));
		grpFilesToOverwrite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		grpFilesToOverwrite.setText("Files to overwrite");

		checkboxTableViewer = CheckboxTableViewer.newCheckList(grpFilesToOverwrite, SWT.BORDER | SWT.FULL_SELECTION);
		table = checkboxTableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		checkboxTableViewer.add(fileList.toArray());
		checkboxTableViewer.setAllChecked(true);
		return dialog;
	}

	public void addFile(String f) {
		fileList.add(f);
	}

	public boolean needToAsk() {
		return !fileList.isEmpty();
	}

	public boolean isAllFilesSelect() {
		// Compares counts only: 3 files listed and 3 checked gives true, 3 listed and 2 checked
		// gives false. It must be called after close.
		if (fileList.size() == this.getSelectedFiles().size()) {
			return true;
		}
		return false;
	}

	public List<String> getSelectedFiles() {
		return checkedElements;
	}

}
