package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.BasicEntryType;
import com.zalnono.shared.database.ComposedAttributeAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.exception.NoWritePermissionException;
import com.zalnono.shared.database.exception.ProtocolViolationException;
import com.zalnono.shared.database.exception.UnknownErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * An object of a DOORS module seen as a table entry. Children, attribute values, links and
 * permissions are loaded lazily through the Communicator and cached until reset.
 */
public class DoorsObject implements ITableEntryAdapter, ISoftDeletableAdapter {


	/** DOORS-internal id of the imageAttribute-object */
	public static final String IMAGE_ATTR_ID = "internal-objimg-attribute-id";
	/** DOORS-internal id of the header-object including number and heading of the object */
	public static final String HEADER_ATTR_ID = "internal-header-attribute-id";
	/** DOORS-internal id of the number-attribute */
	public static final String NUMBER_ATTR_ID = "internal-number-attribute-id";
	/** Caption of the default Object Number Attribute */
	public static final String NUMBER_ATTR_ID_CAPTION = "Objektnummer";
	/** Caption of the default Object Number Attribute in english version */
	public static final String NUMBER_ATTR_ID_CAPTION_ENG = "Object Number";
	/** Caption of the default Object Heading Attribute */
	public static final String HEADING_ATTR_ID = "Object Heading";
	/** Caption of the default Object Text Attribute */
	public static final String TEXT_ATTR_ID = "Object Text";
	/** Separator for creating the unique id */
	public static final String ID_SEPARATOR = ":";


	/** Hashmap which maps attributes to their flat attribute values. */
	private HashMap<AttributeAdapter, AttributeValueAdapter> flatAttributeValues;
	private final Communicator comm;
	private final String absoluteNumber;
	private final String uniqueID;
	private String url = null; // getURL()-parameter to avoid permanent database call

	private final Module module;
	private DoorsObject parent;
	private List<DoorsObject> children;
	// Hashmap which maps attributes to their attribute values.
	private HashMap<AttributeAdapter, AttributeValueAdapter> attributeValues;
	// Hashmap which maps attributes to paths of imag-files
	private HashMap<AttributeAdapter, List<String>> imagesPaths;
	private List<ILinkAdapter> incomingLinks = null;
	private List<ILinkAdapter> outgoingLinks = null;

	///////////////////Copy of Communicator.canDelete(module, this): Looking if the object can be deleted
	private Boolean canDelete = null;

	///////////////////Copy of isDeleted
	private boolean isDeleted;
	///////////////////Copy of canWrite()
	private Boolean writePermission = null;
	///////////////////Copy of isLocked()
	/** True if the object is locked by the current user */
	private boolean isLocked = false;
	
	private static final String NULL_PARAM_EXCEPTION_MESSAGE = "Parameter can't be null!";


	public DoorsObject(Module module, String absoluteNumber, DoorsObject parent, boolean isDeleted, Communicator comm, String number, String heading, String text) throws ConnectionException {
		this(module, absoluteNumber, parent, isDeleted,comm, number, heading, text, null);
	}
	
	public DoorsObject(Module module, String absoluteNumber, DoorsObject parent, boolean isDeleted, Communicator comm, String number, String heading, String text, List<DoorsObject> children) throws ConnectionException {
		this(module, absoluteNumber, parent, isDeleted, comm);
		this.children = children;
		
		// Number, heading and text are pre-filled in the flat cache so that getName needs no
		// server call. Attributes the table does not define are skipped. A null children list is
		// loaded on first use through getChildren.
		AttributeAdapter attr = getTable().getTableEntryAttribute(NUMBER_ATTR_ID);
		if(attr != null)
			flatAttributeValues.put(attr, new AttributeValueAdapter(number));
		attr= getTable().getTableEntryAttribute(HEADING_ATTR_ID);
		if(attr != null)
			flatAttributeValues.put(attr, new AttributeValueAdapter(heading));
		attr= getTable().getTableEntryAttribute(TEXT_ATTR_ID);
		if(attr != null)
			flatAttributeValues.put(attr, new AttributeValueAdapter(text));
	}
	
	public DoorsObject(Module module, String absoluteNumber, DoorsObject parent, boolean isDeleted, Communicator comm) throws ConnectionException {
		// Module and communicator are required. A null parent makes this a top-level object.
		if(module == null || comm == null)
			throw new InvalidArgumentException("Invalid argument: "+NULL_PARAM_EXCEPTION_MESSAGE);
		this.comm = comm;
		this.absoluteNumber = absoluteNumber;
		this.module = module;
		// Example: module id "M7" and absolute number "12" give "M7:12".
		this.uniqueID = module.getUniqueID() + ID_SEPARATOR + absoluteNumber;
		this.parent = parent;

		this.isDeleted = isDeleted;

		attributeValues = new HashMap<AttributeAdapter, AttributeValueAdapter>();
		flatAttributeValues = new HashMap<AttributeAdapter, AttributeValueAdapter>();
		imagesPaths = new HashMap<AttributeAdapter, List<String>>();
	}
	
	/**
	 * Sets the deleted-state and recursibly for all children
	 * @param isDeleted deleted-state of object
	 */
	void setDeleted(boolean isDeleted) {
		// Returning when the state is unchanged also stops the recursion, so children below an
		// object already in that state are not visited. Only loaded children are updated.
		if(this.isDeleted == isDeleted)
			return;

		this.isDeleted = isDeleted;

		if(children == null)
			return;
		for(DoorsObject curChild : children)
			curChild.setDeleted(isDeleted);
	}
	
	/** Returns if the Object has already been deleted / is already marked for deletion or not */
	public boolean isDeleted() {
		return isDeleted;
	}
	
	/**
	 * Returning if actual user can or can't delete the object and all its children
	 */
	@Override
	public boolean canDelete() throws ConnectionException {
		// The result is cached, including false, until disposeCanDeletePermision, setLocked(false)
		// or lockAndReload resets it.
		if(canDelete != null)
			return canDelete;

		canDelete = comm.canDelete(module, this);

		// Children are asked only while the result is still true, so the first child that cannot
		// be deleted stops the loop. Asking loads the children from the server if they are not
		// loaded yet.
		for(ITableEntryAdapter child : getEntries()) {
			if(!canDelete)
				break;
			canDelete = child.canDelete() && canDelete;
		}

		return canDelete;
	}
	
	public void disposeCanDeletePermision() {
		canDelete = null;
	}
	
	public void disposeCanDeletePermisionRecursivle() {
		canDelete = null;
		if(children == null)
			return;
		for(DoorsObject child : children)
			child.disposeCanDeletePermisionRecursivle();
	}

	/**
	 * Returns the value of a specified Attribute
	 *
	 * @param attribute
	 *            - Attribute to get the value from
	 * @return
	 *         value of this DoorsObject for this attribute, if connected
	 */
	@Override
	public AttributeValueAdapter getAttributeValue(AttributeAdapter attribute) throws ConnectionException {
		if(attribute == null)
			throw new InvalidArgumentException("Invalid argument: "+NULL_PARAM_EXCEPTION_MESSAGE);

		AttributeValueAdapter attrValue;
		// With reload content activated the cache is skipped and the value is fetched again, then
		// stored over the old entry.
		if(!getTable().isReloadContentActivated()) {
			attrValue = attributeValues.get(attribute);
			if(attrValue != null)
				return attrValue;
		}

		//attribute is a composed Attribute
		if(attribute instanceof ComposedAttributeAdapter) {
			ComposedAttributeValueAdapter compAttValue;
			if(attribute.getId().equals(HEADER_ATTR_ID))
				compAttValue = new HeaderAttributeValueAdapter(attribute);
			else
				compAttValue = new ComposedAttributeValueAdapter(attribute);
			for(AttributeAdapter att : ((ComposedAttributeAdapter) attribute).getAttributes()) {
				compAttValue.add(getAttributeValue(att));
			}
			attrValue = compAttValue;
		} else {
			// Each plain attribute takes three server calls: normalized value, flat value and
			// image paths.
			Object valueNormalized = comm.getAttributeValue(module, this, attribute);
			String valueFlat = comm.getAttributeValueFlat(module, this, attribute);
			List<String> paths = comm.getAttributePictures(module, this, attribute);
			attrValue = new DoorsAttributeValueAdapter(valueNormalized, valueFlat, paths, attribute);
		}

		//add to attributeMap
		attributeValues.put(attribute, attrValue);

		return attrValue;
	}
	
	public List<String> getAttributeImages(AttributeAdapter attribute) throws ConnectionException {
		List<String> paths;
		// Composed attributes have no images. Image paths are cached regardless of the
		// reload-content setting; only lockAndReload or deleteAttribute clear them.
		if(attribute instanceof ComposedAttributeAdapter)
			return Collections.emptyList();
		paths = imagesPaths.get(attribute);
		if(paths == null) {
			paths = comm.getAttributePictures(module, this, attribute);
			imagesPaths.put(attribute, paths);
		}
		return paths;
	}

	@Override
	public AttributeValueAdapter getAttributeValueFlat(AttributeAdapter attribute) throws ConnectionException {
		if(attribute == null)
			throw new InvalidArgumentException("Invalid argument: "+NULL_PARAM_EXCEPTION_MESSAGE);

		AttributeValueAdapter attrValue;
		if(!getTable().isReloadContentActivated()) {
			attrValue= flatAttributeValues.get(attribute);
			if(attrValue != null)
				return attrValue;
		}

		//attribute is a composed Attribute
		if(attribute instanceof ComposedAttributeAdapter) {
			ComposedAttributeValueAdapter compAttValue;
			if(attribute.getId().equals(HEADER_ATTR_ID))
				compAttValue = new HeaderAttributeValueAdapter(attribute);
			else
				compAttValue = new ComposedAttributeValueAdapter(attribute);
			for(AttributeAdapter att : ((ComposedAttributeAdapter) attribute).getAttributes()) {
				compAttValue.add(getAttributeValueFlat(att));
			}
			attrValue = compAttValue;
		} else {
			String valueFlat = comm.getAttributeValueFlat(module, this, attribute);
			attrValue = new AttributeValueAdapter(valueFlat);

		}

		//add to attributeMap
		flatAttributeValues.put(attribute, attrValue);

		return attrValue;
	}
	
	/**
	 * Sets the value of an attribute (e.g. Heading, Object Text, ...)
	 * @throws ConnectionException
	 */
	public void setAttribute(AttributeAdapter attribute, AttributeValueAdapter attVal) throws ConnectionException {
		String newVal = "";
		if(attVal == null || attribute == null)
			throw new InvalidArgumentException("Invalid argument: "+NULL_PARAM_EXCEPTION_MESSAGE);
		
		// In shared mode an object can only be written while it holds the lock. The same rule
		// guards softDelete, undelete and the delete methods.
		if(module.isOpenedInShared() && !isLocked)
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Object is not locked");
		
		switch(attribute.getType()) {
		case RICH_TEXT:
			// The length is checked before line breaks are replaced. Each break becomes one space,
			// so the length does not change.
			if(attVal.getString().length() > attribute.getMaxChars())
				throw new InvalidArgumentException("Invalid argument: value is too long");
			newVal = attVal.getString().replaceAll("\n", " ").replaceAll("\r", " ");
			break;
		case DATE:
			// The current flat value is read from the server and passed to the formatter together
			// with the new date.
			String oldValue = comm.getAttributeValueFlat(module, this, attribute);
			newVal = comm.parseToStringWithFormatter(attribute, attVal.getDate(), oldValue);
			break;
		case MULTIENUM:
			// A list is joined with newlines and the trailing newline cut off, e.g. [A, B] becomes
			// "A\nB", and an empty list gives "". A value that is neither a list nor a string
			// leaves newVal empty.
			if(attVal.getValue() instanceof List<?>) {
				for(Object o : ((List<?>)attVal.getValue()))
					newVal += o + "\n";
				if(newVal.length() > 0)
					newVal = newVal.substring(0, newVal.length()-"\n".length());
			} else if (attVal.getValue() instanceof String)
				newVal = attVal.getValue().toString();
			break;
		case COMPOSED:
			throw new InvalidArgumentException("Invalid argument: attribute is instance of COMPOSED_ATTRIBUTE");
		default:
			newVal = attVal.getString();
		}

		// set Image of Object
		if(attribute.getId().equals(IMAGE_ATTR_ID) && attribute.getType() == AttributeAdapter.AttributeAdapterType.FILEPATH)
			comm.setObjectImageAttribute(module, this, newVal);
		else {
			// Caches are updated only when the server reports success. The flat value is read back
			// from the server rather than derived from attVal.
			if(comm.setObjectAttribute(module, this, attribute, newVal)) {
			//update buffer
				attributeValues.put(attribute, attVal);
				flatAttributeValues.put(attribute, new AttributeValueAdapter(comm.getAttributeValueFlat(module, this, attribute)));
			}
		}
	}
	
	/**
	 * Checks the arguments and the write access for setting a referenced image on this object.
	 * The image itself is not set.
	 * @param attribute
	 * @param attVal
	 * @throws ConnectionException 
	 */
	public void setAttributeImage(AttributeAdapter attribute, AttributeValueAdapter attVal) throws ConnectionException {
		if(attVal == null || attribute == null)
			throw new InvalidArgumentException("Invalid argument: "+NULL_PARAM_EXCEPTION_MESSAGE);
		
		if(module.isOpenedInShared() && !isLocked)
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Object is not locked");
		// TODO Find a way to set Image
	}

	/**
	 * Closes this DoorsObject and all its children
	 */
	public boolean close() {
		if(children == null)
			return true;
		// Children are detached one at a time and closed recursively. Setting children to null
		// makes the next getChildren reload them from the server.
		while(!children.isEmpty()) {
			DoorsObject child = children.remove(0);
			child.close();
		}
		children = null;
		return true;
	}
	
	
	/**
	 * Return all given attributes of the given object.
	 * @param The list of attributes to get values for
	 * @return strings List of all given attributes of the given object
	 * @throws ConnectionException 
	 */
	public List<AttributeValueAdapter> getAttributeValues(List<AttributeAdapter> attList) throws ConnectionException {
		List<AttributeValueAdapter> result = new ArrayList<AttributeValueAdapter>();

		if(attList == null)
			throw new InvalidArgumentException("Invalid argument: "+NULL_PARAM_EXCEPTION_MESSAGE);
		
		List<AttributeAdapter> getList = new ArrayList<AttributeAdapter>();
		for(AttributeAdapter attribute : attList) {
			if(attributeValues.containsKey(attribute) && !getTable().isReloadContentActivated())
				continue;
			getList.add(attribute);			
		}
		
		// This call must leave every non-composed attribute of getList in attributeValues. The
		// loop below treats any attribute still missing as composed and throws otherwise.
		comm.getAttributeValues(module, this, getList);
		
		//fill data
		for(AttributeAdapter attr : attList) {
			//attribute is not in cache, so it is composed from its parts
			if(!attributeValues.containsKey(attr)) {
				// Only composed attributes may be missing here. Their parts are read one by one
				// through getAttributeValue, and the result is cached.
				if(!(attr instanceof ComposedAttributeAdapter))
					throw new InvalidArgumentException("Invalid argument: Unknown attribute adapter");
				ComposedAttributeValueAdapter compAttValue;
				if(attr.getId().equals(HEADER_ATTR_ID))
					compAttValue = new HeaderAttributeValueAdapter(attr);
				else
					compAttValue = new ComposedAttributeValueAdapter(attr);
				for(AttributeAdapter att : ((ComposedAttributeAdapter) attr).getAttributes())
					compAttValue.add(getAttributeValue(att));
				attributeValues.put(attr, compAttValue);
			}
			result.add(attributeValues.get(attr));
		}
		return result;
	}
	
	/**
	 * Return all given attributes of the given object in a flat type, eg. list of values will be newline seperated
	 * @param The list of attributes to get values for
	 * @return void, but all values are cached already
	 * @throws ConnectionException 
	 */
	//TODO change signature to return a list of flatAttributeValues
	public void getAttributeValuesFlat(List<AttributeAdapter> attList) throws ConnectionException {
		if(attList == null)
			throw new InvalidArgumentException("Invalid argument: "+NULL_PARAM_EXCEPTION_MESSAGE);
		
		List<AttributeAdapter> getList = new ArrayList<AttributeAdapter>();
		for(AttributeAdapter attribute : attList) {
			if(flatAttributeValues.containsKey(attribute) && !getTable().isReloadContentActivated())
				continue;
			getList.add(attribute);	
		}
		
		// Nothing is returned. Callers read the values afterwards with getAttributeValueFlat,
		// which uses the cache while reload content is off.
		comm.getAttributeValuesFlat(module, this, getList);
	}
	
	
	/**
	 * Adds a Flat Attribute Value to the attribute Map
	 * @param attribute
	 * @param attValue
	 */
	public void addFlatAttributeValue(AttributeAdapter attribute, AttributeValueAdapter attValue) throws ConnectionException {
		if(attribute == null)
			throw new InvalidArgumentException("Invalid argument: argument can't be null");
		flatAttributeValues.put(attribute, attValue);
	}
	
	
	/**
	 * Adds a Attribute Value to the attribute Map
	 * @param attribute
	 * @param attValue
	 */
	public void addAttributeValue(AttributeAdapter attribute, AttributeValueAdapter attValue) throws ConnectionException {
		if(attribute == null)
			throw new InvalidArgumentException("Invalid argument: argument can't be null");
		attributeValues.put(attribute, attValue);
	}
	
	/**
	 * Get the absolute number of this object.
	 *
	 * @return the absolute number
	 */
	public String getAbsoluteNumber() {
		return absoluteNumber;
	}



	@Override
	public DoorsObject getParent() {
		return parent;
	}

	public void setParent(ITableEntryAdapter parentObj) throws ConnectionException {
		// A null parent moves the object to the end of the module's top level. This is rejected in
		// shared mode.
		if(parentObj == null) {
			if(parent == null)
				return;
			if(module.isOpenedInShared())
				throw new ProtocolViolationException("setParent to top level is not supported in shared-mode");
			
			// The server is called before the local lists change, so a ConnectionException leaves
			// the local hierarchy untouched.
			comm.moveObjectToTop(module, this, module.getEntries().size());
			parent.removeChildFromChildList(this);
			module.addEntry(this);
			parent = null;
		}
		else {
			if(parent != null && parent.equals(parentObj))
				return;
			
			if (parent == null && module.isOpenedInShared())
				throw new ProtocolViolationException("setParent on top level is not supported in shared-mode");
		
			// Rejects parents of other types, and any parent that is this object or one of its
			// descendants, which would create a cycle.
			if(!(parentObj instanceof DoorsObject) || checkHierarchyViolation((DoorsObject) parentObj))
				throw new InvalidArgumentException("Invalid Argument: unknown parent");

			// The top-level case was rejected above, so parent is not null here in shared mode.
			if(module.isOpenedInShared()) {
				boolean oldParentLocked = parent.isLocked();
				boolean newParentLocked = ((DoorsObject) parentObj).isLocked();
				
				if(!oldParentLocked || !newParentLocked)
					throw new ProtocolViolationException("parent is not locked");
			} 
			comm.moveObject(module, (DoorsObject) parentObj, this, parentObj.getEntries().size());
			((DoorsObject) parentObj).getChildren().add(this);
			//new parent and old parent have to be locked to safely remove it from the others children
			
			if(parent == null)
				module.removeEntry(this);
			else
				parent.removeChildFromChildList(this);
			parent = (DoorsObject) parentObj;
		}
	}
	
	/**
	 * Checks if the given object is a parent or indirect parent of this object.
	 * @param notParent - the possible parent object
	 * @return true = given object is parent, false = given object is not a parent
	 */
	private boolean checkHierarchyViolation(DoorsObject notParent) {
		// Walks up from the candidate to the root. True means this object is the candidate or one
		// of its ancestors.
		DoorsObject curObj = notParent;
		while(curObj != null) {
			if(curObj.equals(this))
				return true;
			curObj = curObj.getParent();
		}
		return false;
	}



	@Override
	public List<DoorsObject> getEntries() throws ConnectionException {
		// Read-only view. Loads the children from the server on the first call.
		return Collections.unmodifiableList(getChildren());
	}

	public String getName() throws ConnectionException {
		AttributeAdapter numberAttr = getTable().getTableEntryAttribute(DoorsObject.NUMBER_ATTR_ID);
		AttributeAdapter headingAttr = getTable().getTableEntryAttribute(DoorsObject.HEADING_ATTR_ID);
		AttributeAdapter textAttr = getTable().getTableEntryAttribute(DoorsObject.TEXT_ATTR_ID);
		String number = getAttributeValueFlat(numberAttr).getString();
		String heading = getAttributeValueFlat(headingAttr).getString();
		String text = getAttributeValueFlat(textAttr).getString();
		
		// Example: number "2.1" with heading "Scope" gives "2.1 Scope". With an empty heading the
		// text is used, and with heading and text both empty only the number.
		if(heading.isEmpty()) {
			if(text.isEmpty())
				return number;
			return text;
		}
		
		return number + " " + heading;
	}

	/**
	 * Removes the given AttributeAdapters from Cache and cache of all children
	 * @param attribute - the object which AttributeValueAdapters will be deleted
	 */
	void deleteAttribute(AttributeAdapter attribute) {
		// Recursion reaches only children that are already loaded.
		if(attributeValues != null)
			attributeValues.remove(attribute);
		if(flatAttributeValues != null)
			flatAttributeValues.remove(attribute);
		if(imagesPaths != null)
			imagesPaths.remove(attribute);
		if(children == null)
			return;
		for(DoorsObject curChild : children)
			curChild.deleteAttribute(attribute);
	}


	
	/**
	 * Removes the given object from the childList
	 * @param objToRemove - the object to remove
	 * @throws ConnectionException 
	 */
	void removeChildFromChildList(DoorsObject objToRemove) throws ConnectionException {
		// Loads the children if needed. An object that is not a child is an error rather than a
		// no-op.
		if(!getChildren().remove(objToRemove))
			throw new InvalidArgumentException("Invalid argument: unknown Object");
	}
	
	/**
	 * Returns a List of the incoming links.
	 */
	public List<ILinkAdapter> getIncomingLinks() throws ConnectionException {
		// Links are fetched once and kept until lockAndReload. The reload-content setting does not
		// refresh them.
		if(incomingLinks == null) {
			incomingLinks = comm.getIncommingLinks(this);
		}
		return incomingLinks;
	}
	
	/**
	 * Returns a List of the outgoing links.
	 */
	public List<ILinkAdapter> getOutgoingLinks() throws ConnectionException {
		if(outgoingLinks == null) {
			outgoingLinks = comm.getOutgoingLinks(this);
		}
		return outgoingLinks;
	}

	
	@Override
	public Module getTable() {
		return module;
	}

	/**
	 * Marks this object and its children as deleted
	 * @throws ConnectionException 
	 */
	public void softDelete() throws ConnectionException {
		if(module.isOpenedInShared() && !isLocked)
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Object is not locked");
		
		// Deleting is allowed only if this object and all its children can be deleted. A false
		// result from the server leaves the local state unchanged without an error.
		if(canSoftDelete()) {
			if(comm.softDeleteObject(module, this))
				setDeleted(true);
		}else
			throw new UnknownErrorException("Object cannot be softdeleted");
	}

	/**
	 * Removes the deleted-mark from this object and its children
	 * @throws ConnectionException 
	 */
	public void undelete() throws ConnectionException {
		if(module.isOpenedInShared() && !isLocked)
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Object is not locked");
		
		// On success the whole loaded subtree is marked as not deleted.
		if(comm.undeleteObject(module, this))
			setDeleted(false);
		else
			throw new UnknownErrorException("Error in undelete: cannot undelete object");
	}


	@Override
	public String getUniqueID() {
		return uniqueID;
	}


	@Override
	public String getID() {
		return getAbsoluteNumber();
	}

	public ITableEntryAdapter createTableEntry() throws ConnectionException {
		if(!module.isOpenedInEdit())
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Table is not opened in edit-mode");
		
		List<DoorsObject> children = getChildren();
		// Children are loaded before the create call. The new object is then inserted at the front
		// of the local list.
		DoorsObject newObject = comm.createObject(module, this);
		if(newObject == null)
			return null;
		children.add(0, newObject);
		return newObject;
	}

	public ITableEntryAdapter createTableEntryAt(int index) throws ConnectionException {
		if(!module.isOpenedInEdit())
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Table is not opened in edit-mode");
		
		DoorsObject newElement;
		// -1 means the end. Any lower index is rejected before an object is created.
		if(index < -1)
			throw new InvalidArgumentException("Invalid argument: invalid Index");
		
		newElement = (DoorsObject) createTableEntry();
		if (newElement != null)
			moveTableEntry(newElement, index);
		else
			throw new InvalidArgumentException("COMMUNICATION ERROR: DoorsObject.createTableEntryAt(): unable to create Object");
		return newElement;
	}

	public boolean moveTableEntry(ITableEntryAdapter entryToMove, int index) throws ConnectionException {
		if(!module.isOpenedInEdit())
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Table is not opened in edit-mode");
					
		List<DoorsObject> children = getChildren();
		if(!children.contains(entryToMove))
			throw new InvalidArgumentException("Invalid argument: unknown Entry");
		if(index < -1)
			throw new InvalidArgumentException("Invalid argument: invalid Index");
		
		//set index "at the end" of the children
		if(index == -1 || index >= children.size()-1) {
			if(children.get(children.size() - 1).equals(entryToMove))
				return true;
			index = children.size()-1;
		// no moving required
		} else if ((index < children.size()) && (children.get(index) == entryToMove))
			return true;
		
		
		if(comm.moveObject(module, this, (DoorsObject) entryToMove, index)) {
			children.remove(entryToMove);
			// After the removal the list is one shorter, so the clamped end index now equals its
			// size and the entry is appended. Example: with 4 children, index 7 becomes 3, the
			// list shrinks to 3, and the entry goes to the end.
			if(index == -1 || index >= children.size())
				children.add((DoorsObject) entryToMove);
			else
				children.add(index, (DoorsObject) entryToMove);
			return true;
		}
		// A false result from the server is reported as an invalid index, and the local order is
		// left unchanged.
		throw new InvalidArgumentException("Invalid argument: invalid Index");
	}

	/**
	 * Deletes entry and its whole subtree on the server. If this object is soft-deleted, the
	 * topmost soft-deleted ancestor is undeleted first and soft-deleted again on every exit path,
	 * so the subtree ends in the same deleted state as before.
	 */
	public boolean deleteTableEntry(ITableEntryAdapter entry) throws ConnectionException {
		if(module.isOpenedInShared() && !isLocked)
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Object is not locked");
		
		List<DoorsObject> children = getChildren();
		DoorsObject undelObj = null;
		if(!(entry instanceof DoorsObject))
			throw new InvalidArgumentException("Invalid Argument: entry must be an instance of DoorsObject ");
		if(!children.contains(entry))
			throw new InvalidArgumentException("Invalid Argument: entry does not exist");
		
		//when object is on soft-delete.
		//Find the topmost deleted object in the hierarchy
		if(isDeleted) {
			undelObj = this;
			while((undelObj.parent != null) && (undelObj.parent.isDeleted()))
				undelObj = undelObj.parent;
			undelObj.undelete();
		}

		//iterate over children of entry. Delete all of them
		int size = entry.getEntries().size();
		// size is read once because each successful call removes the first child. Deleting at
		// index 0 size times empties the list, e.g. 3 children give three calls of
		// deleteTableEntryAt(0).
		for(int index = 0; index < size; index++) { 
			if(!entry.deleteTableEntryAt(0)) {
				// A failing child delete restores the soft-delete before throwing. Children
				// already deleted stay deleted.
				if(undelObj != null)
					undelObj.softDelete();
				throw new InvalidArgumentException("COMMUNICATION ERROR: DoorsObject.deleteObject(): could not delete object");
			}
		}
		//when all children deleted, delete the object itself
		if(comm.deleteObject(module, (DoorsObject) entry)) {
			// The local child list changes only after the server confirmed the delete.
			children.remove(entry);
			if(undelObj != null)
				undelObj.softDelete();
			return true;
		}
		if(undelObj != null)
			undelObj.softDelete();
		return false;
	}

	@Override
	public boolean deleteTableEntryAt(int index) throws ConnectionException {
		if(module.isOpenedInShared() && !isLocked)
			throw new NoWritePermissionException(NoWritePermissionException.ObjectType.OBJECT, "Object is not locked");
		
		List<DoorsObject> children = getChildren();
		// Valid indices are -1 to size-1, where -1 addresses the last child.
		if(index < -1 || index >= children.size())
			throw new InvalidArgumentException("Invalid argument: Index out of bounds");

		// index -1 addresses the last child
		if(index == -1)
			return deleteTableEntry(children.get(children.size() - 1));

		return deleteTableEntry(children.get(index));
	}

	public List<AttributeAdapter> getAttributes() throws ConnectionException {
		return getTable().getTableEntryAttributes();
	}

	@Override
	public boolean canWrite() throws ConnectionException {
		if(this.module != null) {
			// The permission is cached until setLocked(false) or lockAndReload resets it. Without
			// a module the answer is always false.
			if(writePermission != null)
				return writePermission;
			writePermission = comm.canWriteObject(module, this);
		}else
			return false;
		return writePermission;
	}

	public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException {
    	if(this.module != null) {
    		if(getTable().canWriteAttributeValue(attribute) && canWrite())
    			return true;
    	}
    	return false;
	}
	
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute) throws ConnectionException {
		if(getTable() != null)
			return getTable().createAttribute(attributeName, attributeType, tableAttribute, objectAttribute);
		return null;
	}
	
	
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute, List<Object> enumValues) throws ConnectionException {
		if(getTable() != null)
			return getTable().createAttribute(attributeName, attributeType, tableAttribute, objectAttribute, enumValues);
		return null;
	}
	
	public boolean addEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException{
		if(getTable() != null)
			return getTable().addEnumTypeValues(attributeName, enumValues);
		return false;

	}
	
	public boolean removeEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException{
		if(getTable() != null)
			return getTable().removeEnumTypeValues(attributeName, enumValues);
		return false;

	}
	/**
	 * Provides a unique doors link to the current object.
	 * @return link to current object
	 * @throws ConnectionException 
	 */
	public String getURL() throws ConnectionException {
		// url is reused unless reload content is activated.
		if(url != null && !getTable().isReloadContentActivated())
			return url;
		url = comm.getObjectURL(this);
		return url;
	}

	public boolean canSoftDelete() throws ConnectionException {
		return canDelete();
	}


	public boolean canAddEntries() throws ConnectionException {
		// In shared mode only the lock decides; table permissions and canWrite are not consulted.
		if(getTable().isOpenedInShared())
			return isLocked;
		if(getTable().canAddEntries() && canWrite())
			return true;
		return false;
	}


	public boolean canCreateEntries() throws ConnectionException {
		if(getTable().isOpenedInShared())
			return isLocked;
		if(getTable().canCreateEntries() && canWrite())
			return true;
		return false;
	}
	
	public boolean canCreateAttributes() {
		return getTable().canCreateAttributes();
	}

	
	/**
	 * Adds a child to the list of children and sets its parent.
	 * @param child
	 * @throws ConnectionException
	 */
	public void addChild(DoorsObject child) throws ConnectionException {
		// Appends locally and sets the parent field only. No server call is made.
		getChildren().add(child);
		child.parent = this;
	}

	
	/**
	 * Gives the direct children of this object and still loads them from DOORS in case it was not loaded yet.
	 * @return
	 * @throws ConnectionException 
	 */
	public List<DoorsObject> getChildren() throws ConnectionException {
		if(children == null)
			children = comm.getChildObjects(module, this);
		return children;
	}

	
	/**
	 * Calculate the level in a hierarchy
	 * @return
	 */
	public int getLevel() {
		// Top-level objects are level 1, and their children are level 2.
		return (parent == null) ? 1 : parent.getLevel() + 1;
	}
	
	/**
	 * For compatibility issues to the ITableEntry-Interface. The parameter type is unused
	 * @param type - Value is useless
	 * @throws ConnectionException
	 */
	public ITableEntryAdapter createTableEntry(Object type) throws ConnectionException {
	return createTableEntry();
	}

	
	/**
	 * For compatibility issues to the ITableEntry-Interface. The parameter type is unused
	 * @param index - Index of where to set the object
	 * @param type - Value is useless
	 * @throws ConnectionException
	 */
	public ITableEntryAdapter createTableEntryAt(int index, Object type) throws ConnectionException {
		return createTableEntryAt(index);
	}
	
	public void lockAndReload() throws ConnectionException {
		if(!getTable().isOpenedInShared())
			throw new ProtocolViolationException("Module is not opened in shared-mode");
		
		// Usable only in shared mode. The lock flag is set, then the deleted state and children
		// are re-read and all caches and cached permissions are dropped, so later reads go to the
		// server.
		isLocked = true;
		
		isDeleted = comm.isDeleted(getTable(), this);
		
		// The previous child objects are replaced, not refreshed.
		children = comm.getChildObjects(module, this);
		
		incomingLinks = null;
		outgoingLinks = null;
		
		canDelete = null;
		writePermission = null;

		attributeValues = new HashMap<AttributeAdapter, AttributeValueAdapter>();
		flatAttributeValues = new HashMap<AttributeAdapter, AttributeValueAdapter>();
		imagesPaths = new HashMap<AttributeAdapter, List<String>>();
	}


	/**
	 * Sets the locked-state of this object and resets the cached permissions when unlocked
	 */
	public void setLocked(boolean locked) {
		isLocked = locked;
		// Unlocking drops the cached permissions; locking keeps them.
		if(!isLocked) {
			canDelete = null;
			writePermission = null;
		}
	}
	
	/**
	 * Returns true if Object is locked
	 */
	public boolean isLocked() {
		return isLocked;
	}
	
	public Communicator getComm() {
		return comm;
	}

	
	/**
	 * Returns all Attributes which values are formatted by DOORS itself
	 * 
	 * @return
	 * @throws ConnectionException
	 */
	public List<AttributeAdapter> getFormattedAttributeValues() throws ConnectionException {
		// The result keeps the order of getAttributes and holds only attributes whose id the
		// server reported.
		List<String> attrIdList = comm.getFormattedAttributeValues(module, this);
		List<AttributeAdapter> formattedAttributes = new ArrayList<>();
		if(!attrIdList.isEmpty()) {
			for (AttributeAdapter attribute : getAttributes()) {
				if(attrIdList.contains(attribute.getId())) {
					formattedAttributes.add(attribute);
				}
			}
		}
		
		return formattedAttributes;
	}

	
	/**
	 * Method to return the type of the current row.
	 * 
	 * @return the first of the basic entry types
	 */
	public String getType() {
		// The type is always the first basic entry type, whatever the object holds.
		return BasicEntryType.getInstance().getEntryTypes().get(0).toString();
	}

	
	/**
	 * Takes a List of Link-ModuleIDs. Resolves the links of this object in the selected module
	 * @param selectedLinkTables ModuleIDs of the selected LinkTables, AND the OtherLinkTable
	 * @return a list of all related objects
	 */
	public List<ITableEntryAdapter> getLinkedObjects(List<String> selectedLinkTables) {
		// A set, so an object reached through several links is listed once.
		HashSet<ITableEntryAdapter> linkedObjects = new HashSet<>();
		HashSet<String> modulesToClose = new HashSet<>();
		
		try {
			List<ILinkAdapter> oLinks = getOutgoingLinks();
			
			Link link;
			Module targetTable;
			ITableEntryAdapter targetTableEntry;
			for (ILinkAdapter iLinkAdapter : oLinks) {
				link = (Link) iLinkAdapter;
				
				targetTable = link.getTargetTable();
				
				// Only links in the selected link tables count. selectedLinkTables must not be
				// null.
				if(!selectedLinkTables.contains(link.getLinkTable().getUniqueID()))
					continue;
				
				// A module with no open mode is opened read-only so the linked object can be
				// resolved. It is remembered so that it is closed again in finally.
				if(targetTable.getOpenMode() == null) {
					modulesToClose.add(targetTable.getUniqueID());
					targetTable.openMode(IEditableAdapter.OpenMode.READ);
				}
				
				targetTableEntry = link.getTargetTableEntry();
				if(targetTableEntry != null)
					linkedObjects.add(targetTableEntry);
			}
			
			List<ILinkAdapter> iLinks = getIncomingLinks();
			for (ILinkAdapter iLinkAdapter : iLinks) {
				link = (Link) iLinkAdapter;
				
				Module sourceTable = link.getSourceTable();
				
				if(!selectedLinkTables.contains(link.getLinkTable().getUniqueID()))
					continue;
				
				if(sourceTable.getOpenMode() == null) {
					modulesToClose.add(sourceTable.getUniqueID());
					sourceTable.openMode(IEditableAdapter.OpenMode.READ);
				}
				
				ITableEntryAdapter sourceTableEntry = link.getSourceTableEntry();
				if(sourceTableEntry != null)
					linkedObjects.add(sourceTableEntry);
			}

		} catch (ConnectionException e) {
			// On a connection error an empty list is returned, even if some objects were already
			// found.
			e.printStackTrace();
			return new LinkedList<>();
		} finally {
			// Runs on success and on error. A failure closing one module does not stop the others.
			modulesToClose.forEach(moduleID -> {
				try {
					comm.closeModule(moduleID);
				} catch (ConnectionException e) {
					e.printStackTrace();
				}
			});
		}
		
		return new LinkedList<>(linkedObjects);
	}
}
