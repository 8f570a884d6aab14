/*
 * Wizard page where the user picks the table to export into, either by browsing a database tree or
 * by choosing an entry in a favorites tree below it in a vertical sash. The page counts as
 * complete only while selectedTable holds a table. Tree selection, favorite resolution and
 * setSelection all end by updating that field and calling onSelectionChanged. A double-click or
 * Enter on a table or a favorite moves to the next page once the page is complete. Favorites that
 * must first be looked up are resolved in a background LoadFavoritesJob, and both trees stay
 * disabled until the result is applied on the GUI thread.
 */
package com.zalnono.testona.export.database.tests.ui.wizard;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.scheduler.DatabaseJob;
import com.zalnono.shared.database.ui.async.GuiDatabaseJob;
import com.zalnono.shared.database.ui.async.SelectTreeViewerItemJob;
import com.zalnono.shared.database.ui.filter.DatabaseViewerFilter;
import com.zalnono.shared.database.ui.provider.DatabaseLabelProvider;
import com.zalnono.shared.database.ui.provider.DatabaseLazyContentProvider;
import com.zalnono.shared.database.ui.provider.FavoritesFilter;
import com.zalnono.shared.database.ui.provider.FavoritesLazyContentProvider;
import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.SelectionUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DbExportTablePage extends WizardPage {
    private TreeViewer databaseTreeViewer;
    private TreeViewer favoritesTreeViewer;

    /**
     * Current destination table; null while nothing or a non-table item is selected, which keeps
     * the page incomplete.
     */
    private ITableAdapter selectedTable;

    private Button refreshButton;

    /**
     * Supplies the database reloaded by the refresh button; it must be set before that button is
     * pressed, because the refresh handler dereferences it.
     */
    private DbExportConnPage dbConnPage;

    protected DbExportTablePage() {
        super("Database Table", "Database Table", null);
        setDescription("Select the table of your export destination.");
    }

    protected void setDbConnPage(DbExportConnPage dbConnPage) {
        this.dbConnPage = dbConnPage;
    }

    @Override
    public void createControl(final Composite parent) {
        final SashForm sash = new SashForm(parent, SWT.VERTICAL);
        sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // This one layout instance is given to both pane composites, so changing its margins or
        // spacing affects both the database pane and the favorites pane.
        final GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 2;

        Composite comp = new Composite(sash, SWT.NONE);
        comp.setLayout(gridLayout);
        Label label = new Label(comp, SWT.NONE);
        label.setText("Database Tree: ");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));

        databaseTreeViewer = new TreeViewer(comp, SWT.BORDER);
        databaseTreeViewer.setUseHashlookup(true);
        databaseTreeViewer.addFilter(DatabaseViewerFilter.INSTANCE);
        databaseTreeViewer.setContentProvider(new DatabaseLazyContentProvider(databaseTreeViewer, false));
        databaseTreeViewer.setLabelProvider(new DatabaseLabelProvider());
        // Default selection (double-click or Enter) only decides whether to advance; the selected
        // table itself is tracked by SelectTableListener through the viewer's selection-changed
        // events.
        databaseTreeViewer.getTree().addListener(SWT.DefaultSelection, new ChooseTableListener());
        databaseTreeViewer.addSelectionChangedListener(new SelectTableListener());
        databaseTreeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        comp = new Composite(sash, SWT.NONE);
        comp.setLayout(gridLayout);
        label = new Label(comp, SWT.NONE);
        label.setText("Favorites: ");
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));

        Listener favoritesTreeSelectionListener = new SelectFavoriteListener();
        favoritesTreeViewer = new TreeViewer(comp, SWT.BORDER);
        favoritesTreeViewer.setUseHashlookup(true);
        favoritesTreeViewer.setContentProvider(new FavoritesLazyContentProvider(favoritesTreeViewer));
        favoritesTreeViewer.addFilter(FavoritesFilter.ALL);
        favoritesTreeViewer.setLabelProvider(new DatabaseLabelProvider());
        // One listener handles both plain and default selection; it tells them apart by event type
        // to decide whether to advance after applying the favorite.
        favoritesTreeViewer.getTree().addListener(SWT.Selection, favoritesTreeSelectionListener);
        favoritesTreeViewer.getTree().addListener(SWT.DefaultSelection, favoritesTreeSelectionListener);
        favoritesTreeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        ExportItemsListener expListener = new ExportItemsListener();

        refreshButton = new Button(comp, SWT.PUSH);
        refreshButton.setText("Refresh Database");
        refreshButton.addSelectionListener(expListener);
        refreshButton.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false));

        // Weights 2:1 give the database tree two thirds of the height and the favorites pane one
        // third.
        sash.setWeights(new int[]{2, 1});

        // selectedTable is still null here, so the page starts incomplete and Next stays disabled
        // until a table is chosen.
        onSelectionChanged();
        setControl(sash);
    }

    /**
     * For a null database the wizard goes back to the previous page, and both trees then receive
     * null as input, which empties them.
     */
    public void setDatabase(final IDatabaseAdapter database) {
        if (database == null) {
            getContainer().showPage(getPreviousPage());
        }

        // Inputs are replaced only when the instance differs, so showing the page again for the
        // same database does not rebuild the trees.
        if (databaseTreeViewer.getInput() != database) {
            databaseTreeViewer.setInput(database);
        }
        if (favoritesTreeViewer.getInput() != database) {
            favoritesTreeViewer.setInput(database);
        }
    }

    private void onSelectionChanged() {
        // Completeness comes from selectedTable alone; every path that changes that field calls
        // this afterwards.
        setPageComplete(getSelectedTable() != null);
    }

    private class SelectTableListener implements ISelectionChangedListener {
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
            // Overwritten on every selection change, so the field always follows the current node
            // of the database tree.
            selectedTable = SelectionUtils.getItem(databaseTreeViewer.getSelection(), ITableAdapter.class);
            onSelectionChanged();
        }
    }

    private class ChooseTableListener implements Listener {
        @Override
        public void handleEvent(Event event) {
            // Only advances when a table is already selected; a default selection on any other
            // node does nothing.
            if (isPageComplete())
                getContainer().showPage(getNextPage());
        }
    }

    public ITableAdapter getSelectedTable() {
        return selectedTable;
    }

    /**
     * Resolves the URI to a table on a background DatabaseJob and opens it read-only. It then
     * schedules a SelectTreeViewerItemJob to select it in the database tree. An unknown URI, or a
     * connection or extension failure, ends the job quietly with OK status, and only failures are
     * logged.
     */
    public void selectTable(final String uri) {
        new DatabaseJob("Get Table") {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                ITableAdapter table = null;
                try {
                    table = ConnectionManager.INSTANCE.getTable(uri);
                    if(table == null)
                        return org.eclipse.core.runtime.Status.OK_STATUS;
                    table.openMode(IEditableAdapter.OpenMode.READ);
                } catch (ConnectionException | ExtensionException e) {
                    Logger.error(e);
                    return org.eclipse.core.runtime.Status.OK_STATUS;
                }
                new SelectTreeViewerItemJob(databaseTreeViewer, table).schedule();
                return org.eclipse.core.runtime.Status.OK_STATUS;
            }
        }.schedule();
    }

    /**
     * Disables both trees while a favorite is being resolved, so the selection cannot change
     * before the lookup result is applied.
     */
    private void setLoading(boolean loading) {
        databaseTreeViewer.getTree().setEnabled(!loading);
        favoritesTreeViewer.getTree().setEnabled(!loading);
    }

    /**
     * Mirrors the item into the database tree and sets selectedTable directly. A null item, which
     * LoadFavoritesJob passes after a failed lookup, or any non-table item fails the instanceof
     * test and clears the field.
     */
    private void setSelection(IDatabaseItemAdapter databaseItem, boolean loadNextPage) {
        databaseTreeViewer.setSelection(SelectionUtils.getSelection(databaseItem));
        if (databaseItem instanceof ITableAdapter) {
            selectedTable = (ITableAdapter) databaseItem;
            if (isPageComplete() && loadNextPage)
                getContainer().showPage(getNextPage());
        } else {
            selectedTable = null;
        }
        onSelectionChanged();
    }
    /**
     * Reacts only to the refresh button, and treats a default selection the same as a normal one.
     */
    private class ExportItemsListener implements SelectionListener {
        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            widgetSelected(e);
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            if (e.getSource() == refreshButton) {
                setDbConnPage(dbConnPage);
                IDatabaseAdapter database = dbConnPage.getSelectedDatabase();
                try {
                    // A failed reload is only printed; the page still resets to the same database
                    // below.
                    database.forceReloadIfLoaded();
                } catch (ConnectionException ex) {
                    ex.printStackTrace();
                }
                setDatabase(database);
                // setDatabase skips setInput for the same instance, so this explicit refresh is
                // what makes the database tree re-read its content.
                databaseTreeViewer.refresh();
            }
        }
    }

    private class SelectFavoriteListener implements Listener {
        @Override
        public void handleEvent(Event event) {
            // A double-click or Enter on a favorite means "select and advance"; a plain click only
            // selects.
            boolean loadNextPage = event.type == SWT.DefaultSelection;
            Object favorite = SelectionUtils.getItem(favoritesTreeViewer.getSelection(), Object.class);
            // Favorite wrappers need a database lookup, which runs off the UI thread; plain
            // database items are applied at once.
            if (favorite instanceof IFavoriteAdapter)
                new LoadFavoritesJob((IFavoriteAdapter) favorite, loadNextPage).schedule();
            else if (favorite instanceof IDatabaseItemAdapter) {
                setSelection((IDatabaseItemAdapter) favorite, loadNextPage);
            }
        }
    }

    /**
     * Runs the favorite lookup in runJob, then applies the resulting item and re-enables the trees
     * in runInGuiAfter. The trees are disabled in the constructor, that is, on the thread that
     * creates the job.
     */
    private class LoadFavoritesJob extends GuiDatabaseJob {
        final IFavoriteAdapter favorite;
        private final boolean loadNextPage;
        /**
         * Written by runJob and read by runInGuiAfter; it stays null if the lookup throws.
         */
        IDatabaseItemAdapter databaseItem;

        private LoadFavoritesJob(IFavoriteAdapter favorite, boolean loadNextPage) {
            super("Load Favorites");
            setLoading(true);
            this.favorite = favorite;
            this.loadNextPage = loadNextPage;
        }

        @Override
        protected void runInGuiBefore() {
        }

        @Override
        protected void runJob(IProgressMonitor monitor) {
            try {
                databaseItem = favorite.getDatabaseItem();
            } catch (ConnectionException e) {
                Logger.error(e);
            }
        }

        @Override
        protected void runInGuiAfter() {
            setSelection(databaseItem, loadNextPage);
            setLoading(false);
        }
    }
}
