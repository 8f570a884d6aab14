/*
 * Shows a modeless, resizable title-area dialog whose body is a VariantDialogContent bound to the
 * active manager from VariantsManagersManager. JFace first builds the shell through configureShell
 * and getInitialSize. It then runs createContents, whose super call creates the dialog area and
 * button bar before the title, message and image are set. The button bar gets a hand-built OK
 * button, which is the shell's default and reports OK_ID to buttonPressed, plus a standard Cancel
 * button. close clears the message before the normal close.
 */
package com.zalnono.testona.variants.gui.dialog;

import com.zalnono.testona.variants.Activator;
import com.zalnono.testona.variants.util.VariantsManagersManager;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class VariantDialog extends TitleAreaDialog {
	private String windowTitle;

	/**
	 * Constructor.
	 * 
	 * @shell the Shell on which this dialog should be displayed
	 */
	public VariantDialog(Shell shell, String windowTitle) {
		super(shell);

		// MODELESS lets the user keep working in the editor while the dialog is open, and RESIZE
		// with the minimum from configureShell lets it grow but not shrink below 550x450.
		setShellStyle(SWT.CLOSE | SWT.MODELESS | SWT.TITLE
				| SWT.RESIZE);

		this.windowTitle = windowTitle;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
		// Equals the minimum size set in configureShell, so the dialog opens at its smallest
		// allowed size.
		return new Point(550, 450);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.TrayDialog#configureShell(org.eclipse.swt.widgets
	 * .Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		// set dialog size
		newShell.setMinimumSize(550, 450);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.TitleAreaDialog#createContents(org.eclipse.
	 * swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		// The super call builds the title area, dialog area and button bar; setTitle and
		// setMessage come after it because they write into the title area controls it creates.
		Control contents = super.createContents(parent);

		// set the window title
		parent.getShell().setText(windowTitle);
		// set the title
		setTitle("Variants Management");
		// set the messages
		setMessage("Create or modify different variants of the classification tree.",
				IMessageProvider.NONE);

		// set the image
		setTitleImage(Activator.getDefault().getImageRegistry().get("wizard"));

		return contents;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// The content registers its own listener with the manager and removes it on dispose, so
		// the dialog needs no reference to it.
		new VariantDialogContent(composite, VariantsManagersManager
				.getInstance().getActiveManager());

		return composite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {

		// Always true, so the OK button is always made the shell default and Enter triggers it.
		final boolean defaultButton = true;

		// count buttons
		((GridLayout) parent.getLayout()).numColumns++;

		final Button okButton = new Button(parent, SWT.PUSH);
		okButton.setText(IDialogConstants.OK_LABEL);
		okButton.setFont(JFaceResources.getDialogFont());
		// The listener reads this Integer back and passes it to buttonPressed, which for OK_ID
		// runs okPressed.
		okButton.setData(Integer.valueOf(IDialogConstants.OK_ID));

		okButton.addSelectionListener(new OkButtonSelectionListener());

		if (defaultButton) {
			Shell shell = parent.getShell();
			if (shell != null) {
				shell.setDefaultButton(okButton);
			}
		}

		// Gives OK the standard dialog button width, as createButton does for Cancel.
		setButtonLayoutData(okButton);

		okButton.setEnabled(true);

		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);

	}

	/**
	 * The {@link SelectionAdapter} of the OK button.
	 */
	private final class OkButtonSelectionListener extends SelectionAdapter {
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		public void widgetSelected(SelectionEvent event) {
			// Forwards the id stored as widget data, so this listener only works on buttons whose
			// data is an Integer.
			buttonPressed(((Integer) event.widget.getData()).intValue());
		}
	}

	@Override
	public boolean close() {
		// Clears the title-area message while its widgets still exist; super.close disposes them.
		setMessage("");
		return super.close();
	}
}
