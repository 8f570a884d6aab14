/*
 * Dialog that creates one connection setting: the user picks a connector, types a name, fills the
 * connector's parameter form and can test it. The connector combo lists only non-internal
 * connectors, and changing it rebuilds the FormBuilder form in the same container. On close, the
 * typed name and the form values are copied into settingId and data, which the caller reads
 * through getSettingId and getValues after open returns. createContents loads the connectors only
 * after the base dialog has built the area and buttons, since updating the form and the OK state
 * needs both.
 */
package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ConnectorManager;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.database.ui.messages.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateConnectionSettingDialog extends TitleAreaDialog {
	
	/**
	 * Button id distinct from the standard OK (0) and Cancel (1) ids, so buttonPressed can run a
	 * test without closing the dialog.
	 */
	private static final int TEST_ID = 2;
	/**
	 * Parallel to the combo items: combo index i maps to connectorIds.get(i).
	 */
	private final List<String> connectorIds = new ArrayList<>();
	private String settingId;
	private Combo connectorCombo;
	private FormBuilder formBuilder;
	private Text settingIdText;
	/**
	 * Set by the caller before open and overwritten in close whenever a form exists.
	 */
	private Map<String, String> data;
	private Composite container;
	private final ConnectionSettings settings;
	private final int options;
	private Label lblSystem;

	public CreateConnectionSettingDialog(Shell parentShell, String settingId, ConnectionSettings settings, int options) {
		super(parentShell);
		this.settingId = settingId;
		this.settings = settings;
		this.options = options;
	}
	
	@Override
	public void create() {
		super.create();
		getShell().setText(Messages.createConnectionSettingDialogTitle);
		setTitle(Messages.createConnectionSettingDialogTitle);
		setMessage(Messages.createConnectionSettingDialogDescription);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.createConnectionSettingDialogPagename);
	}
	
	@Override
	public boolean close() {
		if(formBuilder == null)
			return super.close();
		
		settingId = settingIdText.getText();
		data = formBuilder.serialize();
		return super.close();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite rootComp = (Composite) super.createDialogArea(parent);
		container = new Composite(rootComp, SWT.NONE);
		// Fixed 500-pixel width hint keeps the dialog from being sized only by its widest field.
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		layoutData.widthHint = 500;
		container.setLayoutData(layoutData);
		// Three columns: each label takes one and its control spans two, matching how the form
		// builder adds its rows below.
		GridLayout layout = new GridLayout(3, false);
		container.setLayout(layout);
		
		lblSystem = new Label(container, SWT.NONE);
		lblSystem.setText(Messages.createConnectionSettingDialogConnectorLabel);
		
		connectorCombo = new Combo(container, SWT.READ_ONLY);
		connectorCombo.addListener(SWT.Selection, new ConnectorChangedListener());
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalSpan = 2;
		connectorCombo.setLayoutData(layoutData);
		
		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.createConnectionSettingDialogNameLabel);
		
		settingIdText = new Text(container, SWT.BORDER);
		settingIdText.setText(settingId);
		settingIdText.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Disables OK while the name is blank or whitespace-only.
				getButton(OK).setEnabled(settingIdText.getText().trim().length()>0);
			}
			
			@Override
			public void keyPressed(KeyEvent e) {}
		});
		layoutData = new GridData();
		layoutData.horizontalAlignment = SWT.FILL;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalSpan = 2;
		settingIdText.setLayoutData(layoutData);
		return rootComp;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Created before the base buttons so Test appears first in the button bar.
		createButton(parent, TEST_ID, Messages.createConnectionSettingDialogTestButton, true);
		super.createButtonsForButtonBar(parent);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if(buttonId == TEST_ID) {
			testConfig();
		} else {
			super.buttonPressed(buttonId);
		}
	}
	
	@Override
	protected Control createContents(Composite parent) {
		// Connectors are loaded only after the base class has created the combo and the OK button
		// that updateButtonState needs.
		Control control = super.createContents(parent);
		loadConnectors();
		return control;
	}

	private void testConfig() {
		if(formBuilder == null)
			return;
		
		Map<String, String> paramValues = formBuilder.serialize();
		settings.testConfig(paramValues, getShell());
		formBuilder.deserialize(paramValues);
	}
	
	public void setData(Map<String, String> data) {
		this.data = data;
	}
	
	public String getSettingId() {
		return settingId;
	}
	
	private void loadConnectors() {
		// Clears the id list first so that combo indexes and connectorIds stay aligned.
		connectorIds.clear();
		List<String> connectorNames = new ArrayList<String>();
		
		ConnectorManager connectorMgr = ConnectionManager.INSTANCE.getConnectorManager();
		List<IConnectorFactory> connFactories = connectorMgr.getConnectors();
		for(IConnectorFactory connFactory : connFactories) {
			if(connectorMgr.isInternal(connFactory.getId()))
				continue;
			
			connectorNames.add(connFactory.getName());
			connectorIds.add(connFactory.getId());
		}
		connectorCombo.setItems(connectorNames.toArray(new String[connectorNames.size()]));
		// With a single connector, for example, the combo is disabled but that connector is
		// preselected by selectConnector(0); with none, nothing gets selected, no form is built
		// and OK is disabled.
		connectorCombo.setEnabled(connectorNames.size() > 1);

		selectConnector(0);
	}
	
	private void selectConnector(int index) {
		connectorCombo.select(index);
		updateUi();
	}
	
	private String getSelectedConnectorId() {
		int index = connectorCombo.getSelectionIndex();
		if(index<0)
			return null;
		return connectorIds.get(index);
	}
	
	private void updateUi() {
		updateForm();
		updateButtonState();
		// Resizes the shell to fit the form just built for the new connector.
		getShell().pack();
	}
	
	private void updateButtonState() {
		// Null before the button bar exists, so the OK state is left alone then.
		Button okButton = getButton(OK);
		if(okButton == null)
			return;
		okButton.setEnabled(getSelectedConnectorId() != null);
	}
	
	private void updateForm() {
		// Disposes the previous connector's form widgets before a new form is added to the same
		// container.
		unloadForm();
		String connectorId = getSelectedConnectorId();
		if(connectorId == null)
			return;
		
		IConnectorFactory connFactory = ConnectionManager.INSTANCE.getConnectorManager().getConnector(connectorId);
		if(connFactory != null) {
			// FLAG_REQUIRED is always added for forms in this dialog.
			int formBuilderOptions = FormBuilder.FLAG_REQUIRED | options;
			
			formBuilder = new FormBuilder(formBuilderOptions);
			formBuilder.init(container, connFactory.getParams(), connectorId);
			container.layout(true, true);
		}
	}
	
	private void unloadForm() {
		if(formBuilder == null)
			return;
		formBuilder.dispose();
	}
	
	private class ConnectorChangedListener implements Listener {
		
		@Override
		public void handleEvent(Event event) {
			updateUi();
		}
	}

	public Map<String, String> getValues() {
		return data;
	}
}
