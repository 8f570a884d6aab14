/*
 * Shows the stored connection settings in a list and lets the user add, rename, remove and test
 * them through buttons, a context menu and the F2, Delete and Insert keys. Settings come from a
 * PreferenceSource and are held in one ConnectionSettings object that every handler shares.
 * Selecting an entry builds a FormBuilder form for that entry's connector parameters under the
 * list. Before the form is replaced or the page is saved, its values are written back into the
 * settings under formSettingId. Apply and OK then save the whole settings object through the
 * PreferenceSource.
 */
package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.database.manager.Param;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.provider.ConnectorContentProvider;
import com.zalnono.shared.ui.utils.SelectionUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ConnectionsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	private static final String DEFAULT_SETTING_ID = "New Configuration";
	private static final int DEFAULT_OPTIONS = 4;
	private final PreferenceSource prefSource;
	/**
	 * Option bits passed to every FormBuilder and CreateConnectionSettingDialog this page creates;
	 * loadForm adds READ_ONLY to them for read-only settings.
	 */
	private final int options;
	
	/**
	 * Working copy that all list actions edit; it reaches the PreferenceSource only in serialize,
	 * and deserialize replaces it entirely.
	 */
	private ConnectionSettings settings;
	
	private ListViewer connList;
	private Button addButton;
	private Button renameButton;
	private Button removeButton;
	private Button testButton;
	
	/**
	 * Form for the currently selected setting, or null when nothing is selected or the setting's
	 * connector could not be resolved.
	 */
	private FormBuilder formProvider;
	private MenuItem menuItemRename;
	private MenuItem menuItemRemove;
	private Composite rootComp;
	/**
	 * Id the open form was built for; saveFormProviderValues writes here rather than to the
	 * current selection, because the selection has already moved by the time onSelectionChanged
	 * saves.
	 */
	private String formSettingId;
	
	public ConnectionsPreferencePage() {
		this(PreferenceSourceProvider.INSTANCE.getPreferenceSource());
	}
	
	public ConnectionsPreferencePage(PreferenceSource prefSource) {
		this(prefSource, DEFAULT_OPTIONS);
	}
	
	public ConnectionsPreferencePage(int options) {
		this(PreferenceSourceProvider.INSTANCE.getPreferenceSource(), options);
	}

	public ConnectionsPreferencePage(PreferenceSource prefSource, int options) {
		this.prefSource = prefSource;
		// In development mode all form options are cleared
		Map<String, String> env = System.getenv();
		// Only the presence of the variable is checked, so any value, even an empty one, selects
		// the zero options.
		if(!env.containsKey("MERAN_DEVEL_MODE")) {
			this.options = options;
		} else {
			this.options = 0;
		}
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Listener renameListener = new RenameConfigListener();
		Listener addListener = new AddConfigListener();
		Listener removeListener = new RemoveConfigListener();
		Listener testListener = new TestConfigListener(); 


		GridLayout gridLayout = new GridLayout(3, false);
	    rootComp = new Composite(parent, SWT.NONE);
	    rootComp.setLayout(gridLayout);
	        
	    connList = new ListViewer(rootComp, SWT.SINGLE | SWT.BORDER);
	    connList.setContentProvider(new ConnectorContentProvider());
	    connList.getList().addListener(SWT.Selection, new SelectConfigListener());
	    // A double-click (default selection) on an entry starts a rename.
	    connList.getList().addListener(SWT.DefaultSelection, renameListener);
	    connList.getList().addKeyListener(new ConfigKeyListener());
	    GridData gridData = new GridData();
	    gridData.verticalSpan = 4;
	    gridData.horizontalSpan = 2;
	    gridData.horizontalAlignment = GridData.FILL;
	    gridData.verticalAlignment = GridData.FILL;
	    gridData.grabExcessVerticalSpace = true;
	    gridData.grabExcessHorizontalSpace = true;
	    gridData.minimumHeight = 50;
	    connList.getList().setLayoutData(gridData);
	    
	    // Context menu with the same add, rename and remove actions; MenuShowListener enables
	    // rename and remove each time it opens.
	    Menu menu = new Menu(connList.getList());
	    MenuItem menuItemAdd = new MenuItem(menu, SWT.PUSH);
	    menuItemAdd.setText(Messages.connectionsPreferencePageAddMenu);
	    menuItemAdd.setAccelerator(SWT.INSERT);
	    menuItemAdd.addListener(SWT.Selection, addListener);
	    menuItemRename = new MenuItem(menu, SWT.PUSH);
	    menuItemRename.setText(Messages.connectionsPreferencePageRenameMenu);
	    menuItemRename.setAccelerator(SWT.F2);
	    menuItemRename.addListener(SWT.Selection, renameListener);
	    menuItemRemove = new MenuItem(menu, SWT.PUSH);
	    menuItemRemove.setText(Messages.connectionsPreferencePageRemoveMenu);
	    menuItemRemove.setAccelerator(SWT.DEL);
	    menuItemRemove.addListener(SWT.Selection, removeListener);

	    menu.addListener(SWT.Show, new MenuShowListener());
	    connList.getList().setMenu(menu);
	    
	    addButton = new Button(rootComp, SWT.PUSH);
	    addButton.setText(Messages.connectionsPreferencePageAddButton);
	    addButton.addListener(SWT.Selection, addListener);
	    gridData = new GridData();
	    gridData.horizontalAlignment = GridData.FILL;
	    addButton.setLayoutData(gridData);
	    
	    renameButton = new Button(rootComp, SWT.PUSH);
	    renameButton.setText(Messages.connectionsPreferencePageRenameButton);
	    renameButton.addListener(SWT.Selection, renameListener);
	    gridData = new GridData();
	    gridData.horizontalAlignment = GridData.FILL;
	    renameButton.setLayoutData(gridData);
	    
	    removeButton = new Button(rootComp, SWT.PUSH);
	    removeButton.setText(Messages.connectionsPreferencePageDeleteButton);
	    removeButton.addListener(SWT.Selection, removeListener);
	    gridData = new GridData();
	    gridData.horizontalAlignment = GridData.FILL;
	    removeButton.setLayoutData(gridData);
	    
	    testButton = new Button(rootComp, SWT.PUSH);
	    testButton.setText(Messages.connectionsPreferencePageTestButton);
	    testButton.addListener(SWT.Selection, testListener);
	    gridData = new GridData();
	    gridData.verticalAlignment = GridData.BEGINNING;
	    gridData.horizontalAlignment = GridData.FILL;
	    testButton.setLayoutData(gridData);
	    
	    // Must run after the list viewer exists, because deserialize sets the viewer's input.
	    deserialize();
		reloadUI();
	    return rootComp;
	}

	@Override
	public void init(IWorkbench workbench) {
	}
	
	@Override
	protected void performApply() {
		saveFormProviderValues();
		serialize();
	}
	
	@Override
	protected void performDefaults() {
		ConnectionSettings connectionSettings = DefaultConnectionFactory.getInstance().getConnectionSettings();
		if(connectionSettings != null) {
			settings = connectionSettings;
			serialize();
		}
		deserialize();
		reloadUI();
		
	}
	
	@Override
	public boolean performOk() {
		performApply();
		return super.performOk();
	}
	
	private void deserialize() {
		// Replaces the shared settings object; the open form still points at the old id, which is
		// why callers follow this with reloadUI.
		settings = prefSource.loadSettings();
		connList.setInput(settings);
	}
	
	private void serialize() {
	    prefSource.saveSettings(settings);
	}
	
	/**
	 * Closes the form without saving its values, so callers that want to keep form edits must call
	 * saveFormProviderValues first, as addNewConfig and renameConfig do.
	 */
	private void reloadUI() {
		unloadForm();
		connList.refresh(true);
	}
	
	private boolean canEdit(String settingId) {
		// A null id means nothing is selected, which counts as not editable.
		if(settingId == null)
			return false;
		// Settings carrying FLAG_ISREADONLY are read-only
		return !settings.hasFlags(settingId, ConnectionSettings.FLAG_ISREADONLY);
	}
	
	private void onSelectionChanged() {
	    // Test is enabled for any selection, read-only ones included, while rename and remove need
	    // an editable setting.
	    String settingId = getSelectedSettingId();
	    testButton.setEnabled(settingId != null);
	    
	    boolean canEdit = canEdit(settingId);
	    renameButton.setEnabled(canEdit);
	    removeButton.setEnabled(canEdit);
	    // This save has to come before loadForm, which disposes the previous form; otherwise edits
	    // to the previously selected setting would be lost.
	    saveFormProviderValues();
	    
	    if(settingId == null)
	    	return;
	    loadForm(settingId);
	}

	private void saveFormProviderValues() {
		if(formProvider == null)
			return;
		Map<String, String> data = formProvider.serialize();
		// Passes true as the third argument, unlike addNewConfig, whose loop relies on add
		// returning false.
		settings.add(formSettingId, data, true);
	}
	
	private void loadForm(String settingId) {
	    // Leaves no form shown when the setting is missing, has no "idConnector" entry, or names a
	    // connector the connector manager does not know.
	    unloadForm();
		
	    Map<String, String> data = settings.get(settingId);
	    if(data == null)
	    	return;
		String connectorId = data.get("idConnector");
		if(connectorId == null)
			return;
		
		IConnectorFactory connFactory = ConnectionManager.INSTANCE.getConnectorManager().getConnector(connectorId);
		if(connFactory == null)
			return;

		List<Param> params = connFactory.getParams();
		
		// Read-only settings (FLAG_ISREADONLY) get READ_ONLY added to the page options.
		if(settings.hasFlags(settingId, ConnectionSettings.FLAG_ISREADONLY)) {
			formProvider = new FormBuilder(options | FormBuilder.READ_ONLY);
		} else {
			formProvider = new FormBuilder(options);
		}
		// Set only once a form is actually built, so a failed load leaves the previous id with no
		// form attached.
		formSettingId = settingId;
		formProvider.init(rootComp, params, connectorId);
		formProvider.deserialize(data);
	    // Re-lays out the page so the newly added form widgets get space in the grid.
	    rootComp.layout(true, false);
	}
	
	private void unloadForm() {
		if(formProvider == null)
			return;
		formProvider.dispose();
		formProvider = null;
		rootComp.layout(true, false);
	}
	
	private void removeConfig() {
		// Only editable settings can be removed, and only after the user confirms a question that
		// quotes the id, for example 'Foo'.
		String id = getSelectedSettingId();
		if(!canEdit(id))
			return;
		
		boolean doRemove = MessageDialog.openQuestion(getShell(), Messages.connectionsPreferencePageConfirmTitle, Messages.connectionsPreferencePageConfirmMsg +" '"+id+'\'');
	    if(!doRemove)
	    	return;
	    
	    settings.remove(id);
		reloadUI();
	}
	
	private String getSelectedSettingId() {
		return SelectionUtils.getItem(connList.getSelection(), String.class);
	}
	
	private void addNewConfig() {
		// Holds the previous dialog's values so that a rejected attempt reopens the dialog
		// prefilled.
		Map<String, String> data = null;
		String settingId = DEFAULT_SETTING_ID;
		do {
			// Starts from "New Configuration" and asks the settings for a unique variant; after a
			// rejected attempt it starts from the name the user entered.
			settingId = settings.getUniqueId(settingId);
			CreateConnectionSettingDialog dialog = new CreateConnectionSettingDialog(getShell(), settingId, settings, options);
			dialog.setData(data);
			// Cancel at any round leaves the settings unchanged.
			if(dialog.open() == CreateConnectionSettingDialog.CANCEL)
				return;
			data = dialog.getValues();
			settingId = dialog.getSettingId();
		} while(!settings.add(settingId, data, false));
		// Stores the open form's edits under their own id before reloadUI disposes the form.
		saveFormProviderValues();
		reloadUI();
		selectConfig(settingId);
	}
	
	private void renameConfig() {
	    // Same retry pattern as addNewConfig: the dialog reopens with a unique proposal derived
	    // from the last entered name until rename returns true or the user cancels.
	    String oldId = getSelectedSettingId();
		if(!canEdit(oldId))
			return;
		saveFormProviderValues();
		
		String newId = oldId;
		do {
			newId = settings.getUniqueId(newId);
			IInputValidator validator = new IInputValidator() {
				
				@Override
				public String isValid(String newText) {
					// Rejects names that are empty or made only of whitespace; names that clash
					// with other settings are handled by rename returning false.
					if(newText.trim().length() == 0) {
						return Messages.connectionsPreferencePageInputDialogMissingNameText;
					}
					return null;
				}
			};
			InputDialog dialog = new InputDialog(getShell(),
					Messages.connectionsPreferencePageRenameTitle,
					Messages.connectionsPreferencePageRenameMsg,
					newId, validator);
			if(dialog.open() == InputDialog.CANCEL)
				return;
			newId = dialog.getValue();
		} while(!settings.rename(oldId, newId));
		reloadUI();
		selectConfig(newId);
	}
	
	private void selectConfig(String id) {
		connList.setSelection(SelectionUtils.getSelection(id));
	}
	
	private class SelectConfigListener implements Listener {
		public void handleEvent(Event event) {
			onSelectionChanged();
		}
	}	
	private class AddConfigListener implements Listener {
		public void handleEvent(Event event) {
			addNewConfig();
		}
	}	
	private class RenameConfigListener implements Listener {
		public void handleEvent(Event event) {
			renameConfig();
		}
	}
	private class RemoveConfigListener implements Listener {
		public void handleEvent(Event event) {
			removeConfig();
		}
	}	
	private class TestConfigListener implements Listener {
		/**
		 * Tests the unsaved values currently in the form rather than what is stored in the
		 * settings, then loads the same map back into the form.
		 */
		@Override
		public void handleEvent(Event event) {
			if(formProvider == null)
				return;
			
			Map<String, String> paramValues = formProvider.serialize();
			settings.testConfig(paramValues, getShell());
			formProvider.deserialize(paramValues);
		}
	}

	/**
	 * Active while the list has focus; other keys are ignored.
	 */
	private class ConfigKeyListener implements KeyListener {
		@Override
		public void keyPressed(KeyEvent e) {
			switch(e.keyCode) {
				case SWT.F2:
					renameConfig();
					break;
				case SWT.DEL:
					removeConfig();
					break;
				case SWT.INSERT:
					addNewConfig();
					break;
			}
		}
		
		@Override
		public void keyReleased(KeyEvent e) {
		}
	}

	private class MenuShowListener implements Listener {
		
		@Override
		public void handleEvent(Event event) {
			boolean canEdit = canEdit(getSelectedSettingId());
			menuItemRemove.setEnabled(canEdit);
			menuItemRename.setEnabled(canEdit);
		}
	}
}
