/*
 * Models a leaf object that cannot hold, gain or lose entries. Structure queries answer false,
 * getEntries is always empty, and creating an entry returns null. Deleting or moving an entry
 * returns false, setParent is ignored, and soft delete and undelete throw UnknownErrorException.
 * The children list is still handed to DoorsObject when the object is constructed, even though
 * getEntries never exposes it.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.UnknownErrorException;

import java.util.Collections;
import java.util.List;

public class CellObject extends DoorsObject
{
    public CellObject(Module module, String absoluteNumber, DoorsObject parent, boolean isDeleted, Communicator comm, String number, String heading, String text, List<DoorsObject> children) throws ConnectionException
    {
        // The children list goes to the superclass, but the getEntries override below ignores it.
        super(module, absoluteNumber, parent, isDeleted, comm, number, heading, text, children);
    }

    @Override
    public boolean canAddEntries() throws ConnectionException
    {
        return false;
    }

    @Override
    public boolean canCreateEntries() throws ConnectionException
    {
        return false;
    }

    @Override
    public List<DoorsObject> getEntries() throws ConnectionException
    {
        // Collections.emptyList is immutable, so a caller that tries to add to the result gets an
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public boolean canDelete() throws ConnectionException
    {
        return false;
    }

    @Override
    public boolean deleteTableEntry(ITableEntryAdapter entry)
    {
        return false;
    }

    @Override
    public boolean canSoftDelete() throws ConnectionException
    {
        return false;
    }

    @Override
    public void softDelete() throws ConnectionException
    {
        // Unlike the refusals that return false, these two throw, so callers should check
        // canSoftDelete first.
        throw new UnknownErrorException("Object cannot be softdeleted");
    }

    @Override
    public void undelete() throws ConnectionException
    {
        throw new UnknownErrorException("Error in undelete: cannot undelete object");
    }

    // cells cannot be re-parented; the call is ignored
    @Override
    public void setParent(ITableEntryAdapter parent) throws ConnectionException
    {
    }

    @Override
    public ITableEntryAdapter createTableEntry() throws ConnectionException
    {
        // Returns null rather than throwing, so callers must check for null before using the
        // result.
        return null;
    }

    @Override
    public ITableEntryAdapter createTableEntryAt(int index) throws ConnectionException
    {
        return null;
    }

    @Override
    public boolean moveTableEntry(ITableEntryAdapter entryToMove, int index) throws ConnectionException
    {
        return false;
    }

    @Override
    public boolean deleteTableEntryAt(int index) throws ConnectionException
    {
        return false;
    }
}
