package com.zalnono.shared.database;

import com.zalnono.shared.database.events.IDbEventControler;
import com.zalnono.shared.database.exception.ConnectionClosedException;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.msg.DbMsgService;

import java.util.List;
import java.util.Map;

/**
 * For defining any class as a MeRAN-Database extend this interface. To map a
 * database 1:1 use a {@link BasicDatabaseMarshaller}. To overwrite or extend
 * {@link BasicDatabaseMarshaller}, view its documentation.
 */
public interface IDatabaseAdapter extends IContainerAdapter {

    /**
     * Key/value settings of this database, as plain strings.
     */
    void setParams(Map<String, String> params);

    Map<String, String> getParams();

    /**
     * Gives the adapter the message service it can report through.
     */
    void init(DbMsgService msgSrvc);

    //Database mustn't have a path, instead getUniqueID() might be the best choice from interface

    @Override
    String getUniqueID();

    /**
     * connect, disconnect and isConnected report through a boolean. Unlike most methods here, they
     * declare no ConnectionException.
     */
    boolean connect();

    boolean disconnect();

    boolean isConnected();

    /**
     * Makes sure the database is connected, connecting it if it is not.
     *
     * @throws ConnectionException when no connection could be established
     */
    default void checkConnection() throws ConnectionException {
        if (!isConnected() && !connect()) {
            throw new ConnectionClosedException("No connection to the database.");
        }
    }

    /**
     * Names the kind of database backend as a free-form string.
     */
    String getDatabaseType();

    /**
     * Returns the specific database item from the specified subtype at the given path.
     *
     * @param path the relative path from this database
     * @param type a class that is a specialization from IDatabaseItemAdapter
     * @return  the corresponding specialized database item
     *          or null when none exists for the given path.
     * @throws ConnectionException when a connection could not be established
     */
    <T extends IDatabaseItemAdapter> T getDatabaseItemByPath(String path, Class<T> type) throws ConnectionException;

    /**
     * Returns the specific database item at the given uniqueIdentifiers relative path.
     * It doesn't matter which type the database item has since every implementation
     * of IDatabaseItemAdapter must provide a uniqueID.
     *
     * @param uniqueIdentifier the relative path from this database
     * @return  the corresponding database item
     *          or null when none exists for the given uniqueIdentifiers path.
     * @throws ConnectionException when a connection could not be established
     */
    IDatabaseItemAdapter getDatabaseItemByUniqueIdentifier(String uniqueIdentifier) throws ConnectionException;

    /**
     * Copies table to the location named by path and returns the resulting table.
     */
    ITableAdapter copyTable(ITableAdapter table, String path)
            throws ConnectionException;

    /**
     * Tells the database which table is worked on at present. Databases that keep no current
     * table ignore it.
     */
    default void setActualTable(ITableAdapter table) throws ConnectionException {
    }

    /**
     * returns root elements. This function is called if columnCtrl is empty
     * (every implementation has to check this by itself)
     *
     * @return root elements like a private node or a list of shared folders
     *
     * @deprecated the method to support the table layout is outsourced to another class
     * (for example see the ToplistManager). So this call is deprecated and is now part
     * of the {@link BasicDatabaseAdapter} implementation. ColumnCtrl is now independent from any
     * databases.
     */
    // TODO delete this by using a toplistmanager
    @Deprecated
    List<IContainerAdapter> getRootElements();

    /**
     * Returns whether the IDatabaseAdapter stores Files in a manner of
     * a file system (for example whether the IDatabaseAdapter has Files with names and folders).
     *
     * THIS IS NOT AN INDICATION OF A PUBLIC AVAILABLE SOLUTION FOR A FILE-SYSTEM, SO WE MUST CHANGE THIS
     * THROUGH THIS CODEBASE ANYWAY.
     *
     * This is just an indicator to meran that the IFileSystemAdapter interface (if the IDatabaseAdapter even has an
     * interface available by getAdapter(IFileSystemAdapter.class)) can be used to operate on the data in order
     * to retrieve, modify or create any data.
     * @return
     * A Value of true if this IDatabaseAdapter stores Files with names and folders.
     */
    boolean isFileSystem();

    /**
     * Informs you if versioning is supported by this database.
     *
     * @return True, if the database supports versioning and
     * false otherwise.
     */
    boolean supportsVersion();

    /**
     * This method gives you a list of all supported file extensions that can be opened by
     * this implementation. They must begin with a dot (.) and be lowercase.
     *
     * @return A list of all file-extensions that are supported by this database, or an empty
     * list, if no type es supported, or the content of the Database is not represented by a file.
     */
    List<String> getSupportedFileExtensions();

    /**
     * Links entrySource to entryTarget inside linkTable and returns the created link.
     */
    ILinkAdapter createLink(ITableEntryAdapter entrySource, ITableEntryAdapter entryTarget,
                            ILinkTableAdapter linkTable) throws ConnectionException;

    /**
     * Returns whether the link was deleted.
     */
    boolean deleteLink(ILinkAdapter link) throws ConnectionException;

    /**
     * Controller for the events raised by this database.
     */
    IDbEventControler getEventCtrl();

    // creates a Table at an IContainerAdapter
    ITableAdapter createTable(IContainerAdapter container, String name) throws ConnectionException   ;

    // returns true if at this iContainer adapter a tableadapter can be created.
    boolean canCreateTableAdapater(IContainerAdapter iContainer);

    /**
     * Steals the Write Lock of a Table. DANGEROUS!
     * @param table
     * @return
     * Returns true if the Lock was stolen, otherways false.
     */
    boolean stealLock(ITableAdapter table) throws ConnectionException;

    // returns all added Favorites of this Database
    List<? extends IFavoriteAdapter> getFavorites() throws ConnectionException;

    /**
     * Maps and returns the  "long" value of the passed AcsRights to another value that represents
     * the new rights with the passed context object and tells you what you can do with
     * this object in the database.
     * @param accessRights The AccessRights of this object (maybe this is deprecated) that tells you what to do with this object in this database.
     * @param context The context object that itself specifies how the object can be handled in meran. This object can differ from database
     *                to database. In Case it's a table, it could be a integer that tells the class what to do with the table to be more precisely with
     *                the tableRights. Take a look at the tableRights to know which context object you need. In general, the context can also stay null.
     * @return The mapped value of the accessRights that is equivalent to the Long-Value that the database implementation requires to actually
     * operate with this object, where the context object specifies some contextual part. Take a look at the getRightValue(String, Object) function
     */
    long getCurrentRights(long accessRights, Object context);

}
