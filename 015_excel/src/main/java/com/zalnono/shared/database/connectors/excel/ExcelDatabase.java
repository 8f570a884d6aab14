/*
 * Exposes an Excel workbook file as a read-only database whose single root is this object and
 * whose children are one ExcelSheet per workbook sheet. Callers must call init and setParams
 * before any connection attempt. Opening reads the file path from the params map and reports
 * failures through the event controller and message service that init creates. connect,
 * checkConnection and forceReloadIfLoaded all end up in openMode, which loads the whole workbook
 * with Apache POI and keeps it until disconnect or close. getSheet hands out POI sheets by name,
 * first reopening the file if the workbook was released.
 */
package com.zalnono.shared.database.connectors.excel;

import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IFavoriteAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ILinkTableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.events.DbEvent;
import com.zalnono.shared.database.events.DbEventControler;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventControler;
import com.zalnono.shared.database.exception.ConnectionClosedException;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelDatabase extends ADatabaseItemAdapter implements IDatabaseAdapter {

    /**
     * Thrown inside ConnectionClosedException by checkConnection; the two messages after it go
     * into MISSING_PARAMS events raised by openMode.
     */
    private static final String MSG_NO_CONN = "Not connected to database";
    private static final String MSG_MISSING_PATH = "Missing path to file";
    private static final String MSG_MISSING_FILE = "Missing file";
    /**
     * Params key holding the workbook path; it is the same string as ExcelIdBuilder.ID_FILE.
     */
    private static final String ID_FILE = "file";

    /**
     * Returned by getDatabaseType; it matches the id ExcelIdBuilder passes to its super
     * constructor.
     */
    private static final String DATABASE_ID = "excel";

    /**
     * Set through setParams and read on every open attempt, so changes to the map made before a
     * retry are seen.
     */
    private Map<String, String> params;
    private DbEventControler eventCtrl;
    private DbMsgService msgService;
    /**
     * Non-null exactly while connected, which is all isConnected tests.
     */
    private Workbook workbook;
    /**
     * Built lazily by getChildren; disconnect and openMode keep it, and only forceReloadIfLoaded
     * clears it.
     */
    private List<ExcelSheet> sheets;

    public ExcelDatabase() {
        super("Excel", "", null);
    }

    @Override
    public List<IContainerAdapter> getRootElements() {
        // The database itself is the only root, and its sheets hang below it.
        return Arrays.asList(this);
    }

    @Override
    public List<ExcelSheet> getChildren() throws ConnectionException {
        // A cached list is returned without checking the connection.
        if (sheets != null) {
            return sheets;
        }
        // May open the file on first use, and throws ConnectionClosedException if that fails.
        checkConnection();
        sheets = new ArrayList<>();
        // One child per sheet, in workbook order, each built from the sheet name.
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            sheets.add(new ExcelSheet(this, workbook.getSheetName(i)));
        }
        return sheets;
    }

    @Override
    public boolean canOpenMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
        // Every mode is accepted, because openMode loads the file the same way whatever mode it is
        // given.
        return true;
    }

    @Override
    public boolean openMode(IEditableAdapter.OpenMode mode) {
        // Any loaded workbook is released first, so a failed attempt leaves the database
        // disconnected.
        disconnect();
        // Each failure is fired as a MISSING_PARAMS event, and another attempt is made only while
        // that event comes back with STATE_RETRY.
        while (true) {
            // Read inside the loop so each retry uses the current params.
            File file = getFile();
            IDbEvent event;
            if (file == null) {
                event = new DbEvent(IDbEvent.MISSING_PARAMS, MSG_MISSING_PATH);
            } else if (!file.exists()) {
                event = new DbEvent(IDbEvent.MISSING_PARAMS, MSG_MISSING_FILE);
            } else {
                try {
                    // The stream is closed once POI has built the workbook; the workbook itself
                    // stays open until disconnect.
                    try (FileInputStream input = new FileInputStream(file)) {
                        workbook = WorkbookFactory.create(input);
                        // A null event marks success and ends the loop below.
                        event = null;
                    }
                } catch (IOException | RuntimeException e) {
                    // I/O failures and runtime exceptions from POI for unreadable files are logged
                    // and turned into a MISSING_PARAMS event carrying the exception message.
                    Logger.error(e);
                    event = new DbEvent(IDbEvent.MISSING_PARAMS, e.getLocalizedMessage());
                }
            }
            if (event == null) {
                break;
            }
            getEventCtrl().fireEvent(event);
            // STATE_RETRY: the user asked to retry
            if (!event.hasState(IDbEvent.STATE_RETRY)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when no path is set; setParams must have been called before, since params is
     * read directly.
     */
    private File getFile() {
        String path = params.get(ID_FILE);
        if (path == null) {
            return null;
        }
        return new File(path);
    }

    @Override
    public boolean close() throws ConnectionException {
        return disconnect();
    }

    @Override
    public boolean connect() {
        // Connecting is opening in READ mode, with the same retry loop.
        return openMode(IEditableAdapter.OpenMode.READ);
    }

    @Override
    public boolean disconnect() {
        // Being already disconnected counts as success.
        if (workbook == null) {
            return true;
        }
        try {
            workbook.close();
            return true;
        } catch (IOException e) {
            // Close failures are reported to the message service rather than thrown, which needs
            // init to have run.
            msgService.putMsg(e.getMessage(), DbMsgService.ERROR);
            return false;
        } finally {
            // Runs on both paths, so the database counts as disconnected even when closing failed.
            workbook = null;
        }
    }

    @Override
    public boolean isConnected() {
        return workbook != null ? true : false;
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public void init(DbMsgService msgService) {
        this.msgService = msgService;
        // Each init creates a new controller, so listeners registered on an earlier one are not
        // carried over.
        this.eventCtrl = new DbEventControler();
    }

    @Override
    public IDbEventControler getEventCtrl() {
        return eventCtrl;
    }

    @Override
    public synchronized void checkConnection() throws ConnectionException {
        // Opens lazily when needed, and fires ALIVE on every successful check, including when
        // already connected.
        if (!isConnected() && !openMode(IEditableAdapter.OpenMode.READ)) {
            throw new ConnectionClosedException(MSG_NO_CONN);
        }
        getEventCtrl().fireEvent(new DbEvent(IDbEvent.ALIVE, ""));
    }

    @Override
    public String getURL() throws ConnectionException {
        return getUniqueID();
    }

    @Override
    public String getDatabaseType() {
        return DATABASE_ID;
    }

    @Override
    public List<? extends IFavoriteAdapter> getFavorites() throws ConnectionException {
        return Collections.emptyList();
    }

    /**
     * Opens the file if needed; POI returns null when no sheet has this name.
     */
    public Sheet getSheet(String tableName) throws ConnectionException {
        checkConnection();
        return workbook.getSheet(tableName);
    }

    @Override
    public void forceReloadIfLoaded() {
        try {
            // Closing and then checking makes the file be read again from disk; failures are only
            // logged.
            close();
            checkConnection();
        } catch (ConnectionException e) {
            Logger.error(e);
        }
        // Cleared even if reopening failed, so the next getChildren rebuilds from whatever
        // workbook is loaded at that time.
        sheets = null;
    }

    @Override
    public <T extends IDatabaseItemAdapter> T getDatabaseItemByPath(String itemPath, Class<T> type) throws ConnectionException {
        // Only sheets are searched, one by one, matched on ID; the type check keeps the cast from
        // failing, and null means nothing matched.
        for (ExcelSheet sheet : getChildren()) {
            if (sheet.getID().equals(itemPath) && type.isAssignableFrom(sheet.getClass())) {
                return type.cast(sheet);
            }
        }
        return null;
    }

    @Override
    public IDatabaseItemAdapter getDatabaseItemByUniqueIdentifier(String uniqueID) throws ConnectionException {
        return null;
    }

    @Override
    public ITableAdapter copyTable(ITableAdapter srcModule, String tgtTablePath) throws ConnectionException {
        return null;
    }

    @Override
    public boolean isFileSystem() {
        return false;
    }
    
    @Override
    public List<String> getSupportedFileExtensions() {
    	return null;
    }

    @Override
    public ILinkAdapter createLink(
            ITableEntryAdapter sourceEntry,
            ITableEntryAdapter targetEntry,
            ILinkTableAdapter linkTable) throws ConnectionException {
        return null;
    }

    @Override
    public boolean deleteLink(ILinkAdapter linkEntry) throws ConnectionException {
        return false;
    }

    @Override
    public ITableAdapter createTable(IContainerAdapter parent, String name) throws ConnectionException {
        return null;
    }

    @Override
    public boolean stealLock(ITableAdapter table) throws ConnectionException {
        return false;
    }

    @Override
    public boolean canDelete() throws ConnectionException {
        return false;
    }

    @Override
    public boolean deleteDatabaseItem(IDatabaseItemAdapter children) throws ConnectionException {
        return false;
    }

    @Override
    public long getCurrentRights(long currentRights, Object type) {
        // Grants no rights, whatever the inputs are.
        return 0;
    }

    @Override
    public boolean supportsVersion() {
        return false;
    }

    @Override
    public boolean canCreateTableAdapater(IContainerAdapter parent) {
        try {
            throw new ConnectionException("Not yet implemented");
        } catch (ConnectionException e) {
            Logger.error(e);
        }
        return false;
    }

}
