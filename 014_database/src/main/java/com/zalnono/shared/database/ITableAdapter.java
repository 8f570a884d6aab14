package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;
import java.util.Set;

/**
 * A table of entries with two kinds of attributes: those on the table itself and those its entries
 * carry. Almost every call declares ConnectionException because it may reach the backend. The
 * getID, permission and reload-flag calls do not declare it.
 */
public interface ITableAdapter extends IDatabaseItemAdapter{
  
  /**
   * Gives the attributes the entries carry, as an ordered List. getTableAttributes() below returns
   * the table's own attributes as a Set, so it has no order and no duplicates.
   */
  public List<AttributeAdapter> getTableEntryAttributes()  throws ConnectionException;
  
  
  /**
   * gives the default set of table attributes like name
   *
   */
  public Set<AttributeAdapter> getTableAttributes()  throws ConnectionException;
  
  
  /**
   * get the value of the specified attribute on the table
   * @param a the attribute that should be retrieved
   * @return the attribute value
   */
  public AttributeValueAdapter getTableAttributeValue(AttributeAdapter a)  throws ConnectionException;
  
  
  /**
   * sets an attribute value on the table. Plase be carefull since DOORS has read-only
   * attributes that must not be set.
   * @param a
   * @param v
   */
  public boolean setTableAttributeValue(AttributeAdapter a, AttributeValueAdapter v)  throws ConnectionException;
  
  
  /**
   * checks weather the current table has an attribute with the specified name
   * @param a the attribute name
   */
  public boolean tableAttributeExists(String a)  throws ConnectionException ;
  
  
  /**
   * checks weather the root entry of the current table has an attribute with the specified name
   * @param a the attribute name
   */
  public boolean tableEntryAttributeExists(String a)  throws ConnectionException ;
  
  
  /**
   * creates a new table attribute on the table adapter
   * @param name
   * @param type
   * @param mandatory
   * @return
   * @throws ConnectionException 
   */
  public AttributeAdapter createAttribute( String name, AttributeAdapter.AttributeAdapterType type, boolean mandatory,boolean writable )  throws ConnectionException;
  /**
   * Same as the overload above, but it also passes a list of values for the new attribute.
   */
  public AttributeAdapter createAttribute( String name, AttributeAdapter.AttributeAdapterType type, boolean mandatory, boolean writable,List<Object> values  )  throws ConnectionException;
  
  
  /**
   * this method tries to add the specified values to an enum attribute specified by the name
   * if the name specifies a different attribute type or the values already exist this state
   * will be ignored and the method will return true.
   * 
   * @param name the attributename
   * @param values the list of string values to be added
   */
  public boolean addEnumTypeValues( String name, List<Object> values) throws ConnectionException;
  
  /**
   * Counterpart of addEnumTypeValues, taking the same attribute name and value list. The add
   * method's promise to return true for a non-enum attribute or for values already present is not
   * made here.
   */
  public boolean removeEnumTypeValues( String name, List<Object> values) throws ConnectionException;
  
  
  
  /**
   * getEntries() and getAllEntries() are separate calls and need not return the same list. Because
   * of the wildcard return type, callers can read these lists but cannot add entries to them.
   */
  public List<? extends ITableEntryAdapter> getEntries() throws ConnectionException ;
  
  /**
   * Returns strings, while the add and remove calls take List<Object>. Compare values as strings
   * when checking what is already present.
   */
  public List<String> getEnumTypeValuesFromAttribute( AttributeAdapter a)  throws ConnectionException;
  
  public List<? extends ITableEntryAdapter> getAllEntries() throws ConnectionException;
  
  /**
   * The attribute and the value are passed as adapters, not as names or raw values.
   */
  public List<? extends ITableEntryAdapter> getTableEntriesByValue(AttributeAdapter a, AttributeValueAdapter val) throws ConnectionException ;
								
  
  /**
   * creates a new table entry at the end of the table
   * @return
   * @throws ConnectionException 
   */
  public ITableEntryAdapter createTableEntry() throws ConnectionException;
  /**
   * The parameter is a plain Object, so what entryData must hold is up to each backend
   * implementation.
   */
  public ITableEntryAdapter createTableEntry(Object entryData) throws ConnectionException;
  
  
  /**
   * creates a new table entry at the given index, shifting other entries on the given level to the right
   * @param i
   * @return
   * @throws ConnectionException 
   */
  public ITableEntryAdapter createTableEntryAt(int i) throws ConnectionException;
  /**
   * Places the entry as createTableEntryAt(int) does and takes entryData as
   * createTableEntry(Object) does.
   */
  public ITableEntryAdapter createTableEntryAt(int i, Object entryData) throws ConnectionException;
  
  
  /**
   * deletes the given attribute from the database
   * @param a
   * @return
   * @throws ConnectionException 
   */
  public boolean deleteAttribute(AttributeAdapter a) throws ConnectionException;
  
  
  /**
   * returns the attribute that is specified by its name
   * @param name
   * @return
   * @throws ConnectionException 
   */
  public AttributeAdapter getTableAttribute( String name  )  throws ConnectionException;
  
  
  /**
   * gets a table entry attribute
   * @param name
   * @return
   * @throws ConnectionException 
   */
  public AttributeAdapter getTableEntryAttribute( String name )  throws ConnectionException;
  
  
  /**
   * deletes an entry from the table, the entry needs additionaly to be removed from the parent entry list   
   * @param entry
   * @return
   * @throws ConnectionException 
   */
  public boolean deleteTableEntry(ITableEntryAdapter entry) throws ConnectionException;
  
  
  /**
   * deletes the table entry at the specified index
   * @param i
   * @return
   * @throws ConnectionException 
   */
  public boolean deleteTableEntryAt(int i) throws ConnectionException;
  
  
  /**
   * moves a table entry to the given index within the parent
   * @param entry
   * @param index
   * @return
   * @throws ConnectionException 
   */
  public boolean moveTableEntry(ITableEntryAdapter entry, int index) throws ConnectionException;
  
  
  /**
   * returns a list of entryattributes that should not be user editable since they have an special
   * meaning over the Entry Values; these are typicle System attributes of the database system
   * @return
   */
  public List<String> getSystemTableEntryAttributeNames();
  
  
  /**
   * gets all views stored on the table
   * @return the list of view objects
   * @throws ConnectionException 
   */
  public List<? extends IViewAdapter> getViews() throws ConnectionException ;
  
  
  /**
   * gets all filters stored on the table
   * @return the list of filter objects
   * @throws ConnectionException 
   */
  public List<? extends IFilterAdapter> getFilter() throws ConnectionException ;
  

  /**
   * returns the default view of the table if present
   * @return
   * @throws ConnectionException 
   */
  public IViewAdapter getDefaultView() throws ConnectionException;
  
  
  /**
   * returns the unique column attribute of the table
   * @return the table primary attribute
   * @throws ConnectionException 
   */
  public List<AttributeAdapter> getPrimaryAttribute() throws ConnectionException ;
  

  /**
   * checks if the current table adapter allows to write to a specific attribute
   * @return
   * @throws ConnectionException 
   */
  public boolean canWriteAttributeValue(AttributeAdapter a) throws ConnectionException;

  
  /**
   * gets the number of entries in the current table
   * @return number of entries in the table
   */
  public int getObjectsCount() throws ConnectionException;
  
  /**
   * gets the number of attributes in the current table
   * @return number of attributes in the table
   */
  public int getAttributesCount() throws ConnectionException;
    
  /**
   * Method for clean up resources that are used by the implementing class.
   */
  public void cleanUp();
  
  /**
   * Forces/avoids the table to reload its data, e.g. when the table is reloaded.
   * Can be usefull when the user wants to see changes made in the back end immediately.
   */
  public void forceReloadContent(boolean activate);
  
  /**
   * Returns true, if the reloadContent-flag is set.
   */
  public boolean isReloadContentActivated();
  
  
  
  /**
   * Declares no ConnectionException, so a backend failure cannot surface here as that checked
   * exception.
   */
  public String getID();
  
  
  /**
   * gets whether it is allowed to add entries to the table
   */
  public boolean canAddEntries();
  
  
  
  /**
   * gets whether it is allowed to create new entries
   */
  public boolean canCreateEntries();
  
  
  /**
   * gets whether it is allowed to create new attributes
   */
  public boolean canCreateAttributes();
  
  
  /**
   * Versions of the table 
   * @return Returns a list of versions of a table. May be <code>null</code>
   */
  public List<? extends ITableAdapter> getVersions();
  
  /**
   * @return Returns <code>null</code> if no child entry type is stored, otherwise returns the {@link IEntryTypes} for the parent type specified in the parameter; 
   */
  public IEntryTypes getChildEntryTypes(String entryType);
}
