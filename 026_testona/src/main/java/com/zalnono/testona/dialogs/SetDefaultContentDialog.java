package com.zalnono.testona.dialogs;

import com.zalnono.testona.customtagwrapper.CustomTagWrapper;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog used for setting the default content of a custom tag.
 *
 */

public class SetDefaultContentDialog extends TitleAreaDialog {
	CustomTagWrapper tag;
	private Text text;
	String defaultContent;
	/**
	 * Creates a {@link SetDefaultContentDialog}.
	 *
	 * @param parentShell
	 *            The parent shell.
	 * @param tag
	 *            The custom tag.
	 * @param defaultContent
	 *            The initial default content.
	 */
	public SetDefaultContentDialog(Shell parentShell, 
			                       CustomTagWrapper tag,
			                       String defaultContent) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		setHelpAvailable(false);
		this.tag = tag;
		// Kept as the result until OK is pressed, so after a cancel getDefaultContent returns this
		// initial value.
		this.defaultContent = defaultContent;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setMessage("Please set default content: ");
		setTitle("Set Default Content");

		Composite area = (Composite) super.createDialogArea(parent);
		
		text = new Text(area, SWT.WRAP);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		text.setText(defaultContent);
		return area;
	}
    
	public String getDefaultContent() {
		return defaultContent;
	}
	
	@Override
	protected void okPressed() {
		// Read before super.okPressed closes the dialog and disposes the text field.
		defaultContent = text.getText();
		getParentShell().setFocus();
		super.okPressed();
	}

}
