/*
 * Adds a remembered "Connect to Root" checkbox to the inherited options group and hides the
 * inherited import-formats button. super.createControl must run first, because it builds the group
 * and the button used here.
 */
package com.zalnono.testona.imports.idmm.ui.wizard;

import com.zalnono.testona.imports.idmm.Activator;
import com.zalnono.testona.imports.tree.TreeImportWizardPage;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class InterfaceModelFilePage extends TreeImportWizardPage {
	private static final String PAGE_TITLE = "Select";
	private static final String LAST_CONNECT_TO_ROOT = "ConnectWithRoot";
	
	/**
	 * Exists only after createControl has run; connectToRoot reads it directly.
	 */
	Button btnConnectToRoot;

	public InterfaceModelFilePage() {
		this(PAGE_TITLE);
	}

	public InterfaceModelFilePage(String pageTitle) {
		super(pageTitle);
	}
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		
		btnConnectToRoot = new Button(grpOptions, SWT.CHECK);
		btnConnectToRoot.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Saved on every toggle, so the next wizard starts from the last choice.
				Activator.getDefault().getDialogSettings().put(LAST_CONNECT_TO_ROOT, ((Button)e.getSource()).getSelection());
			}
		});
		btnConnectToRoot.setText("Connect to Root");
		boolean lastConnectToRoot;
		// The null check tells an absent key apart from a stored false, so the first run defaults
		// to checked.
		if(dialogSettings.get(LAST_CONNECT_TO_ROOT) != null) {
			lastConnectToRoot = dialogSettings.getBoolean(LAST_CONNECT_TO_ROOT);
		} else {
			lastConnectToRoot = true; // Default Value
		}
		btnConnectToRoot.setSelection(lastConnectToRoot);
		
		btnImportFormats.setVisible(false);
		// Excluding the button from the layout as well as hiding it stops the grid from leaving an
		// empty cell.
		btnImportFormats.setLayoutData(GridDataFactory.swtDefaults().exclude(true).create());
	}
	
	protected boolean connectToRoot() {
		return btnConnectToRoot.getSelection();
	}
}
