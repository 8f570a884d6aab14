/*
 * Board read from JSON that also serves as a read-only table in the shared database adapter model,
 * with its cards as entries. Cards are fetched lazily through the TrelloCommunicator, which must
 * be set first, and are cached until cleanUp. Each fetched card is pointed back at this board so
 * it can resolve list names. A single default view is built from seven fixed string attributes
 * turned into columns, and requesting it registers this board as the database's actual table. The
 * editing and schema operations further down are stubs that return false, zero or null.
 */
package datacollection;

import com.zalnono.shared.connector.trello.connection.TrelloCommunicator;
import com.zalnono.shared.connector.trello.impl.TrelloDatabase;
import com.zalnono.shared.connector.trello.impl.TrelloView;
import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ColumnAdapter;
import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IEntryTypes;
import com.zalnono.shared.database.IFilterAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Board implements  IDatabaseItemAdapter, ITableAdapter{
	@JsonProperty("id")
	String id;
	@JsonProperty("name")
	String name;
	@JsonProperty("idOrganization")
	String idOrganization;
	@JsonProperty("dateLastActivity")
	String dateLastActivity;
	@JsonProperty("lists")
	public
	List<otherList> lists;
	@JsonProperty("desc")
	String desc;
	@JsonProperty("descData")
	public descData descData;
	@JsonProperty("closed")
	boolean closed;
	@JsonProperty("pinned")
	boolean pinned;
	@JsonProperty("url")
	String url;
	@JsonProperty("shortUrl")
	String shortUrl;
	@JsonProperty("labelNames")
	public labelNames labelNames;
	@JsonProperty("cards")
	public List<Card> cards;
	/**
	 * Set from outside through setDatabase. getDefaultView casts it to TrelloDatabase, so it must
	 * be of that type before a view is requested.
	 */
	private IDatabaseAdapter database;
	/**
	 * Source of the cards, also handed to the view; it must be set before getAllEntries or
	 * getDefaultView is called.
	 */
	private TrelloCommunicator communicator;
	private IDatabaseItemAdapter parent;
	/**
	 * Filled once by createTableEntryAttributes; an empty list means the attributes are not built
	 * yet.
	 */
	private ArrayList<AttributeAdapter> tableEntryAttributes = new ArrayList<AttributeAdapter>();
	/**
	 * Columns of the default view, built on the first getDefaultView call.
	 */
	private ArrayList<IColumnAdapter> columns;
	private TrelloView view;
	/**
	 * Cached cards. Null means not loaded, and cleanUp resets it to null so the next read fetches
	 * again.
	 */
	private List<? extends ITableEntryAdapter> children;

	
	/**
	 * Cache from list id to list name, filled by getListname.
	 */
	private Map<String,String>	listnames	= new HashMap<String, String>();

	/**
	 * Checks the cache first, then scans lists linearly and caches a hit. For example, an idList
	 * matching a list named Done returns Done, and later calls are served from the map. An id that
	 * matches no list is returned unchanged and is not cached, so it is scanned again on every
	 * call.
	 */
	public String getListname(String idList) {
		if(listnames.get(idList)!=null){
			return listnames.get(idList);
		}
		for (otherList listEntry : lists) {
			if(idList.equals(listEntry.id)){
				listnames.put(idList, listEntry.name);
				return listEntry.name;
			}
		}
		return idList;
	}

	/**
	 * Drops the first eight characters of url, which is the length of an https scheme with its two
	 * slashes, so for such a url the id starts at the host name.
	 */
	@Override
	public String getID() {
		return url.substring(8);
	}

	@Override
	public IDatabaseAdapter getDatabase() {
		return database;
	}

	public void setDatabase(IDatabaseAdapter db) {
		database = db;
		
	}

	public void setCommunicator(TrelloCommunicator communicator) {
		this.communicator = communicator;		
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUniqueID() {
		return id;
	}

	@Override
	public IDatabaseItemAdapter getParent() {
		return parent;
	}

	@Override
	public void setParent(IDatabaseItemAdapter parent) {
		this.parent=parent;		
	}



	/**
	 * Same as getAllEntries; this method applies no filtering.
	 */
	@Override
	public List<? extends ITableEntryAdapter> getEntries()
			throws ConnectionException {
		return getAllEntries();
	}

	@Override
	public List<? extends ITableEntryAdapter> getAllEntries()
			throws ConnectionException {
		// Both return paths wrap the cached list read-only, so callers cannot change the board's
		// cards.
		if(children!=null){
			return Collections.unmodifiableList(children);
		}
		// Fetched once per cache lifetime. setTableOfCards then links each card to this board,
		// which Card needs in order to turn idList into a list name.
		children = communicator.getCardsForBoard(id);
		setTableOfCards(children);
		return Collections.unmodifiableList(children);
	}

	/**
	 * The cast to List<Card> is not checked at runtime. If the communicator returns anything other
	 * than Card objects, the typed loop throws ClassCastException.
	 */
	private void setTableOfCards(List<? extends ITableEntryAdapter> iDatabaseItems) {
		List<Card> cards = (List<Card>) iDatabaseItems;
		for (Card card : cards) {
			card.setTable(this);
		}
		
	}

	@Override
	public String toString() {
		return "Trello Board: " + name;
	}
	
//IViewAdapter----------------------------------------------------------------------------------
	@Override
	public List<? extends IViewAdapter> getViews() throws ConnectionException {
		// Always empty, so the only view offered is the one from getDefaultView.
		return new ArrayList<IViewAdapter>();
	}

	/**
	 * Registers this board as the database's actual table on every call, even when the cached view
	 * is returned, so requesting it again makes this board current. The view itself is built only
	 * once, from columns derived on first use.
	 */
	@Override
	public IViewAdapter getDefaultView() throws ConnectionException {
		((TrelloDatabase)getDatabase()).setActualTable(this);
		if(view!=null){
			return view;
		}
		if(columns==null) {
			createDefaultColumns();
		}
		view = new TrelloView(this,columns,"Default View",communicator);
		
		return view;
	}

	/**
	 * Creates one column per entry attribute, giving each the attribute's title and the value 300.
	 * This yields seven columns in the order name, desc, idList, dueComplete, due, subscribed, id.
	 */
	private void createDefaultColumns() throws ConnectionException {
		columns = new ArrayList<IColumnAdapter>();
		for (AttributeAdapter attr : getTableEntryAttributes()) {
			columns.add(new ColumnAdapter(attr.getTitle(),attr,300));
		}
		
	}


	//---------------------------------------------------
	
	@Override
	public List<AttributeAdapter> getTableEntryAttributes()
			throws ConnectionException {
		// Builds the fixed attribute list on the first call; afterwards it returns the same list
		// object.
		if(tableEntryAttributes.isEmpty()){
			return createTableEntryAttributes();
		}
		return tableEntryAttributes;
	}


	@Override
	public AttributeAdapter getTableEntryAttribute(String attributeName)
			throws ConnectionException {
		// Does not consult the fixed list. Any name, known or not, yields a fresh STRING attribute
		// with the flags false and true.
		return new AttributeAdapter(attributeName, AttributeAdapter.AttributeAdapterType.STRING, false, true);
	}

	private ArrayList<AttributeAdapter> createTableEntryAttributes() throws ConnectionException {
		// Guards against appending the seven attributes a second time.
		if(!tableEntryAttributes.isEmpty()){
			return tableEntryAttributes;
		}
	    // These ids must match the ones Card.getAttributeValue checks. The second argument is the
	    // displayed title, so idList appears as Liste and Card resolves its value to a list name.
	    tableEntryAttributes.add(new AttributeAdapter("name", "Name", AttributeAdapter.AttributeAdapterType.STRING, true, false, false, true));
	    tableEntryAttributes.add(new AttributeAdapter("desc", "Description", AttributeAdapter.AttributeAdapterType.STRING, true, false, false, true));
	    tableEntryAttributes.add(new AttributeAdapter("idList", "Liste", AttributeAdapter.AttributeAdapterType.STRING, true, false, false, true));
	    tableEntryAttributes.add(new AttributeAdapter("dueComplete", "Due Complete", AttributeAdapter.AttributeAdapterType.STRING, true, false, false, true));
	    tableEntryAttributes.add(new AttributeAdapter("due", "Due", AttributeAdapter.AttributeAdapterType.STRING, true, false, false, true));
	    tableEntryAttributes.add(new AttributeAdapter("subscribed", "Subscribed", AttributeAdapter.AttributeAdapterType.STRING, true, false, false, true));
	    tableEntryAttributes.add(new AttributeAdapter("id", "ID", AttributeAdapter.AttributeAdapterType.STRING, true, false, false, true));
	    return tableEntryAttributes;
	}
	
	/**
	 * The path is the short url, while getURL returns the full url.
	 */
	@Override
	public String getPath() {
		return shortUrl;
	}
	@Override
	public String getURL() throws ConnectionException {
		return url;
	}

	@Override
	public void cleanUp() {
		// Drops only the card cache; the view, columns, attributes and list-name cache are kept.
		children = null;
	}

	/**
	 * Every mode is accepted, and opening and closing report success without doing anything.
	 */
	@Override
	public boolean canOpenMode(IEditableAdapter.OpenMode editMode) throws ConnectionException {
		return true;
	}

	@Override
	public boolean openMode(IEditableAdapter.OpenMode navigationMode) throws ConnectionException {
		return true;
	}

	@Override
	public boolean close() throws ConnectionException {
		return true;
	}

	/**
	 * Boards cannot be deleted through this adapter; deleteDatabaseItem likewise returns false.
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


	//TODO NICHT IMPLEMENTIERTE METHODEN
	
	@Override
	public Set<AttributeAdapter> getTableAttributes() throws ConnectionException {
		// This and the following table-attribute, schema, entry-creation and ordering methods do
		// nothing and return null, false or 0. Callers must therefore handle null results.
		return null;
	}

	@Override
	public AttributeValueAdapter getTableAttributeValue(
			AttributeAdapter moduleAttribute) throws ConnectionException {
		return null;
	}

	@Override
	public boolean setTableAttributeValue(AttributeAdapter tableAttribute,
			AttributeValueAdapter value) throws ConnectionException {
		return false;
	}

	@Override
	public boolean tableAttributeExists(String tableAttributeName) throws ConnectionException {
		return false;
	}


	@Override
	public boolean tableEntryAttributeExists(String tableAttributeName)
			throws ConnectionException {
		return false;
	}


	@Override
	public IEntryTypes getChildEntryTypes(String parent) {
		return null;
	}

	@Override
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType,
			boolean tableAttribute, boolean objectAttribute) throws ConnectionException {
				return null;
	}

	@Override
	public AttributeAdapter createAttribute(String attributeName, AttributeAdapter.AttributeAdapterType attributeType,
			boolean tableAttribute, boolean objectAttribute, List<Object> enumValues)
			throws ConnectionException {
		return null;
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
	public List<String> getEnumTypeValuesFromAttribute(AttributeAdapter attribute)
			throws ConnectionException {
		return null;
	}

	@Override
	public List<? extends ITableEntryAdapter> getTableEntriesByValue(
			AttributeAdapter attribute, AttributeValueAdapter value)
			throws ConnectionException {
		return null;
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
	public boolean deleteAttribute(AttributeAdapter attribute)
			throws ConnectionException {
		return false;
	}

	@Override
	public AttributeAdapter getTableAttribute(String attributeName)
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

	@Override
	public List<String> getSystemTableEntryAttributeNames() {
		return null;
	}

	@Override
	public List<? extends ITableAdapter> getVersions() {
		return null;
	}

	@Override
	public List<? extends IFilterAdapter> getFilter() throws ConnectionException {
		return null;
	}

	@Override
	public List<AttributeAdapter> getPrimaryAttribute()	throws ConnectionException {
		return null;
	}

	@Override
	public boolean canWriteAttributeValue(AttributeAdapter attribute)throws ConnectionException {
		return false;
	}

	@Override
	public int getObjectsCount() throws ConnectionException {
		// Returns 0 whether or not cards are cached; the card count comes from getAllEntries.
		return 0;
	}

	@Override
	public int getAttributesCount() throws ConnectionException {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableAdapter#forceReloadContent(boolean)
	 */
	@Override
	public void forceReloadContent(boolean b) {
		
	}

	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableAdapter#isReloadContentActivated()
	 */
	@Override
	public boolean isReloadContentActivated() {
		// Reload is never reported as active, and the flag passed to forceReloadContent is
		// ignored.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableAdapter#canAddEntries()
	 */
	@Override
	public boolean canAddEntries() {
		// Adding entries is refused here, and the next two checks likewise refuse creating entries
		// and attributes.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableAdapter#canCreateEntries()
	 */
	@Override
	public boolean canCreateEntries() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.zalnono.shared.database.ITableAdapter#canCreateAttributes()
	 */
	@Override
	public boolean canCreateAttributes() {
		return false;
	}


}
