/*
 * Presents the connection settings of a PreferenceSource as a single-choice list, optionally
 * filtered by a whitelist of connector names, and marks the page complete once an entry is
 * selected. createControl builds the list, wires single-selection, default-selection and
 * preference-link listeners, binds the list to the preference source and restores the last chosen
 * id from the wizard's dialog settings. A property listener refreshes the list when
 * "connection_settings" changes and is detached when the parent is disposed. On dispose the
 * selected id is saved again, and getParams turns that id into a parameter map through the content
 * provider.
 */
package com.zalnono.shared.database.ui.wizard.table;

import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.preferences.PreferenceSource;
import com.zalnono.shared.database.ui.provider.ConnectorContentProvider;
import com.zalnono.shared.database.ui.provider.ConnectorLabelProvider;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class SelectConnectorPage extends WizardPage {

	/**
	 * Key in the wizard's dialog settings under which the selected connection id is kept between
	 * runs.
	 */
	private static final String SETTING_CONNECTION = "selectedConnection";

	private ListViewer connList;
	private ConnectorContentProvider contentProvider;
	private final IPropertyChangeListener propChangeListener;
	private final String preferencePageId;
	private final PreferenceSource prefSource;
	/**
	 * Read only when createControl builds the content provider, so assigning a new list afterwards
	 * does not reach the provider already in use.
	 */
	private List<String> connectorNamesWhiteList;

	public SelectConnectorPage( String preferencePageId, PreferenceSource prefSource, 
			List<String> connectorNameWhiteList ) {		
		super( Messages.selectConnectorPagePagename );
		
		setTitle( Messages.selectConnectorPageTitle );
		setDescription( Messages.selectConnectorPageDescription );
		
		this.prefSource = prefSource;
		this.preferencePageId = preferencePageId;
		
		// One instance is kept so the exact object added to the preference source can later be
		// removed from it.
		this.propChangeListener = new PropertyChangeListener();		
		this.connectorNamesWhiteList = connectorNameWhiteList;
	}
	
	public SelectConnectorPage( String preferencePageId, PreferenceSource prefSource ) {		
		// Delegates with a new, empty whitelist.
		this( preferencePageId, prefSource, new LinkedList<String>() );		
	}
	
	public void createControl( Composite parent ) {		
		Composite rootComp = new Composite(parent, SWT.NONE);		
		GridData layoutData = new GridData( SWT.FILL, SWT.FILL, true, true );
		rootComp.setLayoutData( layoutData );		
		GridLayout layout = new GridLayout(1, false);
		rootComp.setLayout(layout);		
		
		this.contentProvider = new ConnectorContentProvider(connectorNamesWhiteList);
		connList = new ListViewer(rootComp, SWT.BORDER );			
		connList.setContentProvider( contentProvider );
		connList.setLabelProvider( new ConnectorLabelProvider(contentProvider) );
		// A plain selection only re-evaluates completeness; a default selection (double-click or
		// Enter) advances to the next page.
		connList.getList().addListener( SWT.Selection, new ConnectionSelectionListener() );
		connList.getList().addListener( SWT.DefaultSelection, new ChooseConnectionListener() );
		
		layoutData = new GridData( SWT.FILL, SWT.FILL, true, true );
		connList.getList().setLayoutData( layoutData );
		
		// The edit link opens this preference page, so it is only shown when an id was given.
		if( preferencePageId != null ) {
			Link openPrefLink = new Link( rootComp, SWT.NONE );
			openPrefLink.setText( "<a>" + Messages.selectConnectorPageEdit + "</a>" );
			openPrefLink.addListener( SWT.Selection, new PrefLinkListener() );
			layoutData = new GridData( GridData.END, GridData.CENTER, false, false );
			openPrefLink.setLayoutData( layoutData );
		}
		
		// Detaching on the parent's dispose stops the preference source from calling refresh on a
		// disposed list.
		parent.addListener( SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				removeListeners();				
			}
		});		

		// The input must be set before configureGUI so the stored id can be matched against list
		// elements.
		setInput( this.prefSource );
		
		configureGUI();
		
		setControl( rootComp );
	}
	
	private void configureGUI() {
		IDialogSettings settings = getWizard().getDialogSettings();
		String connSettingId = settings.get(SETTING_CONNECTION);
		if( connSettingId != null ) {
			// The stored id is matched against list elements by equality; if none matches, nothing
			// is selected and the page stays incomplete.
			connList.setSelection( new StructuredSelection(connSettingId) );
		}
		checkPageComplete();		
	}
	
	@Override
	public void dispose() {
		// The selection is stored while the list still exists, before the base class disposes the
		// page.
		persistGUI();
		super.dispose();
	}
	
	private void persistGUI() {
		IDialogSettings settings = getWizard().getDialogSettings();
		// With no selection this stores null.
		settings.put(SETTING_CONNECTION, getSelectedSettingId() );
	}
	
	private class ConnectionSelectionListener implements Listener {
		public void handleEvent(Event event) {
			checkPageComplete();
		}
	}

	private void checkPageComplete() {
		// A selection index of -1 means no row is selected, so the page is complete exactly when a
		// row is chosen.
		setPageComplete( connList.getList().getSelectionIndex() >= 0 );
	}
	
	private class ChooseConnectionListener implements Listener {
		public void handleEvent(Event event) {
			// Without a selection a default-selection event does not move to the next page.
			if( isPageComplete() ) {
				getContainer().showPage( getNextPage() );
			}
		}
	}
	
	private class PrefLinkListener implements Listener {
		public void handleEvent(Event event) {

			// The dialog opens on the given page and lists only that page.
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn( getShell(), preferencePageId, 
					new String[] {preferencePageId}, null );

			dialog.open();
		}
	}

	private class PropertyChangeListener implements IPropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			if( "connection_settings".equals(event.getProperty()) ) {
				// Passing true also updates the labels of elements already shown, not only the set
				// of elements.
				connList.refresh( true );
			}
		}
	}
	
	private void setInput( PreferenceSource newInput ) {
		
		// Unregisters from any previous input first, so replacing the input never leaves an old
		// source notifying this page.
		removeListeners();
		
		connList.setInput( newInput );
		newInput.addPropertyChangeListener( propChangeListener );
	}

	private String getSelectedSettingId() {
		IStructuredSelection selection = (IStructuredSelection)connList.getSelection();
		Object selObj = selection.getFirstElement();
		// Also returns null when nothing is selected, since getFirstElement then yields null.
		if( !(selObj instanceof String) ) {
			return null;
		} else {
			return (String)selObj;
		}
	}
	
	public Map<String,String> getParams() {
		// The wizard calls this each time the table page is shown, using whatever is selected at
		// that moment.
		return this.contentProvider.getParams( getSelectedSettingId() );
	}
	
	private void removeListeners() {
		Object oldInput = connList.getInput();
		if( oldInput instanceof PreferenceSource ) {
			( (PreferenceSource)oldInput ).removePropertyChangeListener( propChangeListener );
		}
	}
	
	/**
	 * Set the connector names to filter for
	 * @param whiteList
	 */
	public void setConnectorNameWhiteList(List<String> whiteList){
		this.connectorNamesWhiteList = whiteList;
	}

}
