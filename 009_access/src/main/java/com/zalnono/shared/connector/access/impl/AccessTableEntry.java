/*
 * Represents one row of a table that is read and written through a communicator. The row's
 * attribute values are cached, and a parent/child tree is kept in two integer columns: a parent id
 * and a 1-based position among siblings. getAttributeValue reads through the cache and uses
 * checkForLinks to turn '#'-delimited link text into escaped HTML anchors, or to escape markup
 * that fails a relaxed Jsoup whitelist. Children are loaded lazily by getEntries. The create and
 * move methods first add the tree columns when the table lacks them and allows new columns.
 * cleanUp drops the cached children and values recursively.
 */
package com.zalnono.shared.connector.access.impl;

import com.zalnono.shared.connector.access.connection.AccessCommunicator;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
 * The id is the row key passed to every communicator call; within this class new instances come
 * only from getEntries and the create methods, which also set their parent.
 */
public class AccessTableEntry implements ITableEntryAdapter {

	private static final String NULL_PARAM_EXCEPTION_MESSAGE = "Parameter can't be null!";
	
	private AccessCommunicator communicator;
	private AccessDatabase database;
	private AccessTable table;
	private String id;
	/**
	 * Holds values already read, or written with success; filled by getAttributeValue and
	 * setAttribute and emptied by cleanUp.
	 */
	private Map<AttributeAdapter, AttributeValueAdapter> attributeValues;
	/**
	 * Kept only in memory by setParentOnCreate or setParent; null means a top-level entry.
	 */
	private ITableEntryAdapter parent;
	/**
	 * Null until getEntries first runs and again after cleanUp, so the next getEntries reloads
	 * from the database.
	 */
	private List<ITableEntryAdapter> children;
	
	public AccessTableEntry(AccessCommunicator communicator, AccessDatabase database, AccessTable table, String id){
		this.communicator = communicator;
		this.database = database;
		this.table = table;
		this.id = id;
		this.attributeValues = new HashMap<AttributeAdapter, AttributeValueAdapter>();
	}
	
	/**
	 * Returns the cache map itself, so callers see and can change the cached values directly.
	 */
	public Map<AttributeAdapter,AttributeValueAdapter> getAttributeValues(){
		return this.attributeValues;
	}

	public List<ILinkAdapter> getIncomingLinks() throws ConnectionException {
		return new ArrayList<ILinkAdapter>();
	}

	public List<ILinkAdapter> getOutgoingLinks() throws ConnectionException{
		return new ArrayList<ILinkAdapter>();
	}

	/**
	 * Joins the table's unique id and the row id with no separator, e.g. table id T and row 7 give
	 * T7.
	 */
	public String getUniqueID() {
		return table.getUniqueID() + id;
	}

	/**
	 * On a miss the value is fetched and converted by checkForLinks and then stored, so later
	 * calls skip the database until cleanUp. A null cell is still wrapped and cached, because
	 * checkForLinks never returns null.
	 */
	public AttributeValueAdapter getAttributeValue(AttributeAdapter attribute) throws ConnectionException{
		if (attribute == null)
			throw new InvalidArgumentException("Invalid argument: " + NULL_PARAM_EXCEPTION_MESSAGE);
		
		AttributeValueAdapter attributeValue = attributeValues.get(attribute);
		if (attributeValue != null)
			return attributeValue;
		
		attributeValue = checkForLinks(attribute); 
		attributeValues.put(attribute, attributeValue);
		return attributeValue;
	}

	/**
	 * Text with at least two '#' is treated as a link, text with both '<' and '>' is checked as
	 * markup, and anything else is wrapped unchanged.
	 */
	private AttributeValueAdapter checkForLinks(AttributeAdapter attribute)
			throws ConnectionException {
		Object value = communicator.getTableEntry(getTable().getName(), attribute, getID());
		AttributeValueAdapter attributeValue = null;
		if (value != null){
			int hashtagCount = StringUtils.countMatches(value.toString(), "#");
			if (hashtagCount >= 2){
				String valueString = value.toString();
				// String.split drops trailing empty strings, so 'Name#target#' yields exactly two
				// parts.
				String[] splitString = valueString.split("#");
				String linkName = splitString[0];
				String linkContent = splitString[1];
				// Building a URL only tests whether the target parses as an absolute URL, and the
				// object is discarded; if parsing fails, the target is read as a path relative to
				// the database's folder.
				try {
					URL url = new URL(linkContent); //Hyperlink
				} catch (MalformedURLException e) {
					//filelink
					String url = database.getURL().substring(0, database.getURL().lastIndexOf("\\") + 1);
					linkContent = url + linkContent;
					// With three '#', the third part is appended directly, with no '#' between.
					if (hashtagCount == 3){
						linkContent = linkContent + splitString[2]; //AccessLink
					}
				}
				// The form 'Name#target#' becomes an anchor; both the href and the link text are
				// HTML-escaped.
				if (valueString.endsWith("#") && hashtagCount == 2)
					attributeValue = new AttributeValueAdapter("<a href=\"" + StringEscapeUtils.escapeHtml(linkContent) + "\">" + StringEscapeUtils.escapeHtml(linkName) + "</a>", attribute); //DefaultWordLink
				else if (valueString.substring(0, valueString.length() - 1).contains("#")){
					String anchorTag = splitString[2];
					String completeLink = linkContent + "#" + anchorTag; //BookmarkWordLink
					if (splitString.length > 1)
						attributeValue = new AttributeValueAdapter("<a href=\"" + StringEscapeUtils.escapeHtml(completeLink) + "\">" + StringEscapeUtils.escapeHtml(linkName) + "</a>", attribute);
				}
			}
			else if (value != null && value.toString().contains("<") && value.toString().contains(">")){
				Whitelist whiteList = Whitelist.relaxed();
			    whiteList.addAttributes("font", "style", "color");
			    String valueString = value.toString();
			    boolean safe = Jsoup.isValid(valueString, whiteList);
			    if (!safe){
					// E.g. '<b onclick=x>' becomes '&lt;b onclick=x&gt;'.
					valueString = valueString.replace("<", "&lt;").replace(">", "&gt;");
					attributeValue = new AttributeValueAdapter(valueString, attribute);
			    }
			}
		}
		// Reached for plain text, null cells, markup that passed, and link text that matched
		// neither anchor form; this wrap uses the constructor without the attribute.
		if(attributeValue == null)
			attributeValue = new AttributeValueAdapter(value);
		return attributeValue;
	}
	
	/**
	 * Does no flattening; it behaves exactly as getAttributeValue, caching included.
	 */
	public AttributeValueAdapter getAttributeValueFlat(AttributeAdapter attribute) throws ConnectionException{
		return getAttributeValue(attribute);
	}
	
	/**
	 * Writes the string form through the communicator and caches the new value only if the update
	 * reports success, so a failed write leaves the cache unchanged.
	 */
	public void setAttribute(AttributeAdapter attribute, AttributeValueAdapter attributeValue) throws ConnectionException{
		if (attribute == null || attributeValue == null)
			throw new InvalidArgumentException("Invalid argument: " + NULL_PARAM_EXCEPTION_MESSAGE);
		
		String strValue = attributeValue.getString();
		// For DOUBLE attributes every '.' becomes ',', e.g. '3.5' is sent as '3,5', while the
		// cache keeps the original value object.
		if (attribute.getType() == AttributeAdapterType.DOUBLE && strValue.contains(".")){	//quickfix for access, which expects a comma as decimal separator
			strValue = strValue.replace(".", ",");
		}
		if (attribute.getType() == AttributeAdapterType.DATE) {
			
		}
		// The attribute title is used as the column name.
		boolean success = communicator.updateTableEntry(getTable().getName(), attribute.getTitle(), getID(), strValue);
		if (success)
			attributeValues.put(attribute, attributeValue);
	}

	public ITableEntryAdapter getParent() {
		return parent;
	}
	
	/**
	 * Does nothing when the table has no parent column. Otherwise it moves up by one the sibling
	 * entries at or after this entry's position, records the new parent id (or -1 for none), and
	 * places the entry last in its new group at size+1; e.g. a parent with 3 entries gives
	 * position 4.
	 */
	public void setParent(ITableEntryAdapter parent) throws ConnectionException{
		if (table.getParentColumn() == null){
			return;
		}
		// The casts need the communicator to return Integer values for the child column.
		int childId = (int) communicator.getTableEntry(table.getName(), table.getChildColumn(), this.id);
		if (this.parent == null){
			for (ITableEntryAdapter entry:table.getEntries()){
				int entryChildId = (int) communicator.getTableEntry(table.getName(), table.getChildColumn(), entry.getID());
				if (entryChildId >= childId){
					communicator.updateTableEntry(table.getName(), "MERAN_CHILD_ID", entry.getID(), String.valueOf(entryChildId - 1));
				}
			}
		} else{
			for (ITableEntryAdapter entry:this.parent.getEntries()){
				int entryChildId = (int) communicator.getTableEntry(table.getName(), table.getChildColumn(), entry.getID());
				if (entryChildId >= childId){
					communicator.updateTableEntry(table.getName(), "MERAN_CHILD_ID", entry.getID(), String.valueOf(entryChildId - 1));
				}
			}
		}
		// The new parent's child list is not updated here; only the stored columns and this field
		// change.
		this.parent = parent;
		if (parent != null){
			communicator.updateTableEntry(table.getName(), "MERAN_PARENT_ID", this.id, parent.getID());
			communicator.updateTableEntry(table.getName(), "MERAN_CHILD_ID", this.id, String.valueOf(parent.getEntries().size() + 1));
		}
		else{
			communicator.updateTableEntry(table.getName(), "MERAN_PARENT_ID", this.id, "-1");
			communicator.updateTableEntry(table.getName(), "MERAN_CHILD_ID", this.id, String.valueOf(table.getEntries().size() + 1));
		}
	}
	
	/**
	 * Sets only the in-memory parent with no database write, for rows whose stored parent id is
	 * already this entry.
	 */
	private void setParentOnCreate(ITableEntryAdapter parent){
		this.parent = parent;
	}

	/**
	 * Loads children once and caches them. With both tree columns the communicator gets true as
	 * the last argument, and with only a parent column it gets false; with no parent column the
	 * list stays empty. Each child gets this entry as parent without a write.
	 */
	public List<ITableEntryAdapter> getEntries() throws ConnectionException{
		if (children == null){
			this.children = new ArrayList<ITableEntryAdapter>();
			List<String> entryIds = new ArrayList<String>();
			if (table.getChildColumn() != null && table.getParentColumn() != null){
				entryIds = communicator.getTableEntriesHierarchical(table.getName(), this.id, true);
			}
			else if (table.getChildColumn() == null && table.getParentColumn() != null){
				entryIds = communicator.getTableEntriesHierarchical(table.getName(), this.id, false);
			}
			for (int i = 0; i < entryIds.size(); i++){
				AccessTableEntry tableEntry = new AccessTableEntry(communicator, database, table, entryIds.get(i));
				tableEntry.setParentOnCreate(this);
				children.add(tableEntry);	
			}
		}		
		return children;
	}

	public ITableAdapter getTable() {
		return this.table;
	}

	/**
	 * Attributes are defined per table, so every entry of the table shares this list.
	 */
	public List<AttributeAdapter> getAttributes() throws ConnectionException{
		return getTable().getTableEntryAttributes();
	}
	
	/**
	 * Appends a child at position children.size()+1. If the table lacks the tree columns and
	 * allows new columns, they are first created as hidden integer columns and filled in for every
	 * existing row.
	 */
	public ITableEntryAdapter createTableEntry() throws ConnectionException{
		// Loads children so that children is non-null and its size below counts them.
		this.getEntries();
		if (table.getParentColumn() == null && this.canCreateAttributes()){
			AttributeAdapter parentColumn = createAttribute("MERAN_PARENT_ID", AttributeAdapterType.INTEGER, false, true, true, false);
			table.setParentColumn(parentColumn);
			// createAttribute puts the new column into the attributes map; removing it keeps the
			// column out of the map passed at row creation, where it goes as a separate argument.
			table.getAttributesMap().remove("MERAN_PARENT_ID");
			// Every existing row becomes top-level with parent -1.
			for (ITableEntryAdapter entry:table.getAllEntries()){
				communicator.updateTableEntry(table.getName(), "MERAN_PARENT_ID", entry.getID(), "-1");
			}
		}
		if (table.getChildColumn() == null && this.canCreateAttributes()){
			AttributeAdapter childColumn = createAttribute("MERAN_CHILD_ID", AttributeAdapterType.INTEGER, false, true, true, false);
			table.setChildColumn(childColumn);
			table.getAttributesMap().remove("MERAN_CHILD_ID");
			// Positions are 1-based in getAllEntries order, e.g. three rows get 1, 2 and 3.
			for (int i = 0; i < table.getAllEntries().size(); i++){
				communicator.updateTableEntry(table.getName(), "MERAN_CHILD_ID", table.getAllEntries().get(i).getID(), String.valueOf(i + 1));
			}
		}
		// The new row gets this id as parent and the next position; e.g. with two loaded children
		// it is stored at 3.
		String newId = communicator.createTableEntry(table.getName(), table.getAttributesMap(), table.getParentColumn(), table.getChildColumn(), this.id, children.size() + 1);
		AccessTableEntry newChild = new AccessTableEntry(communicator, database, table, newId);
		newChild.setParentOnCreate(this);
		children.add(newChild);
		return newChild;
	}
	
	/**
	 * Inserts a child at the 0-based index, stored as position index+1, and moves each other child
	 * at or after that position up by one. Unlike createTableEntry, existing rows are filled in
	 * through setAttribute rather than by direct communicator writes.
	 */
	public ITableEntryAdapter createTableEntryAt(int index) throws ConnectionException{
		this.getEntries();	
		if (table.getParentColumn() == null && this.canCreateAttributes()){
			AttributeAdapter parentColumn = createAttribute("MERAN_PARENT_ID", AttributeAdapterType.INTEGER, false, true, true, false);
			table.setParentColumn(parentColumn);
			table.getAttributesMap().remove("MERAN_PARENT_ID");
			for (ITableEntryAdapter entry : table.getAllEntries())
				entry.setAttribute(parentColumn, new AttributeValueAdapter("-1"));
		}
		if (table.getChildColumn() == null && this.canCreateAttributes()){
			AttributeAdapter childColumn = createAttribute("MERAN_CHILD_ID", AttributeAdapterType.INTEGER, false, true, true, false);
			table.setChildColumn(childColumn);
			table.getAttributesMap().remove("MERAN_CHILD_ID");
			for (int i = 0; i < table.getAllEntries().size(); i++)
				table.getAllEntries().get(i).setAttribute(childColumn, new AttributeValueAdapter(i+1));
		}
		// Without a child column no position can be stored, so the plain append is used.
		if ((table.getChildColumn() == null)) //Nicht in dieser Tabelle möglich
			return this.createTableEntry();
		
		String newId = communicator.createTableEntry(table.getName(), table.getAttributesMap(), table.getParentColumn(), table.getChildColumn(), this.id, index + 1);
		AccessTableEntry newChild = new AccessTableEntry(communicator, database, table, newId);
		newChild.setParentOnCreate(this);
		children.add(newChild);
		
		// E.g. inserting at index 1 stores the new row at 2, children at 2 and 3 move to 3 and 4,
		// and the one at 1 stays; the new child is skipped by id because it is already in the
		// list.
		for (ITableEntryAdapter child:children){
			if (!child.getID().equals(newId)){
				if (child.getAttributeValue(table.getChildColumn()).getInteger() >= index + 1){
					child.setAttribute(table.getChildColumn(), new AttributeValueAdapter(child.getAttributeValue(table.getChildColumn()).getInteger() + 1));
				}
			}
		}
		return newChild;
	}
	
	/**
	 * Moves a child of this entry, or an entry without a parent, to the 0-based index, i.e. stored
	 * position index+1. Entries between the old and new positions move one step into the gap, then
	 * the entry takes the target. Returns false for an entry under another parent, when no child
	 * column exists or can be made, or when any write fails; earlier writes are not undone.
	 */
	public boolean moveTableEntry(ITableEntryAdapter entryToMove, int index)
			throws ConnectionException {
		
		if ((entryToMove.getParent() == null || entryToMove.getParent().equals(this))){
			if (table.getChildColumn() == null && this.getTable().canCreateAttributes()){
				AttributeAdapter childColumn = createAttribute("MERAN_CHILD_ID", AttributeAdapterType.INTEGER, false, true, true, false);
				table.setChildColumn(childColumn);
				table.getAttributesMap().remove("MERAN_CHILD_ID");
				// Only this entry's children are numbered here, 1..n in getEntries order.
				for (int i = 0; i < this.getEntries().size(); i++){
					communicator.updateTableEntry(table.getName(), "MERAN_CHILD_ID", this.getEntries().get(i).getID(), String.valueOf(i + 1));
				}
			}
			if (table.getChildColumn() != null){
				String tableName = this.getTable().getName();
				String entryToMoveId = entryToMove.getID();
				
				int entryToMoveIndex = (int) communicator.getTableEntry(tableName, table.getChildColumn(), entryToMoveId);
				
				boolean moveSuccessful = true;
				// These writes bypass setAttribute, so child-column values already cached by
				// getAttributeValue are not refreshed.
				for (ITableEntryAdapter entry:this.getEntries()){
					String id = entry.getID();
					int childIndex = (int) communicator.getTableEntry(tableName, table.getChildColumn(), id);
					// Moving down, e.g. from 2 to index 3 (position 4): entries at 3 and 4 become
					// 2 and 3.
					if (entryToMoveIndex < index + 1){
						if (childIndex > entryToMoveIndex && childIndex <= index + 1){
							String newChildId = String.valueOf(childIndex - 1);
							if (!communicator.updateTableEntry(tableName, "MERAN_CHILD_ID", id, newChildId)){
								moveSuccessful = false;
							}
						}
					} else if (entryToMoveIndex > index + 1){
						if (childIndex < entryToMoveIndex && childIndex >= index + 1){
							String newChildId = String.valueOf(childIndex + 1);
							if (!communicator.updateTableEntry(tableName, "MERAN_CHILD_ID", id, newChildId)){
								moveSuccessful = false;
							}
						}
					}
				}
				// The moved entry is written only if every move before it succeeded.
				if (moveSuccessful){
					String newIndex = String.valueOf(index + 1);
					if (!communicator.updateTableEntry(tableName, "MERAN_CHILD_ID", entryToMoveId, newIndex))
						moveSuccessful = false;
				}
				return moveSuccessful;
			}
		}
		return false;
	}

	/**
	 * Deletes the row in the database first, then returns true only if the entry was also in the
	 * loaded child list, which it is removed from. contains and remove use equals, which this
	 * class does not override, so only the same object matches; otherwise the row is gone but
	 * false is returned.
	 */
	public boolean deleteTableEntry(ITableEntryAdapter entry)
			throws ConnectionException {
		if (entry == null)
			return false;
		
		boolean removedFromDatabase = communicator.deleteTableEntry(table.getName(), entry.getID());
		
		if (removedFromDatabase && children != null && children.contains(entry)){
			children.remove(entry);
			return true;
		}
		return false;
	}
	
	public boolean deleteTableEntryAt(int index) throws ConnectionException{
		return false;
	}

	/**
	 * The row id also serves as the display name.
	 */
	public String getName() throws ConnectionException {
		return id;
	}

	public boolean canDelete() throws ConnectionException {
		return true;
	}

	public boolean canWrite() throws ConnectionException {
		return true;
	}

	public String getID() {
		return id;
	}
	
	/**
	 * Only the key column ID and the two tree columns are read-only, compared by exact attribute
	 * id.
	 */
	public boolean canWriteAttributeValue(AttributeAdapter attribute) throws ConnectionException{
		if (!attribute.getId().equals("ID") && !attribute.getId().equals("MERAN_CHILD_ID") && !attribute.getId().equals("MERAN_PARENT_ID")){
			return true;
		}
		else return false;
	}

	public boolean addEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException{
		return false; //nicht zu benötigen
	}
	
	public boolean removeEnumTypeValues(String attributeName, List<Object> enumValues) throws ConnectionException{
		return false; //nicht zu benötigen
	}

	/**
	 * Returns an existing attribute only if its type and both flags match; a name clash with other
	 * settings, or a request for an attribute that is not an entry attribute, returns null.
	 * Otherwise it adds a column of the type chosen by ColumnTypesMapper, registers it in the
	 * table's attributes map and returns it, throwing if the communicator reports failure.
	 */
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapterType attributeType,
			boolean userDefined, boolean ObjectAttribute)
			throws ConnectionException {

		if (table.getAttributesMap().containsKey(attributeName)){
			AttributeAdapter attribute = table.getAttributesMap().get(attributeName);
			if (attribute.getType() == attributeType &&
					attribute.isTableAttribute() == userDefined && 
					attribute.isTableEntryAttribute() == ObjectAttribute){
				return attribute;
			}
		}
		else if (ObjectAttribute){
			if (communicator.createColumn(database.getPath(), table.getName(), attributeName, ColumnTypesMapper.getStrType(attributeType))){
				AttributeAdapter newAttribute = new AttributeAdapter(attributeName, attributeType, userDefined, ObjectAttribute);
				table.getAttributesMap().put(attributeName, newAttribute);
				return table.getAttributesMap().get(attributeName);
			}
			throw new ConnectionException("Error while creating attribute");
		}
		return null;
	}
	
	/**
	 * Same as the public variant, but also passes the hidden and advanced flags to a new
	 * attribute; a match on an existing attribute ignores those flags.
	 */
	private AttributeAdapter createAttribute(String attributeName, AttributeAdapterType attributeType,
			boolean userDefined, boolean ObjectAttribute, boolean isHidden, boolean advAttr)
			throws ConnectionException {

		if (table.getAttributesMap().containsKey(attributeName)){
			AttributeAdapter attribute = table.getAttributesMap().get(attributeName);
			if (attribute.getType() == attributeType &&
					attribute.isTableAttribute() == userDefined && 
					attribute.isTableEntryAttribute() == ObjectAttribute){
				return attribute;
			}
		}
		else if (ObjectAttribute){
			if (communicator.createColumn(database.getPath(), table.getName(), attributeName, ColumnTypesMapper.getStrType(attributeType))){
				AttributeAdapter newAttribute = new AttributeAdapter(attributeName, attributeType, userDefined, ObjectAttribute, isHidden, advAttr);
				table.getAttributesMap().put(attributeName, newAttribute);
				return table.getAttributesMap().get(attributeName);
			}
			throw new ConnectionException("Error while creating attribute");
		}
		return null;
	}

	/**
	 * enumValues are ignored.
	 */
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapterType attributeType,
			boolean userDefined, boolean ObjectAttribute,
			List<Object> enumValues) throws ConnectionException {
		return createAttribute(attributeName, attributeType, userDefined, ObjectAttribute);
	}
	
	public String getType(){
		return null;
	}

	public String getURL() throws ConnectionException {
		return null;
	}
	
	/**
	 * Children are cleaned before the list is dropped, so the whole loaded subtree forgets its
	 * cached data; the cast holds because every child is created in this class.
	 */
	public void cleanUp(){
		if (children != null){
			for (ITableEntryAdapter child:children)
				((AccessTableEntry) child).cleanUp();
			this.children = null;
		}
		attributeValues.clear();
	}

	/**
	 * Values come back in the same order as the attributes, each through the cache; the local list
	 * hides the cache field of the same name.
	 */
	public List<AttributeValueAdapter> getAttributeValues(List<AttributeAdapter> attributes) throws ConnectionException{
		List<AttributeValueAdapter> attributeValues = new ArrayList<AttributeValueAdapter>();
		for (AttributeAdapter attribute:attributes){
			AttributeValueAdapter attributeValue = getAttributeValue(attribute);
			attributeValues.add(attributeValue);
		}
		return attributeValues;
	}
	
	/**
	 * Entries can be added unless the table has no parent column and cannot create one.
	 */
	public boolean canAddEntries(){
		if ((table.getParentColumn() == null && !this.getTable().canCreateAttributes())){
			return false;
		}
		return true;
	}

	/**
	 * Same rule as canAddEntries.
	 */
	public boolean canCreateEntries(){
		if ((table.getParentColumn() == null && !this.getTable().canCreateAttributes())){
			return false;
		}
		return true;
	}

	public boolean canCreateAttributes(){
		return this.getTable().canCreateAttributes();
	}

	/**
	 * type is ignored, as it is in createTableEntryAt below.
	 */
	public ITableEntryAdapter createTableEntry(Object type)
			throws ConnectionException {
		return this.createTableEntry();
	}

	public ITableEntryAdapter createTableEntryAt(int index, Object type)
			throws ConnectionException {
		return this.createTableEntryAt(index);
	}

	public List<AttributeAdapter> getFormattedAttributeValues() throws ConnectionException{
		 return null;
	}
	
	public List<ITableEntryAdapter> getLinkedObjects(
			List<String> selectedLinkTables) {
		return new ArrayList<ITableEntryAdapter>();
	}

}
