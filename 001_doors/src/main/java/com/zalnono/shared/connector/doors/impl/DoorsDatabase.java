/*
 * Acts as the root of a remote item tree: every server operation goes through a Communicator, and
 * top-level children and favorites are cached locally. init creates the communicator and event
 * controller, so it must run before setParams and before any connect, lookup or edit call. The
 * child and favorite caches are filled on first access, dropped by disconnect, and reconciled with
 * the server by forceReloadIfLoaded. getDatabaseItemByPath walks the cached tree by name and
 * stands in RestrictedFolder placeholders for path steps it cannot resolve. getCurrentRights
 * converts a raw permission word into an 11-bit rights mask.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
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
import com.zalnono.shared.database.events.DbEventControler;
import com.zalnono.shared.database.events.IDbEventControler;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.msg.DbMsgService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * A IDatabaseAdapter object represents a whole database containing
 * models which are represented by the ITableAdapter implementation.
 */
public class DoorsDatabase extends ADatabaseItemAdapter implements IDatabaseAdapter {

    /**
     * Keys read by setParams, which hands their values to the communicator in the order client,
     * host, port, username, password.
     */
    public static final String ID_CLIENT = "client";
    public static final String ID_HOST = "host";
    public static final String ID_PORT = "port";
    public static final String ID_USERNAME = "username";
    public static final String ID_PASSWORD = "password";
    private static final String NULL_PARAM_EXCEPTION_MESSAGE = "Parameter can't be null!";

    /**
     * Default database type identifier
     */
    public static final String dbID = "doors";

    /**
     * Connection to database
     */
    private Communicator comm;

    /**
     * Event controler for DatabaseItem-, Database- and TableEntryEvents
     */
    private DbEventControler eventCtrl;
    /**
     * Cached top-level items. Null means not loaded yet or dropped by disconnect. addToParent and
     * forceReloadIfLoaded change this list directly, while getChildren only hands out a read-only
     * view.
     */
    List<IDatabaseItemAdapter> children;
    /**
     * Filled once by getFavorites and reset to null on disconnect.
     */
    private List<IFavoriteAdapter> favorites;
    private Map<String, String> params;
    /**
     * Cached result of getUniqueID. Null makes the next call ask ConnectionManager again.
     */
    private String id;

    /**
     * Constructor.
     */
    public DoorsDatabase() {
        super("Doors", null, null);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
        // comm must already exist (see init). A key missing from the map is passed on as null.
        comm.setConnectionParams(params.get(ID_CLIENT), params.get(ID_HOST), params.get(ID_PORT),
                                 params.get(ID_USERNAME), params.get(ID_PASSWORD));
        // Drops the cached ID so getUniqueID recomputes it for the new parameters.
        id = null;
    }

    public void init(DbMsgService msgService) {
        // Calling init again replaces both objects and loses their connection and listener state.
        comm = new Communicator(this, msgService);
        eventCtrl = new DbEventControler();
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public boolean connect() {
        try {
            // A ConnectionException is turned into false, and its detail is discarded.
            comm.connect();
        } catch (ConnectionException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean disconnect() {
        // Clearing the caches makes getChildren and getFavorites fetch fresh data after a
        // reconnect.
        children = null;
        favorites = null;
        return comm.disconnect();
    }

    @Override
    public boolean isConnected() {
        return comm.isConnected();
    }

    @Override
    public IDatabaseAdapter getDatabase() {
        return this;
    }

    @Override
    public String getPath() {
        //Database is root element of given path
        return "";
    }

    @Override
    @Deprecated
    public Module copyTable(ITableAdapter srcModule, String tgtPath) throws ConnectionException {
        if ((srcModule == null) || (tgtPath == null)) {
            throw new InvalidArgumentException("Invalid argument: " + NULL_PARAM_EXCEPTION_MESSAGE);
        }
        // The target path must not resolve to an existing item of any type.
        if (getDatabaseItemByPath(tgtPath, IDatabaseItemAdapter.class) != null) {
            throw new InvalidArgumentException("Invalid argument: Module already exist");
        } else {
            //Get parent element
            IDatabaseItemAdapter parent = srcModule.getParent();
            // The target is split at its last '/'. For "Proj/Folder/Copy" the new name is "Copy"
            // and the parent path looked up below is "Proj/Folder".
            String tgtModuleName = tgtPath.substring(tgtPath.lastIndexOf("/") + 1);

            //Get new parent
            IDatabaseItemAdapter newParent =
                    getDatabaseItemByPath(tgtPath.substring(0, tgtPath.lastIndexOf("/")),
                                          IDatabaseItemAdapter.class);

            //Check if parent is folder or project
            if (!((newParent instanceof Folder) || (newParent instanceof Project))) {
                throw new InvalidArgumentException("ERROR in copyModule: parent path does not "
                                                           + "lead to a project or folder.");
            }

            //Copy module to parent and rename it to the new name
            Module tgtModule = comm.copyModule((Module) srcModule, tgtModuleName, parent);

            //Set new parent
            comm.moveModule(tgtModule, newParent);
            tgtModule.setDBParent(newParent);
            return tgtModule;
        }
    }

    @Override
    public String getDatabaseType() {
        return dbID;
    }

    @Override
    public ILinkAdapter createLink(ITableEntryAdapter sourceEntry, ITableEntryAdapter targetEntry,
                                   ILinkTableAdapter linkTable)
            throws ConnectionException {
        DoorsObject parent = null;
        if (!(sourceEntry instanceof DoorsObject && targetEntry instanceof DoorsObject
                && linkTable instanceof LinkModule)) {
            throw new InvalidArgumentException("Invalid argument ");
        }
        ITableAdapter sourceTable = sourceEntry.getTable();
        ILinkAdapter returnLink = null;
        // Nothing is created unless the source module can be opened for writing, and in that case
        // null is returned.
        if (sourceTable.canOpenMode(IEditableAdapter.OpenMode.WRITE)) {
            returnLink = comm.createLink((DoorsObject) sourceEntry, (DoorsObject) targetEntry,
                                         (LinkModule) linkTable);

            //Create path to target link and reset its canDelete-flag
            parent = (DoorsObject) targetEntry;
            // The walk starts at the target object and clears the flag on it and on each ancestor,
            // stopping at the first one whose getParent is null.
            parent.disposeCanDeletePermision();
            while (parent.getParent() != null) {
                parent = parent.getParent();
                parent.disposeCanDeletePermision();
            }

            //return created link
            return returnLink;
        }
        return returnLink;
    }

    @Override
    public boolean deleteLink(ILinkAdapter linkEntry) throws ConnectionException {
        boolean result = false;
        DoorsObject parent = null;
        // Returns false without contacting the server when the entry isn't a Link, its source is
        // missing or not a DoorsObject, its target is missing, the source table is null, or the
        // table can't be opened for writing.
        if (linkEntry instanceof Link) {
            ITableEntryAdapter sourceEntry = linkEntry.getSourceTableEntry();
            ITableEntryAdapter targetEntry = linkEntry.getTargetTableEntry();
            if ((sourceEntry != null) && (sourceEntry instanceof DoorsObject)
                    && (targetEntry != null)) {
                ITableAdapter sourceTable = sourceEntry.getTable();
                if (sourceTable != null) {
                    if (sourceTable.canOpenMode(IEditableAdapter.OpenMode.WRITE)) {
                        // The ancestor walk below runs even if the server reports failure, and
                        // that server result is what gets returned.
                        result = comm.deleteLink((Link) linkEntry);

                        //Create path to target link and reset its canDelete-flag
                        parent = (DoorsObject) targetEntry;
                        parent.disposeCanDeletePermision();
                        while (parent.getParent() != null) {
                            parent = parent.getParent();
                            parent.disposeCanDeletePermision();
                        }
                        return result;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IDatabaseItemAdapter> T getDatabaseItemByPath(String itemPath,
                                                                    Class<T> type)
            throws ConnectionException {
        IDatabaseItemAdapter parent;
        IDatabaseItemAdapter childItem = null;
        IDatabaseItemAdapter newItem = null;
        IDatabaseItemAdapter pendingFolder = null;
        String itemName;
        if ((itemPath == null) || (itemPath.isEmpty())) {
            throw new InvalidArgumentException("Invalid argument: itemPath");
        }
        // A leading '/' is optional: "/P/F/M" and "P/F/M" both give the segments P, F and M, which
        // are resolved one by one starting from the database.
        if (itemPath.startsWith("/")) {
            itemPath = itemPath.substring(1);
        }
        parent = this;
        Queue<String> pathItems = new LinkedList<>(Arrays.asList(itemPath.split("/")));
        while (!pathItems.isEmpty()) {
            itemName = pathItems.poll();
            if (parent instanceof IContainerAdapter) {
                List<? extends IDatabaseItemAdapter> childItems =
                        ((IContainerAdapter) parent).getChildren();
                childItem = null;
                for (IDatabaseItemAdapter item : childItems) {
                    if (item.getName().equals(itemName)) {
                        // Before descending into a real item, the held-back placeholder chain is
                        // attached to the tree. If it can't be attached, the lookup returns null.
                        if (!addToParent(pendingFolder)) {
                            return null;
                        }
                        childItem = item;
                        parent = childItem;
                        pendingFolder = null;
                        break;
                    }
                }
                if (childItem == null) {
                    newItem = null;
                    // Below a placeholder the cached children can't hold the item, so the
                    // communicator is asked for it by the path a RestrictedFolder with this name
                    // would have. A server error here just means no item was found.
                    if (parent instanceof RestrictedFolder) {
                        //item is not in the first levels of the cache
                        try {
                            newItem = comm.getDatabaseItem(
                                    new RestrictedFolder(itemName, parent).getPath(), parent);
                        } catch (ConnectionException e) {
                            newItem = null;
                        }
                        if (newItem != null) {
                            //folder is concrete => add it to parent
                            if (!addToParent(newItem) || !addToParent(pendingFolder)) {
                                return null;
                            }
                            parent = newItem;
                            pendingFolder = null;
                        }
                    }
                    if (newItem == null) {
                        //this is really only a folder that represents a path => store as working object
                        newItem = new RestrictedFolder(itemName, parent);
                        // Only the first unresolved placeholder is held back, and later ones hang
                        // beneath it. Until pendingFolder itself is attached, the chain stays
                        // outside the tree, so a lookup that ends on a placeholder leaves the tree
                        // unchanged.
                        if (pendingFolder == null) {
                            pendingFolder = newItem;
                        } else {
                            if (!addToParent(newItem)) {
                                return null;
                            }
                        }
                        parent = newItem;
                    }
                }
            } else {
                return null;
            }
        }
        // Ending on a placeholder means the path names no concrete item. The pending chain is
        // attached only when the first test fails.
        if (parent instanceof RestrictedFolder || !addToParent(pendingFolder)) {
            // Filter restricted items
            // Restricted items represents a path to an item
            return null;
        }
        // This check guards the unchecked cast. A path that ends on an item of an unrelated class
        // throws ConnectionException rather than causing a ClassCastException later.
        if (type.isAssignableFrom(parent.getClass())) {
            return (T) parent;
        } else {
            throw new ConnectionException("Database item is not of the expected type. Expected="
                                                  + type.getSimpleName() + ", Item="
                                                  + parent.getClass().getSimpleName());
        }
    }

    /**
     * Appends item straight to its parent's children field, bypassing the read-only view. Null is
     * a no-op that reports success, and a parent of any type not listed yields false, which makes
     * the path lookup return null.
     */
    private boolean addToParent(IDatabaseItemAdapter item) {
        IDatabaseItemAdapter parent;
        if (item == null) {
            return true;
        }
        parent = item.getParent();
        if (parent instanceof DoorsDatabase) {
            ((DoorsDatabase) parent).children.add(item);
        } else if (parent instanceof Folder) {
            ((Folder) parent).children.add(item);
        } else if (parent instanceof Project) {
            ((Project) parent).children.add(item);
        } else if (parent instanceof RestrictedFolder) {
            ((RestrictedFolder) parent).children.add(item);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public IDatabaseItemAdapter getDatabaseItemByUniqueIdentifier(String uniqueID)
            throws ConnectionException {
        if ((uniqueID == null) || (uniqueID.isEmpty())) {
            throw new InvalidArgumentException("Invalid argument: uniqueID");
        }
        // Breadth-first search from the top-level items: it returns the first item in level order
        // whose unique ID matches, or null. getChildren is called on each container it visits, so
        // a miss walks the whole tree.
        List<IDatabaseItemAdapter> openList = new ArrayList<>();
        IDatabaseItemAdapter curItem;
        openList.addAll(this.getChildren());
        while (!openList.isEmpty()) {
            curItem = openList.remove(0);
            if (curItem.getUniqueID().equals(uniqueID)) {
                return curItem;
            }
            if ((curItem instanceof IContainerAdapter)
                    && (((IContainerAdapter) curItem).getChildren() != null)) {
                openList.addAll(((IContainerAdapter) curItem).getChildren());
            }
        }
        return null;
    }

    @Override
    public List<IContainerAdapter> getRootElements() {
        ArrayList<IContainerAdapter> retList = new ArrayList<>();
        retList.add(this);
        return retList;
    }

    @Override
    public boolean isFileSystem() {
        return false;
    }

    @Override
    public List<String> getSupportedFileExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<IDatabaseItemAdapter> getChildren() throws ConnectionException {
        // Loaded once and reused until disconnect clears it. The caller gets a read-only wrapper,
        // so structural changes go through this class's own methods.
        if (children == null) {
            this.children = comm.getDatabaseChildElements(this);
        }
        return Collections.unmodifiableList(children);
    }

    @Override
    public String getUniqueID() {
        // If ConnectionManager fails, an empty string is cached, and it stays until setParams
        // clears it.
        if (this.id == null) {
            try {
                this.id = ConnectionManager.INSTANCE.getURI(this);
            } catch (ExtensionException e) {
                e.printStackTrace();
                this.id = "";
            }
        }
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean canOpenMode(IEditableAdapter.OpenMode mode) {
        // The database is treated as open in every mode.
        return true;
    }

    @Override
    public boolean openMode(IEditableAdapter.OpenMode mode) {
        return true;
    }

    @Override
    public boolean close() {
        //not needed, database is always open
        return true;
    }

    @Override
    public IDbEventControler getEventCtrl() {
        return eventCtrl;
    }

    @Override
    public ITableAdapter createTable(IContainerAdapter parent, String name)
            throws ConnectionException {
        if ((parent == null) || (name == null) || (name.isEmpty())) {
            throw new InvalidArgumentException("Invalid argument: " + NULL_PARAM_EXCEPTION_MESSAGE);
        }
        //make sure the children of the parent are loaded before the new table is added
        parent.getChildren();
        ITableAdapter newTable = comm.createTable(parent, name);
        // Only Folder and Project parents get the new table added to their cached child list.
        if (parent instanceof Folder) {
            ((Folder) parent).addChild(newTable);
        } else if (parent instanceof Project) {
            ((Project) parent).addChild(newTable);
        }
        return newTable;
    }

    @Override
    public String getURL() throws ConnectionException {
        return getUniqueID();
    }

    @Override
    public boolean stealLock(ITableAdapter table) throws ConnectionException {
        // Only a Module can have its lock taken. Any other table type is rejected.
        if (table instanceof Module) {
            return comm.unlockLockedModuleByMe((Module) table);
        } else {
            throw new InvalidArgumentException("Invalid argument: table ist not from type module");
        }
    }

    @Override
    public void forceReloadIfLoaded() throws ConnectionException {
        List<IDatabaseItemAdapter> newChilds = null;
        IDatabaseItemAdapter newChild = null;
        IDatabaseItemAdapter oldChild = null;
        List<IDatabaseItemAdapter> foundInNewChilds = new ArrayList<IDatabaseItemAdapter>();

        // Nothing was ever loaded, so there is nothing to refresh, and the next getChildren
        // fetches fresh data anyway.
        if (children == null) {
            return;
        }
        newChilds = comm.getDatabaseChildElements(this);
        // Each fresh child is matched to a cached one by unique ID, and the cached instance is
        // kept so its loaded state survives. Matched entries are removed from children, so
        // whatever remains is gone from the server. Example: cached [A, B] and fresh [B', C] give
        // [B, C], and A is closed.
        for (int i = 0; i < newChilds.size(); i++) {
            newChild = newChilds.get(i);
            oldChild = null;
            if (!children.isEmpty()) {
                for (IDatabaseItemAdapter child : children) {
                    if (child.getUniqueID().equals(newChild.getUniqueID())) {
                        oldChild = child;
                        break;
                    }
                }
                if (oldChild != null) {
                    foundInNewChilds.add(oldChild);
                    children.remove(oldChild);
                } else {
                    //element not found, this is a new one.
                    foundInNewChilds.add(newChild);
                }
            } else {
                //no old children
                foundInNewChilds.add(newChild);
            }
        }

        //close deleted children (not contained in new)
        for (IDatabaseItemAdapter child : children) {
            child.close();
        }
        children = foundInNewChilds;

        //reload open children and their children
        for (IDatabaseItemAdapter child : children) {
            // Kept containers refresh their own subtrees. The new list follows the server's order.
            if (child instanceof IContainerAdapter) {
                ((IContainerAdapter) child).forceReloadIfLoaded();
            }
        }
    }

    @Override
    public boolean canDelete() throws ConnectionException {
        // Deleting a database isn't supported
        return false;
    }

    @Override
    public boolean deleteDatabaseItem(IDatabaseItemAdapter child) throws ConnectionException {
        // Deletion works only on the cached top-level list, which must already be loaded, and the
        // child must be in it by equals.
        if (children == null) {
            throw new InvalidArgumentException("no children found");
        }
        if (!children.contains(child)) {
            throw new InvalidArgumentException("Invalid argument: Item does not exist");
        } else {
            // The cache changes only after the server confirms the delete.
            if (comm.deleteItem(child)) {
                children.remove(child);
                return true;
            }
            return false;
        }
    }

    @Override
    public List<? extends IFavoriteAdapter> getFavorites() throws ConnectionException {
        if (favorites == null) {
            // The list is cached as the communicator returned it, not wrapped.
            favorites = comm.getFavorites();
        }
        return favorites;
    }

    /**
     * The input word is read as follows. Its low two bits give the mode: 1 writable, 2 shared, 0
     * or 3 neither. Bit 4 allows locking, bit 8 marks the item deleted and bit 16 allows
     * constraints. Flags 64 to 2048 gate individual output bits. Negative input yields 0.
     */
    @Override
    public long getCurrentRights(long currentRights, Object object) {
        boolean canWrite = false;
        boolean sharedMode = false;
        boolean lockAllowed = false;
        boolean deleted = false;
        boolean constraintsAllowed = false;
        long rights = 0;

        if (currentRights < 0) {
            return 0;
        }

        // Modes 0 and 3 both leave canWrite and sharedMode false.
        switch ((int) (currentRights % 4)) {
            case 0:
                canWrite = false;
                break;
            case 1:
                canWrite = true;
                break;
            case 2:
                sharedMode = true;
                break;
            default:
                break;
        }

        lockAllowed = ((currentRights & 4) > 0);

        //2^3
        deleted = ((currentRights & 8) > 0);

        // Shared mode grants write access only together with the lock bit: input 2 gives canWrite
        // false, input 6 gives true.
        canWrite = (sharedMode && lockAllowed) ? true : canWrite;

        //2^4
        constraintsAllowed = ((currentRights & 16) > 0);

        // Each of the eleven terms is added and then shifted left, so the first lands in bit 10
        // (1024) and the last in bit 0. Example: input 17 (mode 1 plus constraints) sets bits 10
        // to 6 and none of the flag-gated bits, which gives 1984.
        rights += (canWrite ? 1 : 0);
        rights <<= 1;

        rights += ((canWrite && constraintsAllowed && (!deleted)) ? 1 : 0);
        rights <<= 1;

        rights += ((canWrite && constraintsAllowed && (!deleted)) ? 1 : 0);
        rights <<= 1;

        rights += (canWrite ? 1 : 0);
        rights <<= 1;

        rights += ((canWrite && constraintsAllowed && (!deleted)) ? 1 : 0);
        rights <<= 1;

        // This is the one output bit that needs no write access. It requires shared mode without
        // the lock bit, constraints and input flag 2048, and it ignores the deleted bit.
        rights += ((sharedMode && constraintsAllowed && (!lockAllowed)
                && ((currentRights & 2048) > 0)) ? 1 : 0);
        rights <<= 1;

        // Terms gated on flags 1024, 256 and 128 also require non-shared mode, while those gated
        // on 512 and 64 do not.
        rights += ((canWrite && constraintsAllowed && (!deleted) && (!sharedMode)
                && ((currentRights & 1024) > 0)) ? 1 : 0);
        rights <<= 1;

        rights += ((canWrite && constraintsAllowed && (!deleted) && ((currentRights & 512) > 0))
                ? 1 : 0);
        rights <<= 1;

        rights += ((canWrite && constraintsAllowed && (!deleted) && (!sharedMode)
                && ((currentRights & 256) > 0)) ? 1 : 0);
        rights <<= 1;

        rights += ((canWrite && constraintsAllowed && (!deleted) && (!sharedMode)
                && ((currentRights & 128) > 0)) ? 1 : 0);
        rights <<= 1;

        rights += ((canWrite && constraintsAllowed && (!deleted) && ((currentRights & 64) > 0))
                ? 1 : 0);
        return rights;
    }

    @Override
    public boolean supportsVersion() {
        //since doors backend is always versioned this function returns true
        return true;
    }

    @Override
    public boolean canCreateTableAdapater(IContainerAdapter parent) {
        // Any non-null parent is accepted, and its type isn't checked.
        if (parent != null) {
            return true;
        }
        return false;
    }

}
