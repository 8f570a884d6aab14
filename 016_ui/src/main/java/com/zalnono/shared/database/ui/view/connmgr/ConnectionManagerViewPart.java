/*
 * Shows every database held by the singleton ConnectionManager in a table with three columns (a
 * state icon, the toString value and the name) and a context menu that disconnects the selected
 * rows. createPartControl builds the table, then registers one manager listener plus one shared
 * event listener on each known database, and dispose undoes both. When the manager adds or removes
 * a database, that database is subscribed or unsubscribed and the table input is reset. Database
 * events only queue a refresh on the UI thread, and the disconnect calls themselves run in a
 * background job.
 */
package com.zalnono.shared.database.ui.view.connmgr;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventListener;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.IConnectionManagerListener;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.database.scheduler.DatabaseJob;
import com.zalnono.shared.database.ui.Images;
import com.zalnono.shared.database.ui.messages.Messages;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.part.ViewPart;

public class ConnectionManagerViewPart extends ViewPart {

    private final ConnectionManager connMgr;
    private TableViewer             tableViewer;
    private final IConnectionManagerListener connMgrListener;
    /**
     * A single instance is registered on every database's event controller, so the same reference
     * can be removed from each of them in dispose and onConnectionRemoved.
     */
    private final IDbEventListener  dbListener;

    /**
     * The listeners are built here but registered only in createPartControl, so constructing the
     * part leaves the manager unchanged.
     */
    public ConnectionManagerViewPart() {
        super();

        connMgr = ConnectionManager.INSTANCE;
        connMgrListener = new ConnectionManagerListener();
        dbListener = new DbEventListener();
    }

    @Override
    public void createPartControl(final Composite parent) {
        final Composite rootComp = new Composite(parent, SWT.NONE);
        rootComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        rootComp.setLayout(new FillLayout());

        this.tableViewer = new TableViewer(rootComp, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        final Table table = this.tableViewer.getTable();

        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        TableViewerColumn column;
        column = new TableViewerColumn(this.tableViewer, SWT.NONE);
        column.getColumn().setText(com.zalnono.shared.database.ui.messages.Messages.connectionManagerViewPartColumnState);
        // A fixed 50-pixel, non-resizable column that holds only the state icon.
        column.getColumn().setWidth(50);
        column.getColumn().setResizable(false);
        column.getColumn().setMoveable(true);
        column.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(final Object element) {
                // Null leaves the cell without text, so only the image shows.
                return null;
            }

            @Override
            public Image getImage(final Object element) {
                // This cast holds because the viewer input is the manager's database list.
                final IDatabaseAdapter database = (IDatabaseAdapter) element;

                return (database.isConnected()) ? Images.CONNECTED : Images.DISCONNECTED;
            }

        });
        column = new TableViewerColumn(this.tableViewer, SWT.NONE);
        column.getColumn().setText(com.zalnono.shared.database.ui.messages.Messages.connectionManagerViewPartColumnId);
        column.getColumn().setWidth(200);
        column.getColumn().setResizable(true);
        column.getColumn().setMoveable(true);
        column.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public String getText(final Object element) {
                return element.toString();
            }
        });

        column = new TableViewerColumn(this.tableViewer, SWT.NONE);
        column.getColumn().setText(com.zalnono.shared.database.ui.messages.Messages.connectionManagerViewPartColumnDatabase);
        column.getColumn().setWidth(200);
        column.getColumn().setResizable(true);
        column.getColumn().setMoveable(true);
        column.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(final Object element) {
                final IDatabaseAdapter database = (IDatabaseAdapter) element;

                // A null row gives an empty cell instead of throwing.
                return (database == null) ? null : database.getName();
            }

        });

        // create context menu
        final Menu menu = new Menu (this.tableViewer.getTable());
        // The item's listener reads the viewer selection when the item is clicked, so it acts on
        // whatever rows are selected at that moment.
        final MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
        menuItem.setText(com.zalnono.shared.database.ui.messages.Messages.connectionManagerViewPartMenuItemDisconnect);
        menuItem.addListener(SWT.Selection, new DisconnectListener());
        this.tableViewer.getTable().setMenu(menu);

        // The manager listener keeps the per-database subscriptions in step with databases that
        // are added or removed later.
        this.connMgr.addListener(this.connMgrListener);
        for (final IDatabaseAdapter database : this.connMgr.getDatabases()) {
            database.getEventCtrl().addListener(this.dbListener);
        }

        // ArrayContentProvider turns the array or collection returned by getDatabases into one row
        // per database.
        this.tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        this.tableViewer.setInput(this.connMgr.getDatabases());
    }

    @Override
    public void dispose() {
        // Only databases still held by the manager are unsubscribed here; those removed earlier
        // were already unsubscribed in onConnectionRemoved.
        this.connMgr.removeListener(this.connMgrListener);
        for (final IDatabaseAdapter database : this.connMgr.getDatabases()) {
            database.getEventCtrl().removeListener(this.dbListener);
        }
        super.dispose();
    }

    @Override
    public void setFocus() {
    }

    private class ConnectionManagerListener implements IConnectionManagerListener {

        @Override
        public void onConnectionAdded(final IConnectorFactory connector,
                                      final IDatabaseAdapter database) {
            database.getEventCtrl().addListener(ConnectionManagerViewPart.this.dbListener);
            // The input is replaced with a fresh getDatabases result and refreshed. Because these
            // calls touch the viewer directly, SWT requires this callback to arrive on the UI
            // thread.
            ConnectionManagerViewPart.this.tableViewer.setInput(ConnectionManagerViewPart.this.connMgr.getDatabases());
            ConnectionManagerViewPart.this.tableViewer.refresh();
        }

        @Override
        public void onConnectionRemoved(final IConnectorFactory connector,
                                        final IDatabaseAdapter database) {
            // Once unsubscribed, the removed database's events no longer trigger refreshes of this
            // view.
            database.getEventCtrl().removeListener(ConnectionManagerViewPart.this.dbListener);
            ConnectionManagerViewPart.this.tableViewer.setInput(ConnectionManagerViewPart.this.connMgr.getDatabases());
            ConnectionManagerViewPart.this.tableViewer.refresh();
        }

    }
    /**
     * The listener is its own Runnable, so every event posts the same object, which refreshes the
     * whole table.
     */
    private class DbEventListener implements IDbEventListener, Runnable {
        @Override
        public int getFilter() {
            // bit mask of the event types to receive
            return 21;
        }

        @Override
        public void onEvent(final IDbEvent event) {
            // asyncExec queues the refresh on the display thread and returns at once, so the event
            // source never waits for the UI to redraw.
            Display.getDefault().asyncExec(this);
        }

        @Override
        public void run() {
            // Re-reads the labels of all rows, which updates each connected/disconnected icon.
            ConnectionManagerViewPart.this.tableViewer.refresh();
        }

    }
    private class DisconnectListener implements Listener {
        @Override
        public void handleEvent(final Event event) {
            final ISelection selection = ConnectionManagerViewPart.this.tableViewer.getSelection();

            // With nothing selected, no job is scheduled.
            if (selection.isEmpty()) {
                return;
            }

            if (!(selection instanceof IStructuredSelection)) {
                return;
            }

            // The selection is captured here on the UI thread and the job only iterates it, so
            // later selection changes do not change which databases are disconnected.
            final Job job = new DatabaseJob(Messages.connectionManagerViewPartDatabaseJobName) {
                @Override
                protected IStatus run(final IProgressMonitor monitor) {
                    final Iterator<?> iter = ((IStructuredSelection) selection).iterator();

                    while (iter.hasNext()) {
                        // Each selected element is cast, so the table must hold only database
                        // adapters.
                        final IDatabaseAdapter database = (IDatabaseAdapter) iter.next();
                        database.disconnect();
                    }

                    return Status.OK_STATUS;
                }
            };

            job.schedule();
        }
    }

}
