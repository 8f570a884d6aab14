/*
 * Opens a modeless, resizable title-area dialog for editing which elements belong to one variant.
 * Its body is a VariantEditorDialogContent built from the given manager and the variant name to
 * preselect. createContents lets the superclass build the dialog area first, then sets the window
 * title, heading, message and image.
 */
package com.zalnono.testona.variants.gui.dialog;

import com.zalnono.testona.variants.Activator;
import com.zalnono.testona.variants.util.VariantsManager;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class VariantEditorDialog extends TitleAreaDialog {
	private String windowTitle;
	private String selectedVariant;
	private final VariantsManager manager;

	/**
	 * Constructor.
	 * 
	 * @shell the Shell on which this dialog should be displayed
	 */
	public VariantEditorDialog(final VariantsManager manager, Shell shell, String selectedVariant) {
		super(shell);

		this.manager = manager;

		setShellStyle(SWT.CLOSE | SWT.MODELESS | SWT.TITLE | SWT.RESIZE);

		this.windowTitle = "Modify Variant Elements";
		this.selectedVariant = selectedVariant;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// The name is passed as given; the content falls back to its placeholder entry when no
		// combo item equals it.
		new VariantEditorDialogContent(manager, composite, selectedVariant);

		return composite;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// set the window title
		parent.getShell().setText(windowTitle);
		// set the title
		setTitle("Variants Management");
		// set the messages
		setMessage("Modify variant elements.", IMessageProvider.NONE);
		// set the image
		setTitleImage(Activator.getDefault().getImageRegistry().get("wizard"));
		return contents;
	}

	@Override
	protected void configureShell(Shell newShell) {
		// The minimum is 300x450; getInitialSize is not overridden, so the opening size is
		// computed from the contents.
		super.configureShell(newShell);
		// set dialog size
		newShell.setMinimumSize(300, 450);
	}

	@Override
	public boolean close() {
		setMessage("");
		return super.close();
	}
}
