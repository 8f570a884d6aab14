/*
 * Wraps a module as a read-only, versioned snapshot identified by a major number, a minor number
 * and a suffix. Every method that would change content or structure throws a RuntimeException, and
 * the capability checks answer false. Opening is allowed only in READ mode and goes through the
 * Communicator's loadBaseline. If the parent module has no open mode at that point, it is opened
 * in READ mode for the load and closed again afterwards. The unique ID and the name carry the
 * version parts, and getBasicUniqueID still gives the undecorated ID.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;

import java.util.LinkedList;
import java.util.List;

public class BaselineModule extends Module
{
    private int major;
    private int minor;

    /**
     * Package-visible rather than private, and appended as-is to the name and the unique ID, so a
     * null suffix shows up there as the text "null".
     */
    String suffix = null;

    /**
     * The module this baseline belongs to. openMode reads its open state and may open and close
     * it, so it must not be null.
     */
    private Module parentModule;

    public BaselineModule(Module parentModule, String name, String uniqueID, IDatabaseItemAdapter parent, Communicator comm, int major, int minor, String suffix)
    {
        // The fourth argument to Module is fixed to false for every baseline.
        super(name, uniqueID, parent, false, comm);
        this.major = major;
        this.minor = minor;
        this.suffix = suffix;
        this.parentModule = parentModule;
    }

    @Override
    public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean moduleAttribute, boolean objectAttribute) throws ConnectionException
    {
        // Each refused change throws an unchecked RuntimeException, not the declared
        // ConnectionException, so a caller that catches only ConnectionException will not
        // intercept it.
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute, List<Object> enumValues) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean setTableAttributeValue(AttributeAdapter moduleAttribute, AttributeValueAdapter value) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public ITableEntryAdapter createTableEntry() throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public ITableEntryAdapter createTableEntryAt(int index) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean deleteAttribute(AttributeAdapter attribute) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean deleteTableEntry(ITableEntryAdapter objToDelete) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    void setDeleted (boolean isDeleted)
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean deleteTableEntryAt(int index) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean moveTableEntry(ITableEntryAdapter objToMove, int index) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean canOpenMode(IEditableAdapter.OpenMode openMode) throws ConnectionException
    {
        // Only READ is accepted; any other mode, including null, gives false.
        if(openMode == IEditableAdapter.OpenMode.READ)
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean openMode(IEditableAdapter.OpenMode openMode) throws ConnectionException
    {
        // Records whether this call opened the parent, so that the finally block closes only what
        // it opened. A parent that was already open stays open.
        boolean openedParent = false;
        if(parentModule.getOpenMode() == null)
        {
            // open parent module in read only mode
            parentModule.openMode(IEditableAdapter.OpenMode.READ);
            openedParent = true;
        }
        try
        {
            // A request for any mode other than READ still opens and closes the parent when
            // needed, but it returns false without loading anything.
            if(openMode == IEditableAdapter.OpenMode.READ)
            {
                return super.getCommunicator().loadBaseline(this);
            }
            return false;
        }
        finally
        {
            // Runs whether loadBaseline returns or throws, so a parent opened here is not left
            // open after a failed load.
            if (openedParent)
                parentModule.close();
        }
    }

    @Override
    public void cleanUp()
    {
        super.cleanUp();
    }

    @Override
    public boolean close() throws ConnectionException
    {
        // Closes only the baseline; the parent's open state is not touched here.
        return super.getCommunicator().closeBaseline(this);
    }

    @Override
    public void softDelete() throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public void undelete()  throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean isDeleted()
    {
        // A baseline never reports itself as deleted, and setDeleted throws instead of changing
        // that.
        return false;
    }

    @Override
    void addEntry(DoorsObject object) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    void removeEntry(DoorsObject object) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    void setDBParent(IDatabaseItemAdapter newParent) throws InvalidArgumentException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean addEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean removeEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException
    {
        throw new RuntimeException("Can't modify baseline modules. Only read mode is permitted!");
    }

    @Override
    public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException
    {
        return false;
    }

    @Override
    public void forceReloadContent(boolean status)
    {
        super.forceReloadContent(status);
    }

    @Override
    public boolean isReloadContentActivated()
    {
        return super.isReloadContentActivated();
    }

    @Override
    public boolean canSoftDelete() throws ConnectionException
    {
        return false;
    }

    @Override
    public boolean canDelete() throws ConnectionException
    {
        return false;
    }

    @Override
    public boolean deleteDatabaseItem(IDatabaseItemAdapter children) throws ConnectionException
    {
        // Unlike the refused mutators above, this refusal returns false instead of throwing.
        return false;
    }

    @Override
    public boolean canAddEntries()
    {
        return false;
    }

    @Override
    public boolean canCreateEntries()
    {
        return false;
    }

    @Override
    public boolean canCreateAttributes()
    {
        return false;
    }

    @Override
    public List<BaselineModule> getVersions()
    {
        // Baselines have no versions of their own, so each call returns a new empty list that
        // callers may change freely.
        return new LinkedList<BaselineModule>();
    }

    @Override
    public String getURL() throws ConnectionException
    {
        // The Communicator builds the URL from the same three version parts that decorate the ID.
        return super.getCommunicator().getBaselineURL(this, getMajor(), getMinor(), getSuffix());
    }

    @Override
    protected boolean isOpenedInEdit()
    {
        return false;
    }

    @Override
    public String getUniqueID()
    {
        // Example: a base ID "M1" with major 2, minor 1 and suffix "rc" gives "M1_2_1_rc", so
        // baselines of one module keep distinct IDs.
        return super.getUniqueID() + "_" + getMajor() + "_" + getMinor() + "_" + getSuffix();
    }

    public String getBasicUniqueID()
    {
        // Gives the module's ID without the version parts, for example "M1" in the case above.
        return super.getUniqueID();
    }

    @Override
    public String getName()
    {
        // Decorated the same way as getUniqueID, so a name "Reqs" becomes "Reqs_2_1_rc".
        return super.getName() + "_" + getMajor() + "_" + getMinor() + "_" + getSuffix();
    }

    /**
     * @return the major
     */
    public int getMajor()
    {
        return major;
    }

    /**
     * @return the minor
     */
    public int getMinor()
    {
        return minor;
    }

    /**
     * @return the suffix
     */
    public String getSuffix()
    {
        return suffix;
    }
}
