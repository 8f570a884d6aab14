/*
 * Stands in as a table entry with no data of its own. Its identifiers are empty strings, every
 * attribute read yields one shared empty value, writes and structural edits are ignored, and
 * permission checks answer false. Only the name, URL, child entries and table come from the
 * wrapped table. The constructor stores the table and then throws a RuntimeException, and getType
 * throws as well, so neither completes normally.
 */
package com.zalnono.shared.database.wrapper;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * Blank table entry adapter.
 * 
 * @deprecated
 *
 */
public class RootTableEntry implements ITableEntryAdapter {

    /**
     * One shared instance serves every attribute read, so all callers receive the same
     * empty-string value object.
     */
    private static final AttributeValueAdapter EMPTY_ATTR_VALUE = new AttributeValueAdapter("");

    private final ITableAdapter table;

    public RootTableEntry(ITableAdapter table) {
        this.table = table;
        // Because the exception is thrown after the assignment, this constructor never returns an
        // instance.
        throw new RuntimeException("Deprecated class called");
    }

    /**
     * This will always return an empty list
     */
    @Override
    public List<ILinkAdapter> getIncomingLinks() throws ConnectionException {
        // Collections.emptyList is immutable, so callers cannot add links to the result.
        return Collections.emptyList();
    }

    /**
     * This will always return an empty list
     */
    @Override
    public List<ILinkAdapter> getOutgoingLinks() throws ConnectionException {
        return Collections.emptyList();
    }

    /**
     * Returns the empty String
     */
    @Override
    public String getUniqueID() {
        return "";
    }

    /**
     * Returns the empty String
     */
    @Override
    public String getID() {
        return "";
    }

    /**
     * Returns an empty {@link AttributeValueAdapter}
     */
    @Override
    public AttributeValueAdapter getAttributeValue(AttributeAdapter attribute)
            throws ConnectionException {
        // The attribute argument is ignored; every attribute, even a null one, yields the shared
        // empty value.
        return EMPTY_ATTR_VALUE;
    }

    /**
     * Returns an empty {@link AttributeValueAdapter}
     */
    @Override
    public AttributeValueAdapter getAttributeValueFlat(AttributeAdapter attribute)
            throws ConnectionException {
        return EMPTY_ATTR_VALUE;
    }

    /**
     * Does nothing.
     */
    @Override
    public void setAttribute(AttributeAdapter attribute, AttributeValueAdapter value)
            throws ConnectionException {
    }

    /**
     * Returns {@code null}
     */
    @Override
    public ITableEntryAdapter getParent() {
        return null;
    }

    /**
     * Does nothing
     */
    @Override
    public void setParent(ITableEntryAdapter parent) throws ConnectionException {
    }

    /**
     * Returns table#getEntries();
     */
    @Override
    public List<? extends ITableEntryAdapter> getEntries() throws ConnectionException {
        // The children are the wrapped table's entries, so this entry acts as the root above them.
        return table.getEntries();
    }

    /**
     * Returns the table.
     */
    @Override
    public ITableAdapter getTable() {
        return table;
    }

    /**
     * Returns an empty list
     */
    @Override
    public List<AttributeAdapter> getAttributes() throws ConnectionException {
        return Collections.emptyList();
    }

    /**
     * Entry creation, moves and deletions are refused: creation answers null and the other
     * operations answer false.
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
    public boolean moveTableEntry(ITableEntryAdapter entryToMove, int index)
            throws ConnectionException {
        return false;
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

    /**
     * The name and URL are taken from the wrapped table.
     */
    @Override
    public String getName() throws ConnectionException {
        return table.getName();
    }

    /**
     * Every permission check answers false, in line with the writes above, which do nothing.
     */
    @Override
    public boolean canDelete() throws ConnectionException {
        return false;
    }

    @Override
    public boolean canWrite() throws ConnectionException {
        return false;
    }

    @Override
    public boolean canWriteAttributeValue(AttributeAdapter attribute)
            throws ConnectionException {
        return false;
    }

    /**
     * Attribute creation returns null and enum value edits return false, whatever the arguments.
     */
    @Override
    public AttributeAdapter createAttribute(String internalName,
                                            AttributeAdapterType wantedType, boolean addNewColumn, boolean changeViews)
                    throws ConnectionException {
        return null;
    }

    @Override
    public AttributeAdapter createAttribute(String internalName, AttributeAdapterType wantedType, boolean addNewColumn,
            boolean changeViews, List<Object> enumValues)
                    throws ConnectionException {
        return null;
    }

    @Override
    public boolean addEnumTypeValues(String internalName,
                                     List<Object> enumValues) throws ConnectionException {
        return false;
    }

    @Override
    public boolean removeEnumTypeValues(String internalName,
                                        List<Object> enumValues) throws ConnectionException {
        return false;
    }

    /**
     * Returns the URL of the table
     */
    @Override
    public String getURL() throws ConnectionException {
        return table.getURL();
    }

    /**
     * Returns a list with one empty attributeValue
     */
    @Override
    public List<AttributeValueAdapter> getAttributeValues(List<AttributeAdapter> attributes)
            throws ConnectionException {
        // The result holds exactly one value whatever is requested, so asking for three attributes
        // gives a list of size one; each call builds a new ArrayList.
        final List<AttributeValueAdapter> result = new ArrayList<AttributeValueAdapter>();
        result.add(EMPTY_ATTR_VALUE);
        return result;
    }

    /**
     * This will always return <code>false</code>
     */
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
     * The typed variants ignore the type and delegate to the untyped versions, which return null.
     */
    @Override
    public ITableEntryAdapter createTableEntry(Object type)
            throws ConnectionException {
        return createTableEntry();
    }

    @Override
    public ITableEntryAdapter createTableEntryAt(int index, Object type)
            throws ConnectionException {
        return createTableEntryAt(index);
    }

    /**
     * Unlike the empty lists returned elsewhere, this answers null, so iterating the result
     * directly throws NullPointerException.
     */
    @Override
    public List<AttributeAdapter> getFormattedAttributeValues() throws ConnectionException {
        return null;
    }

    @Override
    public String getType() {
        // Calling getType throws, just as the constructor does.
        throw new RuntimeException("Deprecated class called");
    }

    @Override
    public List<ITableEntryAdapter> getLinkedObjects(List<String> linkTables) {
        // Each call returns a new mutable empty list, unlike the immutable empty lists returned
        // for links and attributes.
        return new ArrayList<ITableEntryAdapter>();
    }

}
