package com.zalnono.testona.imports.cta;

import com.zalnono.testona.imports.mindmap.Activator;
import com.zalnono.testona.imports.tree.TreeImportWizardPage;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Page to query the configuration prior to an import
 */
public class CtaImportPage extends TreeImportWizardPage {

	// The name of the active page
	private static final String PAGE_TITLE = "Select";

	private static final String LAST_CONNECT_TO_ROOT = "ConnectWithRoot";
	
	protected static final String CTA = "CTA";

	// The extension for cta files
	private static final String CTA_EXTENSION = ".cta";

	Button btnConnectToRoot;

	/**
	 * Creates a new page with the title PAGE_TITLE
	 */
	public CtaImportPage() {
		super(PAGE_TITLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#createControl(org.eclipse.swt
	 * .widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		// grpOptions and btnImportFormats are used only after super.createControl, which is
		// expected to have created them.
		super.createControl(parent);

		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();

		btnImportFormats.setText("Import Style (e.g. Font, Colors, Folding)");

		btnConnectToRoot = new Button(grpOptions, SWT.CHECK);
		// Each toggle is written to the dialog settings at once, so the next import starts with
		// the last choice even if this wizard is cancelled.
		btnConnectToRoot.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Activator.getDefault().getDialogSettings().put(LAST_CONNECT_TO_ROOT, ((Button) e.getSource()).getSelection());
			}
		});
		btnConnectToRoot.setText("Connect to Root");

		// When no value is stored, the checkbox starts checked. Once a value is stored, it is used
		// instead.
		boolean lastConnectToRoot = true;
		// defaults to true if no setting has been stored yet
		if (dialogSettings.get(LAST_CONNECT_TO_ROOT) != null) {
			lastConnectToRoot = dialogSettings.getBoolean(LAST_CONNECT_TO_ROOT);
		}
		btnConnectToRoot.setSelection(lastConnectToRoot);
	}

	@Override
	protected List<FileDescriptor> getImportFormats() {
		FileDescriptor fd = new FileDescriptor("CTA (*.cta)", "*.cta");
		return Collections.singletonList(fd);
	}

	@Override
	protected String getImportType() {
		return CTA;
	}

	/**
	 * Indicates if the imported classifications should be connected to a root Node or not
	 * 
	 * @return true if the connection was set by the user via the checkbox
	 */
	protected boolean connectToRoot() {
		// Reads the widget directly, so this is valid only while the page's controls exist.
		return btnConnectToRoot.getSelection();
	}

	/**
	 * Checks if the given file name ends with the cta extension
	 * 
	 * @param fileName
	 *            the file name with the extension
	 * @return true if the given file ends with the cta extension
	 */
	protected boolean checkExtension(String fileName) {
		// The check is case-sensitive, so "model.CTA" returns false.
		return fileName.endsWith(CTA_EXTENSION);
	}
}
