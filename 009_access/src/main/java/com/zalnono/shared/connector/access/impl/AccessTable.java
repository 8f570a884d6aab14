package com.zalnono.shared.connector.access.impl;

import com.zalnono.shared.connector.access.connection.AccessColumn;
import com.zalnono.shared.connector.access.connection.AccessCommunicator;
import com.zalnono.shared.connector.access.oleextension.ExtensionManager;
import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ColumnAdapter;
import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IEntryTypes;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class AccessTable.
 */
public class AccessTable extends ADatabaseItemAdapter implements ITableAdapter {
	
	/** The Constant COLUMN_PARENT_ID. */
	public static final String COLUMN_PARENT_ID = "MERAN_PARENT_ID";
	
	/** The Constant COLUMN_CHILD_ID. */
	public static final String COLUMN_CHILD_ID = "MERAN_CHILD_ID";

	/** The Constant PRIMARY_KEY. */
	public static final String PRIMARY_KEY = "ID";

	/** The communicator. */
	private AccessCommunicator communicator;
	
	/** The database. */
	private AccessDatabase database;

	/** The name. */
	private String name;

	/** The attributes map. */
	private Map<String, AttributeAdapter> attributesMap;
	
	/** The table attributes. */
	private Map<AttributeAdapter, AttributeValueAdapter> tableAttributes;

	/** The parent column. */
	private AttributeAdapter parentColumn;
	
	/** The child column. */
	private AttributeAdapter childColumn;

	/** The table entry attributes. */
	private List<AttributeAdapter> tableEntryAttributes;
	
	/** The entries. */
	private List<AccessTableEntry> entries;

	/** The views. */
	private List<IViewAdapter> views;

	/**
	 * Instantiates a new access table.
	 *
	 * @param name the name
	 * @param uniqueId the unique id
	 * @param parent the parent
	 * @param communicator the communicator
	 */
	public AccessTable(String name, String uniqueId, IDatabaseItemAdapter parent, AccessCommunicator communicator) {
		super(name, uniqueId, parent);
		this.communicator = communicator;
		this.name = name;
		// The parent must be an AccessDatabase, or a ClassCastException is thrown here.
		this.database = (AccessDatabase) parent;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the unique id.
	 *
	 * @return the unique id
	 */
	@Override
	public String getUniqueID() {
		return this.uniqueID;
	}

	/**
	 * Can open mode.
	 *
	 * @param mode the mode
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean canOpenMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
		return true;
	}

	/**
	 * Open mode.
	 *
	 * @param mode the mode
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean openMode(IEditableAdapter.OpenMode mode) throws ConnectionException {

		//TODO Fazer funcionar OpenMode.READ_ONLY
		
		return true;
	}

	/**
	 * Close.
	 *
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean close() throws ConnectionException {
		
		// Clear the cached data
		attributesMap = null;
		// Only the caches are dropped. The views and the child and parent columns stay, and
		// entries are not cleaned up, unlike cleanUp.
		tableAttributes = null;
		tableEntryAttributes = null;
		entries = null;

		return true;
	}

	/**
	 * Gets the table entry attributes.
	 *
	 * @return the table entry attributes
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<AttributeAdapter> getTableEntryAttributes() throws ConnectionException {

		// An empty result counts as not loaded, so a table with no usable columns is queried again
		// on every call. The list and attributesMap are always rebuilt together, because callers
		// read attributesMap right after this call.
		if (this.tableEntryAttributes == null || this.tableEntryAttributes.size() < 1) {
			this.tableEntryAttributes = new ArrayList<AttributeAdapter>();
			this.attributesMap = new HashMap<String, AttributeAdapter>();

			// The map key is checked against PRIMARY_KEY, while the column's own name is checked
			// against the child and parent names.
			Map<String, AccessColumn> columns = communicator.getTableColumns(this.name);
			for (Map.Entry<String, AccessColumn> column : columns.entrySet()) {
				String columnName = column.getValue().getName();
				String columnType = column.getValue().getType();
				String columnSize = column.getValue().getSize();
				String columnPrecision = column.getValue().getPrecision();

				// Columns of type "OTHER" are left out of both the list and the map, so lookups by
				// their name find nothing.
				if (columnType.equals("OTHER")) // Ignore unsupported column types.
					continue;
								
				AttributeAdapter.AttributeAdapterType type = ColumnTypesMapper.getAttributeType(columnType);
				// The size must parse as an int, or a NumberFormatException propagates. A null
				// precision gives -1.
				int max_size = Integer.parseInt(columnSize);
				int max_dec_places = -1;
				if (columnPrecision != null)
					max_dec_places = Integer.parseInt(columnPrecision);

				// The child and parent columns are kept only in their own fields. They never
				// appear in tableEntryAttributes or attributesMap, so views and attribute counts
				// leave them out.
				if (columnName.equals(COLUMN_CHILD_ID)) {
					this.childColumn = new AttributeAdapter(columnName, type, false, true, true, false, max_size, max_dec_places);
				} else if (columnName.equals(COLUMN_PARENT_ID)) {
					this.parentColumn = new AttributeAdapter(columnName, type, false, true, true, false, max_size, max_dec_places);
				} else {
					AttributeAdapter attribute;
					if (column.getKey().equals(PRIMARY_KEY)) {
						attribute = new AttributeAdapter(columnName, type, false, true, false, false, max_size, max_dec_places);
					} else {
						attribute = new AttributeAdapter(columnName, type, false, true, false, true, max_size, max_dec_places);
					}

					// Keys are upper-cased, so every lookup must upper-case its name. If two names
					// differ only in case, the map keeps the later one while the list keeps both.
					attributesMap.put(columnName.toUpperCase(), attribute); 
					tableEntryAttributes.add(attribute); 
				}
			}
		}

		return this.tableEntryAttributes;
	}

	/**
	 * Gets the table attributes.
	 *
	 * @return the table attributes
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public Set<AttributeAdapter> getTableAttributes() throws ConnectionException {
		// In this class the map is only ever created empty or set to null, so the returned set is
		// empty and read-only.
		if (this.tableAttributes == null)
			this.tableAttributes = new HashMap<AttributeAdapter, AttributeValueAdapter>();
		return Collections.unmodifiableSet(this.tableAttributes.keySet());
	}

	/**
	 * Gets the table attribute value.
	 *
	 * @param tableAttribute the table attribute
	 * @return the table attribute value
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public AttributeValueAdapter getTableAttributeValue(AttributeAdapter tableAttribute) throws ConnectionException {
		// TODO Not implemented for this connector
		return null;
	}

	/**
	 * Sets the table attribute value.
	 *
	 * @param tableAttribute the table attribute
	 * @param value the value
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean setTableAttributeValue(AttributeAdapter tableAttribute, AttributeValueAdapter value) throws ConnectionException {
		// TODO Not implemented for this connector
		return false;
	}

	/**
	 * Table attribute exists.
	 *
	 * @param tableAttributeName the table attribute name
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean tableAttributeExists(String tableAttributeName) throws ConnectionException {
		// Both caches are loaded, but the answer depends on attributesMap alone.
		getTableAttributes();
		getTableEntryAttributes();
		
		if (attributesMap.containsKey(tableAttributeName.toUpperCase()) && attributesMap.get(tableAttributeName.toUpperCase()).isTableAttribute())
			return true;
		return false;
	}

	/**
	 * Table entry attribute exists.
	 *
	 * @param tableEntryAttributeName the table entry attribute name
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean tableEntryAttributeExists(String tableEntryAttributeName) throws ConnectionException {
		getTableEntryAttributes();	
		
		if (attributesMap.containsKey(tableEntryAttributeName.toUpperCase())  && attributesMap.get(tableEntryAttributeName.toUpperCase()).isTableEntryAttribute())
			return true;
		return false;
	}

	/**
	 * Gets the entries.
	 *
	 * @return the entries
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<? extends ITableEntryAdapter> getEntries() throws ConnectionException {

		// Attributes are loaded first because childColumn and parentColumn are known only after
		// that. They decide which query runs below.
		this.getTableEntryAttributes();

		if(this.entries == null) {
			this.entries = new ArrayList<AccessTableEntry>();
			List<String> entryIds = new ArrayList<String>();
			// A parent column selects the hierarchical query, starting from parent id "-1". The
			// boolean passed says whether a child column exists.
			if (childColumn != null && parentColumn != null) {
				entryIds = communicator.getTableEntriesHierarchical(name, "-1", true);
			} else if (childColumn == null && parentColumn != null) {
				entryIds = communicator.getTableEntriesHierarchical(name, "-1", false);
			} else if (childColumn != null && parentColumn == null) {
				entryIds = communicator.getTableEntries(name, true);
			} else if (childColumn == null && parentColumn == null) {
				entryIds = communicator.getTableEntries(name, false);
			}

			// The cache holds one AccessTableEntry per returned id, in query order. Deeper levels
			// are reached through each entry's getEntries.
			for (int i = 0; i < entryIds.size(); i++) {
				entries.add(new AccessTableEntry(communicator, this.database, this, entryIds.get(i)));
			}
		}

		return this.entries;
	}

	/**
	 * Gets the enum type values from attribute.
	 *
	 * @param attribute the attribute
	 * @return the enum type values from attribute
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<String> getEnumTypeValuesFromAttribute(AttributeAdapter attribute) throws ConnectionException {
		// TODO Not implemented for this connector
		return new ArrayList<String>();
	}

	/**
	 * Gets the all entries.
	 *
	 * @return the all entries
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<? extends ITableEntryAdapter> getAllEntries() throws ConnectionException {
		List<ITableEntryAdapter> allEntries = new ArrayList<ITableEntryAdapter>();
		if(this.entries == null)
			this.getEntries();
		// Recursively get all entries
		for (ITableEntryAdapter entry : this.entries) {
			allEntries.addAll(this.getAllEntriesRecursive(entry));
		}
		return allEntries; 
	}

	/**
	 * Gets the all entries recursive.
	 *
	 * @param entry the entry
	 * @return the all entries recursive
	 * @throws ConnectionException the connection exception
	 */
	private List<ITableEntryAdapter> getAllEntriesRecursive(ITableEntryAdapter entry) throws ConnectionException {
		List<ITableEntryAdapter> allEntries = new ArrayList<ITableEntryAdapter>();
		allEntries.add(entry);
		for (ITableEntryAdapter child : entry.getEntries()) {
			List<ITableEntryAdapter> children = this.getAllEntriesRecursive(child);
			allEntries.addAll(children);
		}
		return allEntries;
	}

	/**
	 * Gets the table entries by value.
	 *
	 * @param attribute the attribute
	 * @param value the value
	 * @return the table entries by value
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<? extends ITableEntryAdapter> getTableEntriesByValue(AttributeAdapter attribute, AttributeValueAdapter value) throws ConnectionException {
		// Null arguments are rejected with InvalidArgumentException before any data is loaded.
		if(attribute == null || value == null)
			throw new InvalidArgumentException("Invalid argument: Argument can't be null");
		List<AccessTableEntry> foundEntries = new ArrayList<AccessTableEntry>();
		if(this.entries == null)
			this.getEntries();
		// Only the cached top-level entries are searched. Descendants are not visited.
		for (AccessTableEntry entry : this.entries) {
			AttributeValueAdapter entryValue = entry.getAttributeValues().get(attribute);
			if (entryValue != null && value.getValue() != null && value.getValue().equals(entryValue.getValue())) 
				foundEntries.add(entry);
		}
		return foundEntries;
	}

	/**
	 * Creates the table entry.
	 *
	 * @return the i table entry adapter
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public ITableEntryAdapter createTableEntry() throws ConnectionException {
		this.getEntries();

		// The child column is added on demand only when canCreateAttributes is true. It is removed
		// from attributesMap right after creation, so it is held only in childColumn, as
		// getTableEntryAttributes does when loading.
		if (childColumn == null && this.canCreateAttributes()) { // Only created when the database extensions are installed
			childColumn = this.createAttribute(COLUMN_CHILD_ID, AttributeAdapter.AttributeAdapterType.INTEGER, false, true, true, false);
			attributesMap.remove(COLUMN_CHILD_ID.toUpperCase());
			for (int i = 0; i < this.getEntries().size(); i++) {
				// Existing entries get positions 1..n before the new one is appended.
				communicator.updateTableEntry(this.getName(), COLUMN_CHILD_ID, this.getEntries().get(i).getID(), String.valueOf(i + 1));
			}
		}

		// The new entry is placed at position entries.size() + 1, after the last cached top-level
		// entry, with "-1" as its parent id.
		String newId = communicator.createTableEntry(this.getName(), attributesMap, parentColumn, childColumn, "-1", entries.size() + 1); 

		// A returned id of "-1" means creation failed. Null is returned then, and the cached list
		// is left unchanged.
		if (!newId.equals("-1")) {
			AccessTableEntry newTableEntry = new AccessTableEntry(communicator, this.database, this, newId);
			entries.add(newTableEntry);
			return newTableEntry;
		}
		return null;
	}

	/**
	 * Creates the table entry at.
	 *
	 * @param index the index
	 * @return the i table entry adapter
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public ITableEntryAdapter createTableEntryAt(int index) throws ConnectionException {
		// TODO createTableEntryAt not fully and properly implemented 
		this.getEntries();

		if (childColumn == null && this.canCreateAttributes()) { // Only created when the database extensions are installed
			childColumn = this.createAttribute(COLUMN_CHILD_ID, AttributeAdapter.AttributeAdapterType.INTEGER, false, true, true, false);
			attributesMap.remove(COLUMN_CHILD_ID.toUpperCase());
			for (int i = 0; i < this.getEntries().size(); i++) {
				this.getEntries().get(i).setAttribute(childColumn, new AttributeValueAdapter(Integer.valueOf(i+1)));
			}
		}
		if (childColumn == null) return this.createTableEntry();

		// index is zero-based and positions are one-based, so index 1 stores the new entry at
		// position 2.
		String newId = communicator.createTableEntry(this.getName(), attributesMap, parentColumn, childColumn, "-1", index + 1);

		AccessTableEntry newTableEntry = null;
		if (!newId.equals("-1")) {
			newTableEntry = new AccessTableEntry(communicator, this.database, this, newId);
			entries.add(newTableEntry);
		}

		// Every other entry at or after the new position moves up by one. For example, with index
		// 1 existing positions 2 and 3 become 3 and 4.
		for(ITableEntryAdapter entry : this.getEntries()) {
			if(!entry.getID().equals(newId) && entry.getAttributeValue(childColumn).getInteger() >= index + 1) {
				entry.setAttribute(childColumn, new AttributeValueAdapter(Integer.valueOf(entry.getAttributeValue(childColumn).getInteger() + 1)));
			}
		}
		return newTableEntry;
	}

	/**
	 * Delete attribute.
	 *
	 * @param attribute the attribute
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean deleteAttribute(AttributeAdapter attribute) throws ConnectionException {
		return false;
	}

	/**
	 * Gets the table attribute.
	 *
	 * @param attributeName the attribute name
	 * @return the table attribute
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public AttributeAdapter getTableAttribute(String attributeName) throws ConnectionException {
		getTableEntryAttributes();
		if (attributesMap.containsKey(attributeName.toUpperCase())) 
			return attributesMap.get(attributeName.toUpperCase());
		return null;
	}

	/**
	 * Gets the table entry attribute.
	 *
	 * @param attributeName the attribute name
	 * @return the table entry attribute
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public AttributeAdapter getTableEntryAttribute(String attributeName) throws ConnectionException {
		// If the attributes column hasn't been read yet, read them
		getTableEntryAttributes();

		// If the attribute name isn't in the attributes map, read again
		if(!attributesMap.containsKey(attributeName)) {
			getTableEntryAttributes();
			getTableAttributes();			
		}
		// If the attribute is still not found, return null
		if(!tableEntryAttributeExists(attributeName)) return null; 

		return attributesMap.get(attributeName.toUpperCase());
	}

	/**
	 * Delete table entry.
	 *
	 * @param entryToDelete the entry to delete
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean deleteTableEntry(ITableEntryAdapter entryToDelete) throws ConnectionException {
		if (entryToDelete == null) return false;

		// The database delete runs first. True is returned only when it succeeds and the entry is
		// also in the cached top-level list.
		boolean removedFromDatabase = communicator.deleteTableEntry(this.name, entryToDelete.getID());

		if (removedFromDatabase && entries != null && entries.contains(entryToDelete)) {
			entries.remove(entryToDelete);
			return true;
		}			

		return false;
	}

	/**
	 * Delete table entry at.
	 *
	 * @param index the index
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean deleteTableEntryAt(int index) throws ConnectionException {
		return false;
	}

	/**
	 * Move table entry.
	 *
	 * @param objToMove the obj to move
	 * @param index the index
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean moveTableEntry(ITableEntryAdapter objToMove, int index) throws ConnectionException {
		// Check if the object can be moved (only objects without parent entries can be moved)
		if (objToMove.getParent() != null) { 
			return false;
		}

		// Ensure that the childColumn is set up
		if (childColumn == null && this.canCreateAttributes()) {
			// This attribute is created through createAttribute. Every entry from
			// getAllEntries, nested ones included, is then numbered 1..n in that order.
			childColumn = this.createAttribute(COLUMN_CHILD_ID, AttributeAdapter.AttributeAdapterType.INTEGER, false, true, true, false);
			attributesMap.remove(COLUMN_CHILD_ID.toUpperCase());
			for (int i = 0; i < this.getAllEntries().size(); i++) {
				communicator.updateTableEntry(this.getName(), COLUMN_CHILD_ID, this.getAllEntries().get(i).getID(), String.valueOf(i + 1));
			}
		}
		// With no child column and no installed extensions, nothing is moved and false is
		// returned.
		if (childColumn != null) {
			// Retrieve necessary information for moving
			String tableName = this.getName();
			String entryToMoveId = objToMove.getID();
			// The stored position is read from the child column in the database for every entry,
			// not taken from the cached list order. The moved entry's old position is compared
			// against index as passed in.
			int entryToMoveIndex = (int) communicator.getTableEntry(tableName, childColumn, entryToMoveId);
			boolean moveSuccessful = true;

			// Iterate through each entry and update its position based on the moved entry's index
			for (ITableEntryAdapter entry : this.getEntries()) {
				String id = entry.getID();
				int childIndex = (int) communicator.getTableEntry(tableName, childColumn, id);
				// Moving to a higher index: entries positioned after the old position, up to and
				// including the new position, each move back by one.
				if (entryToMoveIndex < index + 1) {
					if (childIndex > entryToMoveIndex && childIndex <= index + 1) {
						String newChildId = String.valueOf(childIndex - 1);
						if (!communicator.updateTableEntry(tableName, COLUMN_CHILD_ID, id, newChildId)) {
							moveSuccessful = false;
						}
					}
				} 
				// Moving to a lower index: entries positioned strictly between index and the old
				// position each move forward by one. When index equals the old position, neither
				// branch touches another entry.
				if (entryToMoveIndex > index) {
					if (childIndex < entryToMoveIndex && childIndex > index) {
						String newChildId = String.valueOf(childIndex + 1);
						if (!communicator.updateTableEntry(tableName, COLUMN_CHILD_ID, id, newChildId)) {
							moveSuccessful = false;
						}
					}
				}
			}

			// If all updates were successful, finalize the move
			if (moveSuccessful) {
				// The moved entry's own position is written only if every shift succeeded. Shifts
				// already written are not undone when a later one fails, and false is returned.
				String newIndex = String.valueOf(index + 1);
				if (!communicator.updateTableEntry(tableName, COLUMN_CHILD_ID, entryToMoveId, newIndex)) {
					moveSuccessful = false;
				}
			}

			return moveSuccessful;
		}
		return false;
	}

	/**
	 * Gets the system table entry attribute names.
	 *
	 * @return the system table entry attribute names
	 */
	@Override
	public List<String> getSystemTableEntryAttributeNames() {
		return new ArrayList<String>();
	}


	/**
	 * Gets the views.
	 *
	 * @return the views
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<? extends IViewAdapter> getViews() throws ConnectionException {
		if (this.views == null)
			this.loadViews();
		return this.views;
	}


	/**
	 * Gets the default view.
	 *
	 * @return the default view
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public IViewAdapter getDefaultView() throws ConnectionException {
		return this.getViews().get(0);
	}

	/**
	 * Load views.
	 *
	 * @throws ConnectionException the connection exception
	 */
	private void loadViews() throws ConnectionException {
		List<AttributeAdapter> attributes = this.getTableEntryAttributes();
		List<IColumnAdapter> columns = new ArrayList<IColumnAdapter>(attributes.size());

		for (AttributeAdapter attribute : attributes) {
			// Attributes with the id "index" and hidden attributes get no column. Each column that
			// is added has width 100.
			if(!attribute.getId().equals("index") && !attribute.isHidden()) {
				columns.add(new ColumnAdapter(attribute.getTitle(), attribute, 100));
			}
		}

		// Exactly one view is built. getDefaultView relies on it being at index 0.
		this.views = new ArrayList<IViewAdapter>();
		views.add(new AccessView(this, columns));
	}


	/**
	 * Gets the primary attribute.
	 *
	 * @return the primary attribute
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<AttributeAdapter> getPrimaryAttribute() throws ConnectionException {
		List<AttributeAdapter> attributes = new ArrayList<AttributeAdapter>();
		getTableEntryAttributes();
		// This looks up the upper-cased key "ID". If no column has that name, the list holds a
		// single null.
		attributes.add(this.attributesMap.get("ID"));

		return attributes;
	}

	/**
	 * Creates the attribute.
	 *
	 * @param attributeName the attribute name
	 * @param attributeType the attribute type
	 * @param tableAttribute the table attribute
	 * @param objectAttribute the object attribute
	 * @return the attribute adapter
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute) throws ConnectionException {
		// If the attributes column hasn't been read yet, read it
		getTableEntryAttributes();

		// If the attribute isn't in the attributes map, create it
		if (attributesMap.containsKey(attributeName.toUpperCase())) {
			// An existing attribute is returned only when its type and both flags match. On any
			// mismatch, null is returned and no column is created.
			AttributeAdapter attribute = attributesMap.get(attributeName.toUpperCase());
			if(attribute.getType() == attributeType && attribute.isTableAttribute() == tableAttribute) {
				if(attribute.isTableEntryAttribute() == objectAttribute) {
					return attribute;
				}
			}
		} else if (objectAttribute) {
			// Create table attributes not yet implemented
			String columnType = ColumnTypesMapper.getStrType(attributeType);
			// The column is created in the database before the caches change, and a failure
			// throws. The name goes to the database as given, while the cache key is upper-cased.
			boolean createdColumn = communicator.createColumn(database.getPath(), this.name, attributeName, columnType);
			if (createdColumn) {

				AttributeAdapter newAttribute = new AttributeAdapter(attributeName, attributeType, tableAttribute, objectAttribute);
				attributesMap.put(attributeName.toUpperCase(), newAttribute);
				this.tableEntryAttributes.add(newAttribute);
				return attributesMap.get(attributeName.toUpperCase());
			} else {
				throw new ConnectionException("Error while creating attribute");
			}
		}
		return null;
	}

	/**
	 * Creates an attribute for an Access table.
	 *
	 * @param attributeName the name of the attribute to create
	 * @param attributeType the type of the attribute to create
	 * @param tableAttribute whether the attribute is a table attribute
	 * @param objectAttribute whether the attribute is an object attribute
	 * @param isHidden whether the attribute is hidden
	 * @param userAccess whether the attribute is accessible by users
	 * @return the created attribute
	 * @throws ConnectionException if an error occurs while creating the attribute
	 */
	private AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute, boolean isHidden, boolean userAccess) throws ConnectionException {
		// If the attributes column hasn't been read yet, read it
		getTableEntryAttributes();

		// If the attribute isn't in the attributes map, create it
		if (attributesMap.containsKey(attributeName.toUpperCase())) {
			// Same rules as the public overload, but the new attribute also carries the hidden and
			// user-access flags.
			AttributeAdapter attribute = attributesMap.get(attributeName.toUpperCase());
			if(attribute.getType() == attributeType && attribute.isTableAttribute() == tableAttribute) {
				if(attribute.isTableEntryAttribute() == objectAttribute) {
					return attribute;
				}
			}
		} else if (objectAttribute) {
			// Create table attributes not yet implemented
			String columnType = ColumnTypesMapper.getStrType(attributeType);
			boolean createdColumn = communicator.createColumn(database.getPath(), this.name, attributeName, columnType);
			if (createdColumn) {
				AttributeAdapter newAttribute = new AttributeAdapter(attributeName, attributeType, tableAttribute, objectAttribute, isHidden, userAccess);
				attributesMap.put(attributeName.toUpperCase(), newAttribute);
				this.tableEntryAttributes.add(newAttribute);
				return attributesMap.get(attributeName.toUpperCase());
			} else {
				throw new ConnectionException("Error while creating attribute");
			}
		}

		return null;
	}

	public Map<String, AttributeAdapter> getAttributesMap() {
		return attributesMap;
	}

	public void setChildColumn(AttributeAdapter childColumn) {
		this.childColumn = childColumn;
	}

	public AttributeAdapter getChildColumn() {
		return childColumn;
	}

	public void setParentColumn(AttributeAdapter parentColumn) {
		this.parentColumn = parentColumn;
	}

	public AttributeAdapter getParentColumn() {
		return parentColumn;
	}

	/**
	 * Creates an attribute for an Access table.
	 *
	 * @param attributeName the name of the attribute to create
	 * @param attributeType the type of the attribute to create
	 * @param tableAttribute whether the attribute is a table attribute
	 * @param objectAttribute whether the attribute is an object attribute
	 * @param enumValues the enum values
	 * @return the created attribute
	 * @throws ConnectionException if an error occurs while creating the attribute
	 */
	@Override
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute, List<Object> enumValues) throws ConnectionException {
		// Enum is not managed
		return this.createAttribute(attributeName, attributeType, tableAttribute, objectAttribute);
	}

	/**
	 * Adds enum type values.
	 *
	 * @param attributeName the attribute name
	 * @param enumValues the enum values
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean addEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException {
		// TODO Not implemented for this connector
		return false;
	}

	/**
	 * Removes enum type values.
	 *
	 * @param attributeName the attribute name
	 * @param enumValues the enum values
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean removeEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException {
		// TODO Not implemented for this connector
		return false;
	}

	/**
	 * Gets the url.
	 *
	 * @return the url
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public String getURL() throws ConnectionException {
		// TODO Not implemented for this connector
		return null;
	}

	/**
	 * Can write attribute value.
	 *
	 * @param attribute the attribute
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException {
		return true;
	}

	/**
	 * Gets the filter.
	 *
	 * @return the filter
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public List<? extends IFilterAdapter> getFilter() throws ConnectionException {
		// TODO Not implemented for this connector
		return new ArrayList<IFilterAdapter>();
	}


	/**
	 * Gets the objects count.
	 *
	 * @return the objects count
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public int getObjectsCount() throws ConnectionException {
		// The count comes from the recursive walk, so nested entries are included.
		return this.getAllEntries().size();
	}

	/**
	 * Gets the attributes count.
	 *
	 * @return the attributes count
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public int getAttributesCount() throws ConnectionException {
		this.getTableEntryAttributes();
		// The count includes the primary key but leaves out the child and parent columns and
		// "OTHER" columns.
		return this.attributesMap.size();
	}


	/**
	 * Removes the unused elements
	 */
	public void cleanUp() {
		// Each cached entry is cleaned before the list is dropped. The views and the child and
		// parent columns are kept.
		if (this.entries != null){
			for (ITableEntryAdapter entry : this.entries) { ((AccessTableEntry)entry).cleanUp(); }

			this.entries = null;
		}

		this.attributesMap = null;
		this.tableAttributes = null;
		this.tableEntryAttributes = null;
	}


	/**
	 * Force-reload the data the next time the data are used.
	 * Because of caching, this method has to be used if in any case the component (connector or database)
	 * is changed externally and the result are expected to have the new data.
	 * @param status
	 */
	public void forceReloadContent(boolean status) {
		// Force-reloads cached data, not implemented in this class
	}


	/**
	 * As caching is optional, the calling method sometimes needs to know if it executed the cache method. This is done using the return bit of the method. Some method valways return properly, some only in caching enabled mode. To simplify the implementation a universal caching query methode was created. This method is universal and therefore exists in every class. Also subinstances should be queried for this property.
	 * @return true, if reloading cached data is activated; false, if the data are newly read each time they are accessed (too high traffic/performance loss) or this implementation does not support caching; true, if the data are cached and a call on any caching method really caches the data
	 */
	public boolean isReloadContentActivated() {
		return true;
	}


	/**
	 * Gets the ID.
	 *
	 * @return the ID
	 */
	@Override
	public String getID() {
		return this.uniqueID;
	}


	@Override
	public boolean canDelete() throws ConnectionException {
		// TODO Not implemented for this connector
		return true;
	}


	/**
	 * Delete database item.
	 *
	 * @param children the children
	 * @return true, if successful
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public boolean deleteDatabaseItem(IDatabaseItemAdapter children) throws ConnectionException {
		// TODO Not implemented for this connector
		return false;
	}

	/**
	 * Can add entries.
	 *
	 * @return true, if successful
	 */
	@Override
	public boolean canAddEntries() {
		return true;
	}

	/**
	 * Can create entries.
	 *
	 * @return true, if successful
	 */
	@Override
	public boolean canCreateEntries() {
		return true;
	}

	/**
	 * Can create attributes.
	 *
	 * @return true, if successful
	 */
	@Override
	public boolean canCreateAttributes() {
		// True only when the extension manager reports at least one extension. This gates the
		// on-demand creation of the child column.
		ExtensionManager extManager = ExtensionManager.getInstance();
		if (extManager.getExtensionNames() != null && extManager.getExtensionNames().size() > 0) 
			return true;
		return false;
	}

	/**
	 * Gets the versions.
	 *
	 * @return the versions
	 */
	@Override
	public List<? extends ITableAdapter> getVersions() {
		return null;
	}

	/**
	 * Creates the table entry.
	 *
	 * @param type the type
	 * @return the i table entry adapter
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public ITableEntryAdapter createTableEntry(Object type) throws ConnectionException {
		// The type argument is ignored.
		return this.createTableEntry();
	}

	/**
	 * Creates the table entry at.
	 *
	 * @param index the index
	 * @param type the type
	 * @return the i table entry adapter
	 * @throws ConnectionException the connection exception
	 */
	@Override
	public ITableEntryAdapter createTableEntryAt(int index, Object type) throws ConnectionException {
		// The type argument is ignored.
		return this.createTableEntryAt(index);
	}

	/**
	 * Gets the child entry types.
	 *
	 * @param parent the parent
	 * @return the child entry types
	 */
	@Override
	public IEntryTypes getChildEntryTypes(String parent) {
		return null;
	}

}
