/*
 * Adapts one backend module, reached through a Communicator, to the shared table, soft-delete and
 * shared-edit interfaces. Attributes, top-level entries, views, write permissions, baselines and
 * the URL are fetched from the communicator on first use and kept in fields until cleanUp or a
 * specific reset clears them. attributeMap lets the module-attribute and entry-attribute caches
 * share one AttributeAdapter instance per id. Writes go to the communicator first, and local
 * caches change only when it reports success. openMode must succeed before editing: most
 * structural changes are refused in shared mode, entry creation needs write mode, and locking
 * needs shared mode, where lockedObjects records the lock ids held.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.BasicEntryType;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IEntryTypes;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ISharedEditableAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.exception.NoWritePermissionException;
import com.zalnono.shared.database.exception.NoWritePermissionException.ObjectType;
import com.zalnono.shared.database.exception.ProtocolViolationException;
import com.zalnono.shared.database.exception.UnknownErrorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A DOORS-module adapter
 */
public class Module extends ADatabaseItemAdapter implements ITableAdapter,
		ISoftDeletableAdapter, ISharedEditableAdapter {

	/**
	 * Minimum size of the given baseline-string after splitting by "."<br>
	 * String <i>major.minor.suffix</i> where major and minor are needed and
	 * suffix optional
	 */
	private static final int CORRECT_ARRAY_SIZE_OF_BASELINE_STRING = 2;

	/**
	 * Returned as-is by getSystemTableEntryAttributeNames; Arrays.asList gives a fixed-size list,
	 * so callers that add or remove get UnsupportedOperationException.
	 */
	private static final List<String> systemTableEntryAttributeNames = Arrays
			.asList(new String[] { "Id", "Description" });

	// ----------------------------------------------------------------------------------------------------------------/
	// Begin Adapters Fields
	// ----------------------------------------------------------------------------------------------------------------/

	/** reference to the communicator */
	private final Communicator comm;

	/** map with cached attribute adapters (mapped by their attribute id) */
	private final Map<String, AttributeAdapter> attributeMap;
	/** list of module-attributes and values */
	private HashMap<AttributeAdapter, AttributeValueAdapter> moduleAttributes;
	/** list of entry attributes */
	private List<AttributeAdapter> objectAttributes;
	/** list of top objects */
	private List<DoorsObject> topObjects;
	/** list of existing views */
	private List<ModuleView> views;

	// ----------------------------------------------------------------------------------------------------------------/
	// Begin Backend Properties
	// ----------------------------------------------------------------------------------------------------------------/

	/** defines if the object is marked as deleted or not */
	private boolean isDeleted;

	/** defines if module can be deleted (recursively delete permissions) */
	private Boolean canDelete = null;

	/** The URL of this module */
	private String url;

	/** defines permissions for editing attributeValues in editMode */
	private HashMap<AttributeAdapter, Boolean> attrWritePerm;
	/** defines if all cached data has to be reloaded */
	private boolean forceReload;

	/** cached filters */
	private List<Filter> filters = null;
	/** list with all version of the module */
	private List<BaselineModule> baseModules = null;
	/** status if the module has opened in write-mode */
	private boolean openWriteMode = false;
	/** status if the module has opened in shared-mode */
	private boolean openSharedMode = false;
	/** status if the module has opened in read-mode */
	private boolean openReadMode = false;

	/** defines list of volatile locks in shared mode */
	private List<String> lockedObjects;

	// ----------------------------------------------------------------------------------------------------------------/
	// Begin Implemented methods
	// ----------------------------------------------------------------------------------------------------------------/

	public Module(final String name, final String uniqueID,
			final IDatabaseItemAdapter parent, final boolean isDeleted,
			final Communicator comm) {
		// Name, unique ID and parent are kept by the base class; setDBParent later replaces parent
		// and setName writes super.name directly.
		super(name, uniqueID, parent);
		this.isDeleted = isDeleted;
		this.comm = comm;
		// Id-keyed cache filled by getTableEntryAttributes and getTableAttributes, so an attribute
		// known to both lists is one shared instance.
		attributeMap = new HashMap<String, AttributeAdapter>();
		// Null means write permissions are not computed yet; canWriteAttributeValue fills the map
		// on demand and openMode resets it to null so permissions are queried again under the new
		// mode.
		attrWritePerm = null;
	}

	/**
	 * openMode sets exactly one of the three flags and close clears all three, so at most one is
	 * true; null means the module was never opened or has been closed since.
	 */
	public IEditableAdapter.OpenMode getOpenMode() {
		if (openReadMode) {
			return IEditableAdapter.OpenMode.READ;
		} else {
			if (openWriteMode) {
				return IEditableAdapter.OpenMode.WRITE;
			} else {
				if (openSharedMode) {
					return IEditableAdapter.OpenMode.SHARED;
				} else {
					return null;
				}
			}

		}
	}

	@Override
	public List<AttributeAdapter> getTableEntryAttributes()
			throws ConnectionException {
		// Loaded once; later calls return the same list, ignoring forceReload, until cleanUp sets
		// the field back to null.
		if (objectAttributes == null) {
			final List<AttributeAdapter> attributes = comm
					.getObjectAttributes(this);
			objectAttributes = new LinkedList<AttributeAdapter>();
			for (final AttributeAdapter curAtt : attributes) {
				// Reuses an adapter already cached under this id, for example one first seen as a
				// module attribute, so both lists hold the identical object; moduleAttributes and
				// attrWritePerm are hash maps keyed by the adapter.
				if (!attributeMap.containsKey(curAtt.getId())) {
					attributeMap.put(curAtt.getId(), curAtt);
					objectAttributes.add(curAtt);
				} else {
					objectAttributes.add(attributeMap.get(curAtt.getId()));
				}
			}
		}
		// Read-only view over the live list, so later additions by createNewAttribute and removals
		// by deleteAttribute show through to callers holding it.
		return Collections.unmodifiableList(objectAttributes);
	}

	public Set<AttributeAdapter> getTableAttributes()
			throws ConnectionException {
		// Values start as null placeholders; getTableAttributeValue fetches and stores each one on
		// first request.
		if (moduleAttributes == null) {
			final List<AttributeAdapter> attributes = comm
					.getModuleAttributes(this);
			moduleAttributes = new HashMap<AttributeAdapter, AttributeValueAdapter>();
			// A null reply from the communicator leaves an empty map, so the module reports no
			// table attributes instead of failing.
			if (attributes != null) {
				for (final AttributeAdapter attribute : attributes) {
					if (!attributeMap.containsKey(attribute.getId())) {
						attributeMap.put(attribute.getId(), attribute);
						moduleAttributes.put(attribute, null);
					} else {
						moduleAttributes.put(attributeMap.get(attribute
								.getId()), null);
					}
				}
			}
		}
		// The key set is backed by the map, so attributes added later by getTableAttributeValue or
		// createNewAttribute appear in sets already handed out.
		return Collections.unmodifiableSet(moduleAttributes.keySet());
	}

	/**
	 * The item path, not the unique ID, serves as this module's ID.
	 */
	public String getID() {
		return getPath();
	}

	@Override
	public List<DoorsObject> getEntries() throws ConnectionException {
		// Only the top level; nested entries come from each entry's getEntries, or from
		// getAllEntries as one flat list.
		return Collections.unmodifiableList(getTopObjects());
	}

	/**
	 * Answers the list of topObjects for the current module
	 * 
	 * @return list of topObjects
	 * @throws ConnectionException
	 *             if the list of topObject is <i>null</i> and a new list can
	 *             not fetched from DOORS
	 */
	private List<DoorsObject> getTopObjects() throws ConnectionException {
		// Fetched once and reused until resetChildren or cleanUp sets the field to null.
		if (topObjects == null) {
			topObjects = comm.getTopObjects(this);
		}
		return topObjects;
	}

	/**
	 * Clears only the top-object cache; attributes, views and permissions stay cached, and the
	 * next entry access fetches a new list.
	 */
	public void resetChildren() {
		topObjects = null;
	}

	/**
	 * Returns the cached list itself rather than a read-only view; getFilter overwrites this field
	 * with a fresh fetch.
	 */
	public List<? extends IViewAdapter> getViews() throws ConnectionException {
		if (views == null) {
			views = comm.getViews(this);
		}

		return views;
	}

	public IViewAdapter getDefaultView() throws ConnectionException {

		// The first view in the communicator's list is taken as the default view.
		if (getViews() != null) {
			return getViews().get(0);
		} else {
			return null;
		}
	}

	public List<String> getEnumTypeValuesFromAttribute(
			final AttributeAdapter attribute) throws ConnectionException {

		// Both checks run before any communicator call; only single- and multi-select enum
		// attributes have a value list to fetch.
		if (attribute == null) {
			throw new InvalidArgumentException(
					"Invalid Argument: Atribute can not be null while getEnumTypeValuesFromAttribute");
		}
		if (attribute.getType() != AttributeAdapterType.SINGLEENUM
				&& attribute.getType() != AttributeAdapterType.MULTIENUM) {
			throw new InvalidArgumentException(
					"Invalid Argument: Wrong attributeType while getEnumTypeValuesFromAttribute");
		}

		return comm.getEnumTypeValuesFromAttribute(this, attribute.getId());
	}

	public AttributeAdapter createAttribute(final String attributeName,
			AttributeAdapterType attributeType,
			final boolean moduleAttribute, final boolean objectAttribute)
			throws ConnectionException {

		// is there an attribute with the same name?
		AttributeAdapter newAtt = null;
		// An attribute must be at least a module attribute or an object attribute; both flags
		// false is rejected.
		if (!moduleAttribute && !objectAttribute) {
			throw new InvalidArgumentException(
					"Invalid argument: no attribute type defined");
		}
		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"createAttribute is not supported in shared-mode");
		}
		// Both lists are loaded first so the existence checks and createNewAttribute work against
		// filled caches.
		getTableEntryAttributes();
		getTableAttributes();
		if (!tableAttributeExists(attributeName)
				&& !tableEntryAttributeExists(attributeName)) {
			// A requested STRING type is passed to the communicator as RICH_TEXT.
			if (attributeType == AttributeAdapterType.STRING) {
				attributeType = AttributeAdapterType.RICH_TEXT;
			}
			newAtt = comm.createAttribute(this, attributeName, attributeType,
					moduleAttribute, objectAttribute);
			// A null reply is passed straight to the caller without touching any cache.
			if (newAtt == null) {
				return null;
			}
			createNewAttribute(moduleAttribute, objectAttribute, newAtt);
			return newAtt;

		} else {
			throw new InvalidArgumentException("Invalid argument: attribute "
					+ attributeName + " exists already!");
		}
	}

	/**
	 * Records a newly created attribute only in caches already loaded; a list still null stays
	 * null, and its next load fetches the attribute from the backend.
	 */
	private void createNewAttribute(final boolean moduleAttribute,
			final boolean objectAttribute, final AttributeAdapter newAtt)
			throws ConnectionException {
		if (objectAttribute && objectAttributes != null) {
			objectAttributes.add(newAtt);
		}
		if (moduleAttribute && moduleAttributes != null) {
			// The new module attribute gets a non-null AttributeValueAdapter(null) instead of a
			// null placeholder, so getTableAttributeValue returns it without asking the
			// communicator.
			moduleAttributes.put(newAtt, new AttributeValueAdapter(null));
		}
		// attributeMap is extended only when it already holds entries; after cleanUp it stays
		// empty until the lists are loaded again.
		if (!attributeMap.isEmpty()) {
			attributeMap.put(newAtt.getId(), newAtt);
		}

		// With no permission map yet, canWriteAttributeValue builds it from the communicator for
		// every cached attribute; with an existing map the new attribute is simply marked
		// writable.
		if (attrWritePerm == null) {
			canWriteAttributeValue(newAtt);
		} else {
			attrWritePerm.put(newAtt, true);
		}
	}

	public AttributeAdapter createAttribute(final String attributeName,
			final AttributeAdapterType attributeType,
			final boolean tableAttribute, final boolean objectAttribute,
			final List<Object> enumValues) throws ConnectionException {
		if (enumValues == null) {
			throw new InvalidArgumentException(
					"Invalid Argument: enumValues can't be null while createAttribute");
		}
		if (enumValues.isEmpty()) {
			throw new InvalidArgumentException(
					"Invalid Argument: enumValues can't be empty while createAttribute");
		}

		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"createAttribute is not supported in shared-mode");
		}

		AttributeAdapter newAtt = null;
		// The type goes through its string name and back via valueOf, which throws
		// IllegalArgumentException if that name is not an AttributeAdapterType constant.
		final String attributeTypeName = Communicator
				.getStringFromAttributeType(attributeType);

		getTableEntryAttributes();
		getTableAttributes();

		if (!tableAttributeExists(attributeName)
				&& !tableEntryAttributeExists(attributeName)) {
			// Only enum types are accepted here, and only after the name has been found free.
			if (attributeType == AttributeAdapterType.SINGLEENUM
					|| attributeType == AttributeAdapterType.MULTIENUM) {
				newAtt = comm.createEnumAttribute(this, attributeName,
						AttributeAdapterType.valueOf(attributeTypeName),
						tableAttribute, objectAttribute, enumValues);
				if (newAtt == null) {
					return null;
				}
				createNewAttribute(tableAttribute, objectAttribute, newAtt);
				return newAtt;
			} else {
				throw new InvalidArgumentException(
						"Invalid Argument: invalid attribute type");
			}
		} else {
			throw new InvalidArgumentException("Invalid argument: attribute "
					+ attributeName + " exists already!");
		}

	}

	/**
	 * Checks the cache first and asks the communicator only on a miss; attributeMap is keyed by
	 * attribute id, so a cache hit needs the given string to equal an id.
	 */
	public boolean tableAttributeExists(final String moduleAttributeName)
			throws ConnectionException {
		if (attributeMap.containsKey(moduleAttributeName)) {
			return attributeMap.get(moduleAttributeName).isTableAttribute();
		} else {
			return comm
					.moduleAttributeExists(this, moduleAttributeName);
		}
	}

	public boolean tableEntryAttributeExists(final String objectAttributeName)
			throws ConnectionException {

		String attName = objectAttributeName;

		// Both spellings of the object-number name are mapped to one internal id before lookup, so
		// either name finds the same attribute.
		if ("Objektnummer".equals(attName) || "Object Number".equals(attName)) {
			attName = "internal-number-attribute-id";
		}
		if (attName.equals("Comment Internal")) {
			System.out.println();
		}

		// A cache hit still returns false when the cached attribute is not an entry attribute,
		// without asking the communicator.
		if (attributeMap.containsKey(attName)) {
			return attributeMap.get(attName).isTableEntryAttribute();
		} else {
			return comm.objectAttributeExists(this, attName);
		}

	}

	public AttributeValueAdapter getTableAttributeValue(
			final AttributeAdapter moduleAttribute) throws ConnectionException {
		// Loads the attribute list first so moduleAttributes is non-null for the checks below.
		getTableAttributes();
		// Refetches when the attribute is not in the map, still holds a null placeholder, or
		// forced reload is on; otherwise the cached value is returned.
		if (!moduleAttributes.containsKey(moduleAttribute)
				|| moduleAttributes.get(moduleAttribute) == null
				|| isReloadContentActivated()) {
			moduleAttributes.put(moduleAttribute, comm.getModuleAttributeValue(
					this, moduleAttribute));
			// The attribute is registered by id as well, so an adapter passed in from outside
			// becomes findable through attributeMap.
			attributeMap.put(moduleAttribute.getId(), moduleAttribute);
		}
		return moduleAttributes.get(moduleAttribute);
	}

	public boolean setTableAttributeValue(
			final AttributeAdapter moduleAttribute,
			final AttributeValueAdapter value) throws ConnectionException {
		if (moduleAttribute == null || moduleAttribute.getType() == null
				|| value == null) {
			throw new InvalidArgumentException(
					"Invalid argument: moduleAttribute or value can't be null while setTableAttributeValue");
		}
		// Rich-text values longer than getMaxChars are rejected locally; with maxChars 10, a
		// 12-character string throws before any backend call.
		if (moduleAttribute.getType().equals(
				AttributeAdapter.AttributeAdapterType.RICH_TEXT)
				&& value.getString().length() > moduleAttribute.getMaxChars()) {
			throw new InvalidArgumentException("Invalid argument: value is too long");
		}

		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"setTableAttributeValue is not supported in shared-mode");
		}
		getTableAttributes();
		// An unchanged value skips the backend and returns true; by the equals contract a null
		// placeholder never equals the value, so unloaded values are always written.
		if (!value.equals(moduleAttributes.get(moduleAttribute))) {
			if (comm.setModuleAttribute(this, moduleAttribute, value)) {
				moduleAttributes.put(moduleAttribute, value);
			} else {
				// A refused write leaves the cached value unchanged.
				return false;
			}
		}
		return true;
	}

	public List<ITableEntryAdapter> getAllEntries()
			throws ConnectionException {
		// On an empty cache this fills topObjects through getTableEntries rather than
		// getTopObjects; both write the same field.
		if (topObjects == null) {
			topObjects = comm.getTableEntries(this);
		}
		// Pre-order flattening: each entry is followed by all of its descendants, so top A with
		// children A1, A2 and top B gives A, A1, A2, B.
		return addAllEntries(new LinkedList<ITableEntryAdapter>(),
				topObjects);
	}

	/**
	 * Fills a list of table-entries 
	 * @param list the list to fill in
	 * @param entries the table objects
	 * @return a list with all entries
	 * @throws ConnectionException if table objects not exists
	 */
	private List<ITableEntryAdapter> addAllEntries(
			final List<ITableEntryAdapter> list,
			final List<? extends ITableEntryAdapter> entries)
					throws ConnectionException {
		for (final ITableEntryAdapter entry : entries) {
			list.add(entry);
			// Recursion depth follows the nesting depth of the entry tree.
			addAllEntries(list, entry.getEntries());
		}
		return list;
	}

	/**
	 * Package-private lookup of every entry by unique ID, built fresh on each call from the cached
	 * tree.
	 */
	Map<String, ITableEntryAdapter> getEntryMap() throws ConnectionException {
		return addAllEntries(new HashMap<String, ITableEntryAdapter>(),
				getEntries());
	}

	/**
	 * Fills map of objects
	 * @param map the map to fill in
	 * @param entries list of objects by id
	 * @return <i>Map<String, ITableEntryAdapter></i> filled with all entries
	 * @throws ConnectionException if table object can not find
	 */
	private Map<String, ITableEntryAdapter> addAllEntries(
			final Map<String, ITableEntryAdapter> map,
			final List<? extends ITableEntryAdapter> entries)
					throws ConnectionException {
		for (final ITableEntryAdapter entrie : entries) {
			// If two entries share an ID, the one visited later replaces the earlier in the map.
			map.put(entrie.getUniqueID(), entrie);
			addAllEntries(map, entrie.getEntries());
		}
		return map;
	}

	public List<ITableEntryAdapter> getTableEntriesByValue(
			final AttributeAdapter attribute, final AttributeValueAdapter value)
					throws ConnectionException {
		if (value == null) {
			throw new InvalidArgumentException(
					"Invalid argument: value can't be null while getTableEntriesByValue");
		}
		// Linear scan of all flattened entries comparing string forms; a value whose getString is
		// null matches nothing.
		final List<ITableEntryAdapter> retList = new ArrayList<ITableEntryAdapter>();
		for (final ITableEntryAdapter curEntry : getAllEntries()) {
			// Any entry that is not a DoorsObject stops the whole search with an exception rather
			// than being skipped.
			if (! (curEntry instanceof DoorsObject) ) {
				throw new InvalidArgumentException("Invalid argument: Object is no DOORS-object.");
			}
			final AttributeValueAdapter curValue = curEntry
					.getAttributeValueFlat(attribute);
			if (curValue != null && value.getString() != null && value.getString().equals(curValue.getString())) {
				retList.add(curEntry);
			}
		}
		return retList;
	}

	public ITableEntryAdapter createTableEntry() throws ConnectionException {
		// Only write mode allows creation; read and shared mode are rejected.
		if (!isOpenedInEdit()) {
			throw new NoWritePermissionException(ObjectType.OBJECT,
					"Table is not opened in edit-mode");
		}
		// Loads the list first so the new object can be inserted into the cached list.
		topObjects = getTopObjects();
		final DoorsObject newObject = comm.createObject(this);

		if (newObject != null) {
			// The new entry goes to the front of the local list.
			topObjects.add(0, newObject);
			return newObject;
		}
		// A null reply from the communicator returns null here, whereas createTableEntryAt throws
		// in that case.
		return null;
	}

	public ITableEntryAdapter createTableEntryAt(final int index)
			throws ConnectionException {
		if (!isOpenedInEdit()) {
			throw new NoWritePermissionException(ObjectType.OBJECT,
					"Table is not opened in edit-mode");
		}	
		final List<DoorsObject> topObjectsList = getTopObjects();
		// Valid indexes run from -1, meaning the end, to size inclusive.
		if (index >= -1
				&& index <= topObjectsList.size()) {
			final DoorsObject newObject = comm.createObject(this);
			if (newObject != null) {
				// The new object is put at position 0 locally, then moveTableEntry sends it to the
				// requested index when it differs; with three entries and index 2, it goes first
				// and is then moved to 2.
				topObjectsList.add(0, newObject);
				if (index >= -1 && topObjectsList.indexOf(newObject) != index) {
					moveTableEntry(newObject, index);
				}
				return newObject;
			} else {
				throw new UnknownErrorException(
						"Unknown Error: could not create Entry");
			}
		} else {
			throw new InvalidArgumentException(
					"Invalid argument: Index out of Bounds while createTableEntryAt");
		}

	}

	public boolean deleteAttribute(final AttributeAdapter attribute)
			throws ConnectionException {
		if (attribute == null) {
			throw new InvalidArgumentException(
					"Invalid argument: Attribute can't be null while deleteAttribute");
		}

		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"deleteAttribute is not supported in shared-mode");
		}

		// Top objects are loaded before deleting so each one can drop the attribute afterwards.
		final List<DoorsObject> topObjectsList = getTopObjects();
		
		// Only attributes present in attributeMap by id can be deleted; one not yet loaded into
		// the cache is refused.
		if (!attributeMap.containsKey(attribute.getId())) {
			throw new InvalidArgumentException(
					"Invalid argument: Attribute doesn't exist");
		} else {
			if (comm.deleteAttribute(this, attribute)) {
				if (objectAttributes != null) {
					objectAttributes.remove(attribute);
				}
				if (moduleAttributes != null) { 
					moduleAttributes.remove(attribute);
				}
				attributeMap.remove(attribute.getId());
				// Only top-level objects are called here.
				for (final DoorsObject curObj : topObjectsList) {
					curObj.deleteAttribute(attribute);
				}
				return true;
			}
			return false;
		}
	}

	public boolean deleteTableEntry(final ITableEntryAdapter objToDelete)
			throws ConnectionException {

		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"deleteTableEntry on top level is not supported in shared-mode");
		}
		if (!(objToDelete instanceof DoorsObject)) {
			throw new InvalidArgumentException(
					"Invalid argument: Argument must be instance of DoorsObject");
		}
		// The top-object list must already be loaded; it is not fetched by this method.
		if (topObjects == null){
			throw new InvalidArgumentException(
					"Invalid argument: list of topObjects not exist");
		}
		if (!topObjects.contains(objToDelete)) {
			throw new InvalidArgumentException(
					"Invalid argument: Entry does not exist");
		} else {
			// Missing delete permission returns false instead of throwing.
			if (!objToDelete.canDelete()) {
				return false;
			}
			// Children are deleted at index 0 once per child counted beforehand, as each deletion
			// shifts the rest down; three children mean three calls to deleteTableEntryAt(0).
			final int size = objToDelete.getEntries().size();
			for (int index = 0; index < size; index++) {
				if (!objToDelete.deleteTableEntryAt(0)) {
					throw new UnknownErrorException(
							"COMMUNICATION ERROR: Module.deleteObject(): could not delete object");
				}
			}
			// The entry leaves the cached list only after the backend confirms deletion.
			if (comm.deleteObject(this, (DoorsObject) objToDelete)) {
				topObjects.remove(objToDelete);
			} else {
				throw new UnknownErrorException(
						"COMMUNICATION ERROR: Module.deleteObject(): could not delete object");
			}
			return true;
		}
	}

	/**
	 * Marks entry as deleted or not
	 * 
	 * @param isDeleted
	 *            set this<i>true</i> if entry is deleted
	 */
	void setDeleted(final boolean isDeleted) {
		// Package-private and local only: unlike softDelete and undelete, no communicator call is
		// made.
		if (this.isDeleted == isDeleted) {
			return;
		}
		this.isDeleted = isDeleted;
	}

	public boolean deleteTableEntryAt(final int index) throws ConnectionException {
		// The top-object list must already be loaded; otherwise a ConnectionException is thrown
		// without fetching.
		if (topObjects == null) {
			throw new ConnectionException("Top objects not found");
		} else {
			if (index >= -1
					&& index < topObjects.size()) {

				if (openSharedMode) {
					throw new NoWritePermissionException(ObjectType.TABLE,
							"deleteTableEntry on top level is not supported in shared-mode");
				}
				ITableEntryAdapter obj;
				// Index -1 selects the last top object; with four entries it deletes the one at
				// index 3.
				if (index == -1) {
					obj = topObjects.get(topObjects.size() - 1);
				} else {
					obj = topObjects.get(index);
				}
				return deleteTableEntry(obj);
			}
			throw new InvalidArgumentException(
					"Invalid argument: Index out of bounds while deleteTableEntryAt");
		}
	}

	public boolean moveTableEntry(final ITableEntryAdapter objToMove,
			final int index) throws ConnectionException {
		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"moveTableEntry on top level is not supported in shared-mode");
		}
		final List<DoorsObject> topObjectsList = getTopObjects();
		// -1 is the only negative index accepted and means move to the end.
		if (index < -1) {
			throw new InvalidArgumentException(
					"Invalid argument: Index out of bounds while moveTableEntry");
		}
		if (!topObjectsList.contains(objToMove)) {
			throw new InvalidArgumentException(
					"Invalid argument: Object not found");
		} else {
			int insertIndex = 0;
			// Index -1 or any index at or past the size moves the entry to the last position; with
			// five entries, index 7 becomes 4.
			if (index == -1 || index >= topObjectsList.size()) {
				if (topObjectsList.get(topObjectsList.size() - 1).equals(
						objToMove)) {
					return true;
				}
				insertIndex = topObjectsList.size() - 1;
			} else {
				// An entry already at the target index returns true without a backend call.
				if (topObjectsList.get(index) == objToMove) {
					return true;
				}
				insertIndex = index;
			}
			// The backend move happens first; on success the local list is reordered by removing
			// and reinserting, so moving A to index 2 in [A, B, C] gives [B, C, A].
			if (comm.moveObjectToTop(this, (DoorsObject) objToMove, insertIndex)) {
				topObjectsList.remove(objToMove);
				topObjectsList.add(insertIndex, (DoorsObject) objToMove);
			} else {
				throw new UnknownErrorException(
						"ERROR in moveTableEntry: Can't move entry in database.");
			}

		}
		return true;
	}

	public AttributeAdapter getTableAttribute(final String attributeName)
			throws ConnectionException {
		// Both lists are loaded on a cache miss before the existence check.
		if (!attributeMap.containsKey(attributeName)) {
			getTableEntryAttributes();
			getTableAttributes();
		}
		// If existence is confirmed only by the communicator with no cached adapter under that
		// key, the map lookup returns null.
		if (tableAttributeExists(attributeName)) {
			return attributeMap.get(attributeName);
		} else {
			return null;
		}
	}

	@Override
	public AttributeAdapter getTableEntryAttribute(final String attributeName)
			throws ConnectionException {

		String attName = attributeName;

		// Same object-number name mapping as tableEntryAttributeExists, applied before the cache
		// lookup.
		if ("Objektnummer".equals(attName) || "Object Number".equals(attName)) {
			attName = "internal-number-attribute-id";
		}
		if (attName.equals("Comment Internal")) {
			System.out.println();
		}

		// Both lists are loaded on a cache miss; the mapped name is then checked and looked up
		// like in getTableAttribute.
		if (!attributeMap.containsKey(attName)) {
			getTableEntryAttributes();
			getTableAttributes();
		}
		if (tableEntryAttributeExists(attName)) {
			return attributeMap.get(attName);
		}
		return null;
	}

	@Override
	public boolean canOpenMode(final IEditableAdapter.OpenMode openMode)
			throws ConnectionException {
		// Checks permission only and changes no flags; a null mode reaches openMode.toString() in
		// the last branch and throws NullPointerException.
		if (openMode == IEditableAdapter.OpenMode.READ) {
			return comm.canRead(this);
		} else if (openMode == IEditableAdapter.OpenMode.WRITE) {
			return comm.canEdit(this);
		} else if (openMode == IEditableAdapter.OpenMode.SHARED) {
			return comm.canShareModule(this);
		} else {
			throw new InvalidArgumentException(
					"ERROR in canOpenMode(): unknown not supported openMode for DOORS-backend. Unknown mode = "
							+ openMode.toString());
		}
	}

	@Override
	public boolean openMode(final IEditableAdapter.OpenMode openMode) throws ConnectionException {
		boolean result = false;

		// Null is rejected up front, before any communicator call.
		if (openMode == null) {
			throw new InvalidArgumentException(
					"Invalid argument: openMode can't be null");
		}

		if (openMode == IEditableAdapter.OpenMode.READ) {
			// Each mode maps to its own communicator call keyed by the unique ID.
			result = comm.openReadMode(getUniqueID());
		} else {
			if (openMode == IEditableAdapter.OpenMode.WRITE) {
				result = comm.openEditMode(getUniqueID());
			} else {
				if (openMode == IEditableAdapter.OpenMode.SHARED) {
					result = comm.openSharedMode(getUniqueID());
				} else {
					throw new InvalidArgumentException(
							"ERROR in openMode(): unknown not supported \"openMode\" for DOORS-backend. Unknown mode = "
									+ openMode.toString());
				}
			}
		}

		// On failure the flags, locks and permission cache keep their previous state.
		if (!result) {
			return false;
		}

		if (openMode == IEditableAdapter.OpenMode.WRITE) {
			openWriteMode = true;
			openReadMode = false;
			openSharedMode = false;
		}
		if (openMode == IEditableAdapter.OpenMode.READ) {
			openWriteMode = false;
			openReadMode = true;
			openSharedMode = false;
		}
		if (openMode == IEditableAdapter.OpenMode.SHARED) {
			openWriteMode = false;
			openSharedMode = true;
			openReadMode = false;
			// Entering shared mode starts a new, empty lock list, discarding any ids recorded
			// before.
			lockedObjects = new ArrayList<String>();
		}

		// Cached delete permissions of loaded entries are dropped so they are asked again under
		// the new mode.
		if (topObjects != null) {
			for (final DoorsObject d_object : topObjects) {
				d_object.disposeCanDeletePermisionRecursivle();
			}
		}

		attrWritePerm = null;

		return result;
	}

	/**
	 * Closes and drops all loaded top objects and clears the attribute, view, permission, filter
	 * and baseline caches; it does not close the module and keeps url, canDelete, the open flags
	 * and lockedObjects.
	 */
	public void cleanUp() {
		if (topObjects != null) {
			// Each child is removed from the front before it is closed, so the list empties as it
			// goes.
			while (!topObjects.isEmpty()) {
				final DoorsObject child = topObjects.remove(0);
				child.close();
			}
		}
		topObjects = null;
		attributeMap.clear();
		moduleAttributes = null;
		objectAttributes = null;
		views = null;
		if (attrWritePerm != null) {
			attrWritePerm.clear();
			attrWritePerm = null;
		}
		if (filters != null) {
			filters.clear();
			filters = null;
		}
		if (baseModules != null) {
			baseModules.clear();
			baseModules = null;
		}
	}

	@Override
	public boolean close() throws ConnectionException {
		// Only a successful closeModule clears the flags; lockedObjects is dropped only when
		// leaving shared mode.
		if (comm.closeModule(super.getUniqueID())) {
			openWriteMode = false;
			openReadMode = false;
			if (openSharedMode) {
				lockedObjects = null;
			}
			openSharedMode = false;
			return true;
		} else {
			// problem in DOORS
			return false;
		}
	}

	public void softDelete() throws ConnectionException, UnsupportedOperationException {
		// Uses the cached canDelete answer; a refused backend call leaves isDeleted unchanged
		// without an error.
		if (canSoftDelete()) {
			if (comm.softDeleteItem(this)) {
				isDeleted = true;
			}
		} else {
			throw new UnsupportedOperationException("Can not soft delete the object");
		}
	}

	public void undelete() throws ConnectionException {
		// No permission check here; the flag changes only when the backend reports success.
		if (comm.undeleteItem(this)) {
			isDeleted = false;
		}
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * Adds the given Object to topObjects-list
	 * 
	 * @param object
	 *            <i>DoorsObject</i> to add
	 * @throws ConnectionException
	 *             if tableEntries not exists
	 */
	void addEntry(final DoorsObject object) throws ConnectionException {
		// Loads the list if needed and appends only when absent, so a duplicate add is ignored.
		final List<DoorsObject> topObjectsList = getTopObjects();
		if (!topObjectsList.contains(object)) {
			topObjectsList.add(object);
		}
	}

	/**
	 * Removes the given Object from topObjects-list
	 * 
	 * @param object
	 *            DoorsObject to remove
	 * @throws ConnectionException if topObject not found
	 */
	void removeEntry(final DoorsObject object) throws ConnectionException {
		// May fetch the list from the communicator first, then removes the object if present.
		getTopObjects().remove(object);
	}

	/**
	 * Sets DB-parent to the given DB-folder or DB-project
	 * 
	 * @param newParent
	 *            DB-Folder or DB-project to add as parent
	 * @throws InvalidArgumentException
	 *             if newParent!=Folder and newParent!=Project
	 */
	void setDBParent(final IDatabaseItemAdapter newParent)
			throws InvalidArgumentException {
		// Only a Folder or Project is accepted as parent; anything else, including null, throws.
		if (newParent instanceof Folder || newParent instanceof Project) {
			parent = newParent;
		} else {
			throw new InvalidArgumentException(
					"Invalid argument: parent is not a DOORS folder or project");
		}
	}

	/**
	 * Returns the shared static list itself, not a copy.
	 */
	public List<String> getSystemTableEntryAttributeNames() {
		return systemTableEntryAttributeNames;
	}

	/**
	 * On success the list holds one element, whatever getTableEntryAttribute returns for "Absolute
	 * Number", which may be null; on ConnectionException it is an immutable empty list.
	 */
	public List<AttributeAdapter> getPrimaryAttribute() {
		final List<AttributeAdapter> primary = new ArrayList<AttributeAdapter>();
		try {
			primary.add(getTableEntryAttribute("Absolute Number"));
		} catch (final ConnectionException e) {
			e.printStackTrace();
			return Collections.emptyList();
		}
		return primary;
	}

	public boolean addEnumTypeValues(final String attributeName,
			final List<Object> enumValues) throws ConnectionException {
		if (attributeName == null || enumValues == null) {
			throw new InvalidArgumentException(
					"Invalid argument: enumValues or attributeName can't be null while addEnumTypeValues");
		}

		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"addEnumTypeValues is not supported in shared-mode");
		}

		if (enumValues.isEmpty()) {
			throw new InvalidArgumentException(
					"Invalid Argument: enumValues can't be empty while addEnumTypeValues");
		}
		// Module attributes are searched first, then entry attributes.
		AttributeAdapter attrAdap = getTableAttribute(attributeName);
		if (attrAdap == null) {
			attrAdap = getTableEntryAttribute(attributeName);
		}

		if (attrAdap == null) {
			throw new InvalidArgumentException(
					"Invalid argument: Attribute Adapter not found while addEnumTypeValues");
		}

		// Every value must be non-null and its toString no longer than getMaxChars; with maxChars
		// 5, "Medium" with six characters is rejected before the backend call.
		for (final Object obj : enumValues) {
			if (obj == null) {
				throw new InvalidArgumentException(
						"Invalid argument: object can't be null while addEnumTypeValues");
			}
			if (obj.toString().length() > attrAdap.getMaxChars()) {
				throw new InvalidArgumentException(
						"Invalid argument: value is too long");
			}
		}

		return comm.addEnumValues(this, attrAdap, enumValues);
	}

	public boolean removeEnumTypeValues(final String attributeName,
			final List<Object> enumValues) throws ConnectionException {
		if (attributeName == null || enumValues == null) {
			throw new InvalidArgumentException(
					"Invalid argument: enumValues or attributeName can't be null while removeEnumTypeValues");
		}
		if (openSharedMode) {
			throw new NoWritePermissionException(ObjectType.TABLE,
					"removeEnumTypeValues is not supported in shared-mode");
		}
		if (enumValues.isEmpty()) {
			throw new InvalidArgumentException(
					"Invalid Argument: enumValues can't be empty while removeEnumTypeValues");
		}
		// Same lookup order as addEnumTypeValues, but the values themselves are not checked
		// locally.
		AttributeAdapter attrAdap = getTableAttribute(attributeName);
		if (attrAdap == null) {
			attrAdap = getTableEntryAttribute(attributeName);
		}
		if (attrAdap == null) {
			throw new InvalidArgumentException(
					"Invalid argument: Attribute Adapter not found while removeEnumTypeValues");
		}
		return comm.removeEnumValues(this, attrAdap, enumValues);
	}

	public String getURL() throws ConnectionException {
		// Cached after the first fetch, but refetched on every call while forced reload is on.
		if (url == null || isReloadContentActivated()) {
			url = comm.getDBItemURL(this);
		}
		return url;
	}

	@Override
	public boolean canWriteAttributeValue(final AttributeAdapter attribute) throws ConnectionException {
		// The first call asks the communicator once per attribute in both lists and caches the
		// answers until openMode or cleanUp resets the map.
		if (attrWritePerm == null) {
			attrWritePerm = new HashMap<AttributeAdapter, Boolean>();
			getTableEntryAttributes();
			getTableAttributes();
			for (final AttributeAdapter attr : objectAttributes) {
				attrWritePerm.put(attr, comm.canWriteValue(this, attr));
			}

			// An attribute in both lists is asked twice and the later answer is kept.
			for (final AttributeAdapter attr : moduleAttributes.keySet()) {
				attrWritePerm.put(attr, comm.canWriteValue(this, attr));
			}
		}
		final Boolean result = attrWritePerm.get(attribute);
		// An attribute unknown to the map is reported as not writable.
		if (result != null) {
			return result;
		} else {
			return false;
		}
	}

	public List<IFilterAdapter> getFilter() throws ConnectionException {
		// TODO Dispose the filter using on views + create a filter adapter by
		// DoorsView
		views = comm.getViews(this);
		// Refetches the views on every call, replacing the cached field, and collects each
		// non-null view filter.
		final List<IFilterAdapter> retList = new LinkedList<IFilterAdapter>();
		for (final IViewAdapter view : views) {
			if (view.getFilter() != null) {
				retList.add(view.getFilter());
			}
		}
		return retList;
	}

	public int getObjectsCount() throws ConnectionException {
		// Counted by the communicator on every call, not cached.
		return comm.getObjectsCount(this);
	}

	public int getAttributesCount() throws ConnectionException {
		return comm.getAttributesCount(this);
	}

	public void forceReloadContent(final boolean status) {
		// Within this class only getTableAttributeValue and getURL consult this flag; the other
		// caches ignore it.
		forceReload = status;
	}

	public boolean isReloadContentActivated() {
		return forceReload;
	}

	public boolean canSoftDelete() throws ConnectionException {
		return canDelete();
	}

	@Override
	public boolean canDelete() throws ConnectionException {
		// Cached for the object's lifetime; neither openMode nor cleanUp resets it.
		if (canDelete != null) return canDelete;
		canDelete = comm.canDelete(this);
		return canDelete;
	}


	public boolean deleteDatabaseItem(final IDatabaseItemAdapter children) throws ConnectionException {
		// Returns false without doing anything.
		return false;
	}

	/**
	 * Only write mode counts; shared mode does not allow adding entries.
	 */
	public boolean canAddEntries() { return openWriteMode; }

	public boolean canCreateEntries() {
		return openWriteMode;
	}

	public boolean canCreateAttributes() {
		return openWriteMode;
	}

	protected boolean isOpenedInEdit() {
		return openWriteMode;
	}
	protected boolean isOpenedInShared() {
		return openSharedMode;
	}

	public List<BaselineModule> getVersions() {
		// Cached after the first successful load; cleanUp clears it.
		if (baseModules != null) {
			return baseModules;
		}
		boolean opened = false;
		// A module not open in any mode is opened read-only for the query and closed again in the
		// finally block.
		if (!openReadMode && !openSharedMode && !openWriteMode) {
			try {
				this.openMode(IEditableAdapter.OpenMode.READ);
				opened = true;
			} catch (final ConnectionException e) {
				// Connection errors surface as RuntimeException carrying only the message.
				throw new RuntimeException(e.getMessage());
			}
		}
		List<String> baselines = null;
		try {
			baselines = comm.getBaselines(this);
			// The list is created before parsing, so a null baseline reply leaves an empty cached
			// list.
			baseModules = new LinkedList<BaselineModule>();
			if (baselines != null) {
				this.addBaseModule(baselines);
			}
		} catch (final ConnectionException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (opened) {
				try {
					this.close();
				} catch (final ConnectionException e) {
					throw new RuntimeException(e.getMessage());
				}
			}
		}

		return baseModules;
	}

	private void addBaseModule(final List<String> baselines) {
		for (final String baseline : baselines) {
			// Baselines with fewer than two dot-separated parts are skipped; "2.1.a.b" gives major
			// 2, minor 1 and suffix "a.b", and a non-numeric major or minor throws
			// NumberFormatException.
			final String [] baseSplit = baseline.split("\\.");
			if (baseSplit.length >= CORRECT_ARRAY_SIZE_OF_BASELINE_STRING) {
				final int major = Integer.parseInt(baseSplit[0]);
				final int minor = Integer.parseInt(baseSplit[1]);
				final String suffix = fillSuffixOfBaseline(baseSplit);
				baseModules.add(new BaselineModule(this, name, uniqueID, parent,
						comm, major, minor, suffix));
			}
		}
	}

	/**
	 * Fill suffix part of the module-baseline
	 * @param baseSplit baseline splitted by "."
	 * @return suffix part
	 */
	private String fillSuffixOfBaseline(final String[] baseSplit) {
		// Rejoins the parts from index 2 on with dots; two parts give an empty suffix.
		final StringBuilder bld = new StringBuilder();
		if (baseSplit.length > CORRECT_ARRAY_SIZE_OF_BASELINE_STRING) {
			for (int i = 2; i < baseSplit.length; i++) {
				if (i == 2) {
					bld.append(baseSplit[i]);
				} else {
					bld.append(".");
					bld.append(baseSplit[i]);
				}
			}
		}
		return bld.toString();
	}

	protected Communicator getCommunicator() {
		return comm;
	}

	@Override
	public boolean canLockEntry(final ITableEntryAdapter entry)
			throws ConnectionException {
		if (entry == null) {
			throw new InvalidArgumentException(
					"Invalid argument: entry can't be null while checking lock");
		}

		// Outside shared mode this answers false without asking the communicator; the entry is
		// cast to DoorsObject, so other types throw ClassCastException.
		if (!openSharedMode) {
			return false;
		}

		return comm.canLockObject(this, (DoorsObject)entry);
	}

	public boolean canUnlockEntry(final ITableEntryAdapter entry)
			throws ConnectionException {
		if (entry == null) {
			throw new InvalidArgumentException(
					"Invalid argument: entry can't be null while checking unlock");
		}
		// Same rules as canLockEntry, for unlocking.
		if (!openSharedMode) {
			return false;
		}

		return comm.canUnlockObject(this, (DoorsObject)entry);
	}

	public List<String> lockEntry(final ITableEntryAdapter entry)
			throws ConnectionException {
		if (entry == null) {
			throw new InvalidArgumentException(
					"Invalid argument: entry can't be null while lockEntry");
		}

		// Unlike the can-checks, lock and unlock fail outside shared mode instead of returning
		// false.
		if (!openSharedMode) {
			throw new ProtocolViolationException(
					"Module is not opened in shared mode");
		}

		// already locked: nothing to do
		if (lockedObjects.contains(((DoorsObject)entry).getUniqueID())) {
			return new ArrayList<String>();
		}

		// The communicator returns every id it locked; ids already held are removed so only new
		// locks are applied, recorded and returned.
		final List<String> newLocks = comm.lockObject(this, (DoorsObject)entry);
		newLocks.removeAll(lockedObjects);

		// Setze die neuen Locks in die Objekte ein, flush-te das Objekt
		setLocks((DoorsObject)entry, newLocks, true);
		lockedObjects.addAll(newLocks);
		return newLocks;
	}

	/**
	 * Locks the associated table entries
	 * @param changedLocks list of changed objects
	 * @param locked true if object must be locked, else - unlocked
	 * @throws ConnectionException if object does not found in DOORS
	 */
	private void setLocks(DoorsObject obj, final List<String> changedLocks, final boolean locked) throws ConnectionException {
		// Dem abgelocktem Objekt alle Daten flushen, damit ich den neusten Lock Status erfahre
		while (obj.getParent() != null && changedLocks.contains(obj.getParent().getUniqueID())) {
			// Climbs to the highest ancestor whose id is among the changed locks, so the update
			// starts at the top of the changed subtree; with changed {P, C} and entry C it starts
			// at P.
			obj = obj.getParent();
		}
		// Only locking reloads the start object; unlocking just updates the flags.
		if (locked) {
			obj.lockAndReload();
		}
		
		// Breadth-first walk that descends only through changed nodes; a child whose id is not in
		// changedLocks is neither updated nor explored, so its subtree is skipped.
		final List<DoorsObject> children = new ArrayList<DoorsObject>();
		children.add(obj);
		while (!children.isEmpty()) {			
			final DoorsObject child = children.remove(0);
			if (changedLocks.contains(child.getUniqueID())) {
				children.addAll(child.getChildren());
				child.setLocked(locked);
			}
		}
	}

	public List<String> unlockEntry(final ITableEntryAdapter entry)
			throws ConnectionException {
		if (entry == null) {
			throw new InvalidArgumentException(
					"Invalid argument: entry can't be null while unlockEntry");
		}
		if (!openSharedMode) {
			throw new ProtocolViolationException(
					"Module is not opened in shared mode");
		}
		// not locked: nothing to do
		if (!lockedObjects.contains(((DoorsObject)entry).getUniqueID())) {
			return new ArrayList<String>();
		}
		// The communicator returns the locks still held; every recorded id missing from that reply
		// counts as released, so held {A, B, C} with remaining {C} gives unlocked {A, B} and
		// leaves {C} recorded.
		final List<String> remainingLocks = comm.unlockObject(this, (DoorsObject)entry);
		final List<String> unlockedIDs = new ArrayList<String>(lockedObjects);
		unlockedIDs.removeAll(remainingLocks);
		lockedObjects.removeAll(unlockedIDs);
				
		// Setze die neuen Locks in die Objekte ein
		setLocks((DoorsObject)entry, unlockedIDs, false);

		return unlockedIDs;

	}

	public List<String> getAllLocks() throws ConnectionException {
		if (!openSharedMode) {
			throw new ProtocolViolationException(
					"Module is not opened in shared mode");
		}
		// Returns a copy, so callers cannot change the recorded lock ids.
		return new ArrayList<String>(lockedObjects);
	}

	/**
	 * {@inheritDoc}
	 * Type not used.
	 */
	public ITableEntryAdapter createTableEntry(final Object type)
			throws ConnectionException {
		// The type argument is ignored; write-mode checks and placement follow createTableEntry.
		return createTableEntry();
	}

	/**
	 * {@inheritDoc}
	 * Type not used.
	 */
	public ITableEntryAdapter createTableEntryAt(final int index,
			final Object type) throws ConnectionException {
		return this.createTableEntryAt(index);
	}

	/**
	 * {@inheritDoc}
	 * Parent not used.
	 */
	public IEntryTypes getChildEntryTypes(String parent) {
		// The same entry-type instance is returned for every parent.
		return BasicEntryType.getInstance();
	}
	
	@Override
	public void setName(String name) {
		// Changes only the local name; no communicator call renames the module in the backend.
		super.name = name;
	}
}
