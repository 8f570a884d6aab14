/*
 * A wizard page that shows connection settings from the shared preference source in a tree and
 * lets the user pick the export database. Only connector factories whose id is on the whitelist
 * are shown. The page is complete whenever any tree item is selected, and a double-click or Enter
 * moves on to the next page. getSelectedDatabase turns the selection into connection parameters
 * and asks ConnectionManager for the adapter. A listener refreshes the tree when connection
 * settings change and is removed again in dispose.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ConnectorFactory;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.ui.preferences.PreferenceSource;
import com.zalnono.shared.database.ui.preferences.PreferenceSourceProvider;
import com.zalnono.shared.database.ui.provider.ConnectorLabelProvider;
import com.zalnono.shared.database.ui.provider.ConnectorTreeContentProvider;
import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.SelectionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DbExportConnPage extends WizardPage {

	/**
	 * Matched exactly against ConnectorFactory.getId(), so a factory with the id "doors" is the
	 * only one kept visible.
	 */
	private static final List<String> WHITELIST = Arrays.asList("doors");

	/* A viewer that presents the connections */
	private TreeViewer treeViewer;

	/* A content provider for connection settings */
	private ConnectorTreeContentProvider connectorContentProvider;

	/* The source for any connection related information (settings, connections) */
	private final PreferenceSource prefSource;

	/* A listener to react to changes in the used preference source */
	private final PropertyChangeListener propChangeListener;

	protected DbExportConnPage() {
		super("Database Connection", "Database", null);
		setDescription("Choose the database connection of your export destination.");

		// The listener is created here but registered only in createControl, once the tree it
		// refreshes exists.
		prefSource = PreferenceSourceProvider.INSTANCE.getPreferenceSource();
		propChangeListener = new PropertyChangeListener();
	}

	@Override
	public void createControl(Composite parent) {
		Composite rootComp = new Composite(parent, SWT.NONE);
		rootComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rootComp.setLayout(new GridLayout(1, false));

		connectorContentProvider = new ConnectorTreeContentProvider();

		treeViewer = new TreeViewer(rootComp, SWT.BORDER);
		treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeViewer.setContentProvider(connectorContentProvider);
		treeViewer.setLabelProvider(new ConnectorLabelProvider(connectorContentProvider));
		treeViewer.addFilter(new ConnectorViewerFilter());
		treeViewer.getTree().addListener(SWT.DefaultSelection, new ChooseConnectionListener());
		treeViewer.getTree().addListener(SWT.Selection, new SelectConnectionListener());
		// The preference source is the tree input, and the content provider derives connectors and
		// their settings from it.
		treeViewer.setInput(prefSource);
		treeViewer.expandAll();

		prefSource.addPropertyChangeListener(propChangeListener);

		// Starts incomplete because nothing is selected yet; onSelectionChanged updates this on
		// each selection.
		setPageComplete(false);
		setControl(rootComp);
	}

	@Override
	public void dispose() {
		prefSource.removePropertyChangeListener(propChangeListener);
	}

	private ConnectorFactory getSelectedConnector() {
		return SelectionUtils.getItem(treeViewer.getSelection(), ConnectorFactory.class);
	}

	/**
	 * Looks up the stored parameters by the id of the selected setting node.
	 */
	private Map<String, String> getSelectedParams() {
		return connectorContentProvider.getParams(getSelectedSettingId());
	}

	/**
	 * Meant for the case where the selected node is a setting id string rather than a connector
	 * factory.
	 */
	public String getSelectedSettingId() {
		return SelectionUtils.getItem(treeViewer.getSelection(), String.class);
	}

	/**
	 * A null id is ignored, leaving the current selection and the completion state untouched.
	 */
	public void selectConnector(String connSettingId) {
		if (connSettingId == null) {
			return;
		}

		treeViewer.setSelection(SelectionUtils.getSelection(connSettingId));
		// Setting the selection from code sends no SWT Selection event, so the completion state is
		// updated here explicitly.
		onSelectionChanged();
	}

	/**
	 * A selected connector factory supplies parameters from its id builder; otherwise the
	 * parameters of the selected setting id are used. Null parameters, or a failed lookup in
	 * getDatabase, give null.
	 */
	public IDatabaseAdapter getSelectedDatabase() {
		ConnectorFactory connector = getSelectedConnector();
		Map<String, String> params;
		if (connector == null) {
			params = getSelectedParams();
		} else {
			params = connector.getIdBuilder().getParams();
		}

		if (params != null) {
			return getDatabase(params);
		} else {
			return null;
		}
	}

	/**
	 * ExtensionException is logged and turned into null, so callers only need to check for null.
	 */
	private IDatabaseAdapter getDatabase(Map<String, String> params) {
		try {
			return ConnectionManager.INSTANCE.getDatabase(params);
		} catch (ExtensionException ex) {
			Logger.error(ex);
			return null;
		}
	}

	private void onSelectionChanged() {
		// Any selected node counts, whether it is a connector or a setting.
		setPageComplete(treeViewer.getTree().getSelectionCount() > 0);
	}

	private class SelectConnectionListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			onSelectionChanged();
		}
	}

	private class ChooseConnectionListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			// Double-click or Enter advances only when a selection has already made the page
			// complete.
			if (isPageComplete()) {
				getContainer().showPage(getNextPage());
			}
		}
	}

	private class PropertyChangeListener implements IPropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			// Only a change of connection_settings rebuilds the tree, with labels updated too;
			// other property changes are ignored.
			if ("connection_settings".equals(event.getProperty())) {
				treeViewer.refresh(true);
			}
		}
	}

	/**
	 * Filters out the connector types we currently don't support (by using white list).
	 */
	private class ConnectorViewerFilter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// Non-factory nodes such as settings always pass, so only unsupported connector types
			// and the nodes beneath them are hidden.
			if (element instanceof ConnectorFactory) {
				return WHITELIST.contains(((ConnectorFactory) element).getId());
			} else {
				return true;
			}
		}
	}
}
