package com.zalnono.testona.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used creating new custom tags for test items. Allows to chose a tag type from a list of
 * tag names.
 *
 */

public class NewCustomTagDialog extends TitleAreaDialog {

	private final List<String> tagNames;
	private Combo typeCombo;
	/**
	 * Set only in okPressed and 0 until then. Because of that, callers need the return code of
	 * open() to tell a cancel from a choice of the first entry.
	 */
	private int selectedIndex;

	/**
	 * Creates a {@link NewCustomTagDialog}.
	 *
	 * @param parentShell
	 *            The parent shell.
	 * @param tagNames
	 *            Names of the custom tags that the user can choose from.
	 */
	public NewCustomTagDialog(Shell parentShell, List<String> tagNames) {
		super(parentShell);
		// Goes through the override below, so RESIZE and MAX are added to this style.
		setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setHelpAvailable(false);
		this.tagNames = tagNames;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage("Please choose a tag type");
		setTitle("Create new custom tag");

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label typeLabel = new Label(container, SWT.NONE);
		typeLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
		typeLabel.setText("Type: ");

		typeCombo = new Combo(container, SWT.READ_ONLY);
		typeCombo.setItems(tagNames.toArray(new String[tagNames.size()]));
		// Preselects the first name. With an empty list nothing is selected, and getSelectionIndex
		// returns -1.
		typeCombo.select(0);
		typeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Point getInitialSize() {
		// Given in dialog units, so the initial size scales with the dialog font.
		return new Point(convertHorizontalDLUsToPixels(300), convertVerticalDLUsToPixels(100));
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed closes the dialog and disposes the combo.
		selectedIndex = typeCombo.getSelectionIndex();
		getParentShell().setFocus();
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		getParentShell().setFocus();
		super.cancelPressed();
	}

	/**
	 * Returns the index of the tag selected by the user.
	 *
	 * @return The index of the tag name selected by the user.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	protected void setShellStyle(int newShellStyle) {
		// Every style set on this dialog, including the one from the constructor, gets RESIZE and
		// MAX added.
		super.setShellStyle(newShellStyle | SWT.RESIZE | SWT.MAX);
	}

}
