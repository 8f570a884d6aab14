/*
 * Two-page wizard that first picks a connection and then tables from it. Every constructor leads
 * to the four-argument one, which attaches a persistent "selectTableWizard" dialog-settings
 * section so the connector page can remember its choice, and builds a table page that pulls the
 * connector page's parameters each time it becomes visible. performFinish only accepts; callers
 * read the outcome through getTables and getOpenMode.
 */
package com.zalnono.shared.database.ui.wizard.table;

import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ui.Activator;
import com.zalnono.shared.database.ui.Images;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.preferences.PreferenceSource;
import com.zalnono.shared.database.ui.preferences.PreferenceSourceProvider;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class SelectTableWizard extends Wizard {

	private static final String SETTINGS__SECTION_ID = "selectTableWizard";
	
	private final SelectConnectorPage connectionPage;
	private final SelectTablePage tablePage;
	
	public SelectTableWizard() {
		// No preference page id, so the connector page shows no edit link.
		this(null, SWT.NONE);
	}
	
	public SelectTableWizard(String preferencePageId, int options) {
		this(preferencePageId, options, PreferenceSourceProvider.INSTANCE.getPreferenceSource(), new LinkedList<String>());
	}
	
	public SelectTableWizard(String preferencePageId, int options, List<String> doorsConnectorWhiteList) {
		this(preferencePageId, options, PreferenceSourceProvider.INSTANCE.getPreferenceSource(), doorsConnectorWhiteList);
	}
	
	public SelectTableWizard(String preferencePageId, int options, PreferenceSource prefSource, List<String> connectorWhiteList) {		
		IDialogSettings settings = Activator.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection( SETTINGS__SECTION_ID );
		// The section is created on first use and reused on later runs.
		if( section == null ) section = settings.addNewSection( SETTINGS__SECTION_ID );
		setDialogSettings( section );
		
		connectionPage = new SelectConnectorPage( preferencePageId, prefSource, connectorWhiteList );		
		tablePage = new SelectTablePage(options) {
			@Override
			public void setVisible(boolean visible) {
				// Parameters are fetched on every show, so going back and choosing another
				// connection reloads the table page with it.
				if( visible ) setParams( connectionPage.getParams() );
				super.setVisible( visible );
			}
		};
		
		setNeedsProgressMonitor( true );
	}
	
	public void addPages() {
		
		addPage( connectionPage );
		addPage( tablePage );
	}
	

	/**
	 * Finishing always succeeds; the chosen tables and open mode stay on the table page for the
	 * caller to read.
	 */
	public boolean performFinish() {
		return true;
	}
	
	@Override
	public void createPageControls(Composite pageContainer) {

		super.createPageControls( pageContainer );
		
		getShell().setImage( Images.DATABASE );
		
		setWindowTitle( Messages.selectTableWizardTitle );
		
		getShell().setSize( 600, 600 );
		
		// Center the dialog over its parent
		Point parentLocation = getShell().getParent().getLocation();
		Point parentSize = getShell().getParent().getSize();
		Point location = new Point( 0, 0 );
		// With the parent at (100,100) sized 1000x800 and this 600x600 shell, x = 100 + 500 - 300
		// = 300 and y = 100 + 400 - 300 = 200.
		location.x  = parentLocation.x + parentSize.x / 2 - getShell().getSize().x / 2;
		location.y = parentLocation.y + parentSize.y / 2 - getShell().getSize().y / 2;
		getShell().setLocation( location );
	}

	/**
	 * Delegates to the table page, so the result reflects its state when the wizard closed.
	 */
	public List<ITableAdapter> getTables() {
		return tablePage.getSelectedTables();
	}

	public IEditableAdapter.OpenMode getOpenMode() {
		return tablePage.getOpenMode();
	}
	
}
