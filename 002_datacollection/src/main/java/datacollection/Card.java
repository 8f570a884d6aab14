/*
 * Card read from JSON that acts as a read-only entry of a Board table. getAttributeValue maps an
 * attribute id to one of the card's string fields and resolves the list id to a list name through
 * the owning board. It also records every attribute it is asked for, so getAttributes can report
 * them later. The table must be set, which Board does when it loads cards, before idList is read.
 * Links and children are always empty, and the editing methods are stubs returning null or false.
 */
package datacollection;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ILinkAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Card implements ITableEntryAdapter{
	@JsonProperty("id")
	String id;
	@JsonProperty("desc")
	String desc;
	@JsonProperty("name")
	String name;
	/**
	 * Held as strings, matching the STRING type of every attribute Board defines.
	 */
	@JsonProperty("dueComplete")
	String dueComplete;
	@JsonProperty("due")
	String due;
	@JsonProperty("idList")
	String idList;
	@JsonProperty("idBoard")
	String idBoard;
	@JsonProperty("subscribed")
	String subscribed;
	/**
	 * Deserialized member entries; getAttributeValue does not read them.
	 */
	@JsonProperty("idMembers")
	public List<idMembers> idMembers;
	/**
	 * Owning table, set by Board.setTableOfCards; getListName casts it to Board.
	 */
	private ITableAdapter table;
	/**
	 * Attributes requested so far through getAttributeValue. It is created lazily and is the
	 * source that getAttributes copies from.
	 */
	private Set<AttributeAdapter> attributes;
	
	@Override
	public ITableAdapter getTable() {
		return table;
	}
	public void setTable(ITableAdapter table) {
		this.table = table;
	}
	@Override
	public String getName() throws ConnectionException {
		return name;
	}
	@Override
	public AttributeValueAdapter getAttributeValue(AttributeAdapter attribute)
			throws ConnectionException {
		// A null attribute yields an empty-string value with no attribute attached and is not
		// recorded.
		if(attribute==null){
			return new AttributeValueAdapter("");
		}
		if(attributes==null){
			attributes = new HashSet<AttributeAdapter>();
		}
		// Every non-null attribute is recorded before matching, including ones whose id matches no
		// field.
		attributes.add(attribute);
		// Ids are compared with equals, so matching is case-sensitive. For example, id desc
		// returns the desc field wrapped with the requested attribute.
		if(attribute.getId().equals("id")){
			return new AttributeValueAdapter(id, attribute);
		}
		if(attribute.getId().equals("desc")){
			return new AttributeValueAdapter(desc, attribute);
		}
		if(attribute.getId().equals("name")){
			return new AttributeValueAdapter(name, attribute);
		}
		if(attribute.getId().equals("dueComplete")){
			return new AttributeValueAdapter(dueComplete, attribute);
		}
		if(attribute.getId().equals("due")){
			return new AttributeValueAdapter(due, attribute);
		}
		// The idList attribute shows the list name rather than the raw id, because the owning
		// board looks it up and falls back to the id when no list matches. The lookup throws
		// ClassCastException if the table is not a Board and NullPointerException if no table was
		// set.
		if(attribute.getId().equals("idList")){
			return new AttributeValueAdapter(getListName(idList), attribute);
		}
		// idBoard is served here even though Board's fixed attributes do not include it.
		if(attribute.getId().equals("idBoard")){
			return new AttributeValueAdapter(idBoard, attribute);
		}
		if(attribute.getId().equals("subscribed")){
			return new AttributeValueAdapter(subscribed, attribute);
		}
		
		// Any other id ends here with an empty-string value, after having been recorded above.
		return new AttributeValueAdapter("");
	}
	/**
	 * Delegates to the owning Board's cached lookup.
	 */
	private String getListName(String idList) {
		return ((Board)table).getListname(idList);
	}
	@Override
	public List<AttributeAdapter> getAttributes() throws ConnectionException {
		// Returns a copy of the recorded attributes, so it is empty until getAttributeValue has
		// been called. The order follows the HashSet and is unspecified.
		if(attributes==null){
			attributes = new HashSet<AttributeAdapter>();
		}
		return new ArrayList<AttributeAdapter>(attributes);
	}
	/**
	 * No links are modelled, so both directions return a new empty list.
	 */
	@Override
	public List<ILinkAdapter> getIncomingLinks() throws ConnectionException {
		return new ArrayList<ILinkAdapter>();
	}
	@Override
	public List<ILinkAdapter> getOutgoingLinks() throws ConnectionException {
		return new ArrayList<ILinkAdapter>();
	}
	/**
	 * The unique id and the plain id are both the card id.
	 */
	@Override
	public String getUniqueID() {
		return id;
	}
	@Override
	public String getID() {
		return id;
	}
	@Override
	public List<AttributeValueAdapter> getAttributeValues(
			List<AttributeAdapter> attributes) throws ConnectionException {
		// Returns one value per given attribute in the same order, with null attributes becoming
		// empty values. Each attribute is also recorded by getAttributeValue.
		List<AttributeValueAdapter> list = new ArrayList<AttributeValueAdapter>();
		for (AttributeAdapter attribute : attributes) {
			list.add(getAttributeValue(attribute));
		}
		return list;
	}
	/**
	 * Cards have no child entries.
	 */
	@Override
	public List<? extends ITableEntryAdapter> getEntries()
			throws ConnectionException {
		return new ArrayList<ITableEntryAdapter>();
	}
	
	//Nicht implementierte Methoden
	
	@Override
	public AttributeValueAdapter getAttributeValueFlat(AttributeAdapter attribute)
			throws ConnectionException {
		// This and the following editing, creation and permission methods are stubs that do
		// nothing and return null or false.
		return null;
	}
	@Override
	public void setAttribute(AttributeAdapter attribute,
			AttributeValueAdapter value) throws ConnectionException {
		
	}
	@Override
	public ITableEntryAdapter getParent() {
		return null;
	}
	@Override
	public void setParent(ITableEntryAdapter parent) throws ConnectionException {
		
	}
	@Override
	public ITableEntryAdapter createTableEntry() throws ConnectionException {
		return null;
	}
	@Override
	public ITableEntryAdapter createTableEntry(Object type)
			throws ConnectionException {
		return null;
	}
	@Override
	public ITableEntryAdapter createTableEntryAt(int index)
			throws ConnectionException {
		return null;
	}
	@Override
	public ITableEntryAdapter createTableEntryAt(int index, Object type)
			throws ConnectionException {
		return null;
	}
	@Override
	public boolean moveTableEntry(ITableEntryAdapter entryToMove, int index)
			throws ConnectionException {
		return false;
	}
	@Override
	public boolean deleteTableEntry(ITableEntryAdapter entry)
			throws ConnectionException {
		return false;
	}
	@Override
	public boolean deleteTableEntryAt(int index) throws ConnectionException {
		return false;
	}
	@Override
	public boolean canWrite() throws ConnectionException {
		return false;
	}
	@Override
	public boolean addEnumTypeValues(String attributeName, List<Object> enumValues)
			throws ConnectionException {
		return false;
	}
	@Override
	public boolean removeEnumTypeValues(String attributeName, List<Object> enumValues)
			throws ConnectionException {
		return false;
	}
	@Override
	public boolean canWriteAttributeValue(AttributeAdapter attribute)
			throws ConnectionException {
		return false;
	}
	@Override
	public boolean canDelete() throws ConnectionException {
		return false;
	}
	@Override
	public AttributeAdapter createAttribute(String attributeName,
			AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute)
			throws ConnectionException {
		return null;
	}
	@Override
	public AttributeAdapter createAttribute(String attributeName,
			AttributeAdapter.AttributeAdapterType attributeType, boolean tableAttribute, boolean objectAttribute,
			List<Object> enumValues) throws ConnectionException {
		return null;
	}
	@Override
	public String getURL() throws ConnectionException {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableEntryAdapter#canAddEntries()
	 */
	@Override
	public boolean canAddEntries() throws ConnectionException {
		return false;
	}
	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableEntryAdapter#canCreateEntries()
	 */
	@Override
	public boolean canCreateEntries() throws ConnectionException {
		return false;
	}
	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableEntryAdapter#canCreateAttributes()
	 */
	@Override
	public boolean canCreateAttributes() {
		return false;
	}
	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableEntryAdapter#getFormattedAttributeValues()
	 */
	@Override
	public List<AttributeAdapter> getFormattedAttributeValues()
			throws ConnectionException {
		// Returns null rather than an empty list.
		return null;
	}
	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableEntryAdapter#getType()
	 */
	@Override
	public String getType() {
		// No entry type is reported.
		return null;
	}
	@Override
	public List<ITableEntryAdapter> getLinkedObjects(
			List<String> selectedLinkTables) {
		// Always returns a new empty list, whatever tables are selected.
		return new ArrayList<ITableEntryAdapter>();
	}

}
