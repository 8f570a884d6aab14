package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

/**
 * For implementing an {@link IDatabaseAdapter} implement
 * {@link IDatabaseItemAdapter}. That interface is abstracted by this class
 * already. This class provides basic implementations for most
 * {@link IDatabaseItemAdapter} and some default implementations for the
 * {@link IEditableAdapter} interface.
 *
 * @see {@link IDatabaseItemAdapter}
 */
public abstract class ADatabaseItemAdapter implements IDatabaseItemAdapter {
    protected String name;
    protected String uniqueID;
    protected IDatabaseItemAdapter parent;

    protected ADatabaseItemAdapter(String name, String uniqueID, IDatabaseItemAdapter parent) {
        this.name = name;
        this.uniqueID = uniqueID;
        this.parent = parent;
    }

    @Override
    public IDatabaseItemAdapter getParent() {
        return parent;
    }

    @Override
    public IDatabaseAdapter getDatabase() {
        // A root item has no parent and returns null; any other item gets its database by walking
        // up the parent chain.
        return parent == null ? null : parent.getDatabase();
    }

    @Override
    public String getPath() {
        // Example: item "b" under root "a" gives "/a/b"; a root item gives "/" followed by its own
        // name.
        return parent == null ? "/" + name : parent.getPath() + "/" + name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String newName) {
        this.name = newName;
    }

    @Override
    public String getUniqueID() {
        return uniqueID;
    }

    /**
     * By default every mode is refused; subclasses that can be opened override canOpenMode,
     * openMode and close together.
     */
    @Override
    public boolean canOpenMode(final OpenMode mode)
            throws ConnectionException {
        return false;
    }

    @Override
    public boolean openMode(final OpenMode mode)
            throws ConnectionException {
        return false;
    }

    @Override
    public boolean close() throws ConnectionException {
        return false;
    }
}
