/*
 * Presents a wrapped table with its row and column counts swapped, for callers that read a sheet
 * sideways. Name, database, path, entry attributes and entry lists are forwarded unchanged to the
 * wrapped sheet. Only the two count methods swap: the object count comes from the sheet's
 * attribute list and the attribute count from its full entry list. Every other operation is inert:
 * it returns null or false, or does nothing, so the view can be read but not edited, opened,
 * reloaded or extended.
 */
package com.zalnono.testona.imports.excel.impl;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IEntryTypes;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;
import java.util.Set;

/**
 * Holds no state of its own beyond the wrapped sheet, so every answer it forwards reflects the
 * sheet's current contents at call time.
 */
class TransposedSheetView implements ITableAdapter {

    /**
     * The wrapped table that all forwarded calls and both counts are read from; it is set once and
     * never replaced.
     */
    private final ITableAdapter sheet;

    /**
     * The sheet is stored as given; a null sheet is not checked here and would only surface when a
     * forwarding method is first called.
     */
    TransposedSheetView(ITableAdapter sheet) {
        this.sheet = sheet;
    }

    @Override
    public String getName() {
        return sheet.getName();
    }

    /**
     * The parent is taken to be the sheet's database, not whatever parent the sheet itself
     * reports, so the view sits directly under the database.
     */
    @Override
    public IDatabaseItemAdapter getParent() {
        return sheet.getDatabase();
    }

    @Override
    public IDatabaseAdapter getDatabase() {
        return sheet.getDatabase();
    }

    @Override
    public String getPath() {
        // Reports the database's path rather than one of its own, so the view and its database
        // share a single location string.
        return sheet.getDatabase().getPath();
    }

    @Override
    public String getUniqueID() {
        // The view has no identity of its own; this returns null, as do getURL and getID.
        return null;
    }

    @Override
    public String getURL() throws ConnectionException {
        return null;
    }

    /**
     * Deleting is refused here and in deleteDatabaseItem, whatever item is passed in.
     */
    @Override
    public boolean canDelete() throws ConnectionException {
        return false;
    }

    @Override
    public boolean deleteDatabaseItem(IDatabaseItemAdapter children)
            throws ConnectionException {
        return false;
    }

    /**
     * No open mode is supported, and openMode and close likewise report false without touching the
     * wrapped sheet.
     */
    @Override
    public boolean canOpenMode(IEditableAdapter.OpenMode mode)
            throws ConnectionException {
        return false;
    }

    @Override
    public boolean openMode(IEditableAdapter.OpenMode mode)
            throws ConnectionException {
        return false;
    }

    @Override
    public boolean close() throws ConnectionException {
        return false;
    }

    /**
     * Returned exactly as the sheet gives it, so it is not transposed even though the counts below
     * are.
     */
    @Override
    public List<AttributeAdapter> getTableEntryAttributes() throws ConnectionException {
    	return sheet.getTableEntryAttributes();
    }

    /**
     * Table-level attributes and their values are not exposed; reads return null and the write,
     * exists and create methods return false or null.
     */
    @Override
    public Set<AttributeAdapter> getTableAttributes() throws ConnectionException {
        return null;
    }

    @Override
    public AttributeValueAdapter getTableAttributeValue(
            AttributeAdapter moduleAttribute) throws ConnectionException {
        return null;
    }

    @Override
    public boolean setTableAttributeValue(AttributeAdapter attribute,
            AttributeValueAdapter displayFieldName)
            throws ConnectionException {
        return false;
    }

    @Override
    public boolean tableAttributeExists(String attributeName)
            throws ConnectionException {
        return false;
    }

    @Override
    public boolean tableEntryAttributeExists(String attributeName)
            throws ConnectionException {
        return false;
    }

    @Override
    public AttributeAdapter createAttribute(String attributeName,
            AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute,
            boolean entryAttribute) throws ConnectionException {
        return null;
    }

    @Override
    public AttributeAdapter createAttribute(String attributeName,
            AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute,
            boolean entryAttribute, List<Object> enumValues)
            throws ConnectionException {
        return null;
    }

    @Override
    public boolean addEnumTypeValues(String attributeName,
            List<Object> newEnumValues) throws ConnectionException {
        return false;
    }

    @Override
    public boolean removeEnumTypeValues(String attributeName,
            List<Object> valuesToRemove) throws ConnectionException {
        return false;
    }

    /**
     * Forwards the sheet's entries without reshaping them; only the counts reflect the swap.
     */
    @Override
    public List<? extends ITableEntryAdapter> getEntries() throws ConnectionException {
        return sheet.getEntries();
    }

    @Override
    public List<String> getEnumTypeValuesFromAttribute(AttributeAdapter attribute)
            throws ConnectionException {
        return null;
    }

    /**
     * Also forwarded untouched; getAttributesCount sizes this list, not the one from getEntries.
     */
    @Override
    public List<? extends ITableEntryAdapter> getAllEntries()
            throws ConnectionException {
        return sheet.getAllEntries();
    }

    /**
     * Lookup by value is not supported and yields null instead of an empty list.
     */
    @Override
    public List<? extends ITableEntryAdapter> getTableEntriesByValue(
            AttributeAdapter attribute, AttributeValueAdapter value)
            throws ConnectionException {
        return null;
    }

    /**
     * Entry creation, deletion and moving all give null or false, matching canCreateEntries and
     * canAddEntries below.
     */
    @Override
    public ITableEntryAdapter createTableEntry() throws ConnectionException {
        return null;
    }

    @Override
    public ITableEntryAdapter createTableEntryAt(int index)
            throws ConnectionException {
        return null;
    }

    @Override
    public boolean deleteAttribute(AttributeAdapter attribute) throws ConnectionException {
        return false;
    }

    @Override
    public AttributeAdapter getTableAttribute(String attributeName)
            throws ConnectionException {
        return null;
    }

    @Override
    public AttributeAdapter getTableEntryAttribute(String attributeName)
            throws ConnectionException {
        return null;
    }

    @Override
    public boolean deleteTableEntry(ITableEntryAdapter entryToDelete)
            throws ConnectionException {
        return false;
    }

    @Override
    public boolean deleteTableEntryAt(int index) throws ConnectionException {
        return false;
    }

    @Override
    public boolean moveTableEntry(ITableEntryAdapter objToMove, int index)
            throws ConnectionException {
        return false;
    }

    /**
     * Views, filters, primary attributes and system attribute names are absent here and come back
     * as null.
     */
    @Override
    public List<String> getSystemTableEntryAttributeNames() {
        return null;
    }

	@Override
	public List<? extends IViewAdapter> getViews() throws ConnectionException {
		return null;
	}

	@Override
	public List<? extends IFilterAdapter> getFilter() throws ConnectionException {
		return null;
	}

	@Override
	public IViewAdapter getDefaultView() throws ConnectionException {
		return null;
	}

	@Override
	public List<AttributeAdapter> getPrimaryAttribute() throws ConnectionException {
		return null;
	}

	/**
	 * Every attribute is reported as not writable, consistent with the view refusing all edits.
	 */
	@Override
	public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException {
		return false;
	}

	// Rows and columns are swapped: the sheet's attributes become objects
	@Override
	public int getObjectsCount() throws ConnectionException {
		return sheet.getTableEntryAttributes().size();
	}

	/**
	 * Example: a sheet with 3 entry attributes and 5 entries in getAllEntries gives an attribute
	 * count of 5 and, from the method above, an object count of 3.
	 */
	@Override
	public int getAttributesCount() throws ConnectionException {
		return sheet.getAllEntries().size();
	}

	/**
	 * No resources are held, so cleaning up and forcing a reload do nothing, and
	 * isReloadContentActivated stays false.
	 */
	@Override
	public void cleanUp() {
	}

	@Override
	public void forceReloadContent(boolean alwaysReload) {
	}

	@Override
	public boolean isReloadContentActivated() {
		return false;
	}

	@Override
	public String getID() {
		return null;
	}

	@Override
	public boolean canAddEntries() {
		return false;
	}

	@Override
	public boolean canCreateEntries() {
		return false;
	}

	@Override
	public boolean canCreateAttributes() {
		return false;
	}

	/**
	 * Versions and child entry types are not tracked; both return null.
	 */
	@Override
	public List<? extends ITableAdapter> getVersions() {
		return null;
	}

	@Override
	public ITableEntryAdapter createTableEntry(Object type) throws ConnectionException {
		return null;
	}

	@Override
	public ITableEntryAdapter createTableEntryAt(int index, Object type) throws ConnectionException {
		return null;
	}

	@Override
	public IEntryTypes getChildEntryTypes(String parent) {
		return null;
	}
}
