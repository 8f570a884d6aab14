package com.zalnono.shared.database;

import com.zalnono.meran.utils.urlprovider.IURLProvider;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

/**
 * A node in a table's entry tree. getParent() is null for a root, and getEntries() gives the
 * children. When a multi-valued enum is held as one string, its values are joined with
 * MULTI_ENUM_SEP. A value that itself contains that sequence cannot be told apart from two values
 * when the string is split.
 */
public interface ITableEntryAdapter extends ILinkableAdapter, IURLProvider<ConnectionException>{
  
  /**
   * Separator value for multiple enum attributes as string. 
   * MUST NOT contain any sorts of wildcard chars. May be regular chars 
   */
  public static final String MULTI_ENUM_SEP = "<**|**>";

  /**
   * Kept apart from getID() below. Callers should not assume the two return the same string.
   */
  public String getUniqueID();
  
  public String getID();
  
  /**
   * gives the attributevalue of the specified type (by AttributeAdapter.getName()),
   * if the value cannot be found (attribute does not exist) null should be returned.
   */
  public AttributeValueAdapter getAttributeValue(AttributeAdapter a)  throws ConnectionException;

  
  /**
   * gets attribute values if corresponding attributes specified within the @param column
   * @throws ConnectionException 
   */
  public List<AttributeValueAdapter> getAttributeValues( List<AttributeAdapter> column) throws ConnectionException;
  
  
  /**
   *   gets attribute values of the current table entry but in the format that would be in case of a DXL export. That means
   *   that a enum value will not be returned like its order number but the label value. 
   */
  public AttributeValueAdapter getAttributeValueFlat(AttributeAdapter a)  throws ConnectionException;

  
  
  /**
   * Counterpart of getAttributeValue. Some attributes are read-only, so check
   * canWriteAttributeValue(a) before setting a value.
   */
  public void setAttribute(AttributeAdapter a, AttributeValueAdapter v) throws ConnectionException;
  
  
  
  /**
   * gives the parent of the parent in the hirachical tree, this can be null if the table entry is a
   * root entry. There must be always exactly one parent
   */
  public ITableEntryAdapter getParent();
  
  /**
   * sets the given parent. There must be always exactly one parent
   * @throws ConnectionException 
   */
  public void setParent(ITableEntryAdapter parent) throws ConnectionException; 

  /**
   * gets a list of table entries with no type (like DXL gets the same hirachical attribs regardless of the type)
   */
  public List<? extends ITableEntryAdapter> getEntries() throws ConnectionException ;
  
  /**
   * gives the table instance that this table entry has been taken from
   */
  public ITableAdapter getTable();
  
  
  
  /**
   * gives the complete list of attributes of the table (DOORSAttribute-Instances), no string!
   */
  public List<AttributeAdapter> getAttributes()  throws ConnectionException;
  

  /**
   * Creates a new table entry and adds it at the last position below with current table entries
   * Does the same as getTable().createTableEntryAt(getTable().getObjectsCount)
   * @return
   */
  @Deprecated
  public ITableEntryAdapter createTableEntry() throws ConnectionException;
  /**
   * The form to use instead of the deprecated createTableEntry(). The parameter is a plain Object,
   * so what entryData must hold is up to each backend implementation.
   */
  public ITableEntryAdapter createTableEntry(Object entryData) throws ConnectionException;
  
  
  /**
   * creates a new sub table entry on the given index
   * @param i
   * @return
   * @throws ConnectionException 
   */
  @Deprecated
  public ITableEntryAdapter createTableEntryAt(int i) throws ConnectionException;
  /**
   * The form to use instead of the deprecated createTableEntryAt(int). Here i is a position among
   * this entry's children.
   */
  public ITableEntryAdapter createTableEntryAt(int i, Object entryData) throws ConnectionException;

  
  /**
   * moves a table entry in the given table (without changing the parent)
   * @param entry
   * @param index
   * @return
   * @throws ConnectionException 
   */
  public boolean moveTableEntry(ITableEntryAdapter entry, int index) throws ConnectionException;
  
  
  /**
   * deletes a given table entry from the database, the entry must have the same connection and the same parent like the adapter
   * @param entry
   * @return
   * @throws ConnectionException 
   */
  public boolean deleteTableEntry(ITableEntryAdapter entry) throws ConnectionException;
  
  
  /**
   * deletes the entry at the specified position
   * @param index
   * @return
   * @throws ConnectionException 
   */
  public boolean deleteTableEntryAt(int index) throws ConnectionException;
  
  
  /**
   * Unlike getID(), reading the name declares ConnectionException, so it may reach the backend.
   */
  public String getName() throws ConnectionException;
  
  
  /**
   * check if changes are permitted on the entry 
   * @return
   */
  public boolean canWrite() throws ConnectionException;
  
  
  /**
   * add the given string values to the specified enum column (attributes that deal with the same column must have the same values)
   * @param columnName
   * @param values
   * @return
   * @throws ConnectionException 
   */
  public boolean addEnumTypeValues(String columnName, List<Object> values) throws ConnectionException;
  
  /**
   * removes the given string values from the specified enum column (attributes that deal with the same column must have the same values)
   * @param columnName
   * @param stringValues
   * @return true if removal was successfull, otherwise false
   * @throws ConnectionException 
   */
  public boolean removeEnumTypeValues( String columnName, List<Object> stringValues) throws ConnectionException;
  
  
  /**
   * checks if the current table entry allows to write on the attribute specified
   * @param a
   * @return
   * @throws ConnectionException 
   */
  public boolean canWriteAttributeValue(AttributeAdapter a) throws ConnectionException ;
  
  /**
   * check if deleting the entry is permitted
   * @return
   */
  public boolean canDelete() throws ConnectionException;
  
  
  /**
   * Attribute creation is also offered on ITableAdapter. Check canCreateAttributes() before
   * calling.
   */
  public AttributeAdapter createAttribute( String name, AttributeAdapter.AttributeAdapterType type, boolean mandatory, boolean writable )  throws ConnectionException;
  /**
   * Same as above, but it also passes a list of values for the new attribute.
   */
  public AttributeAdapter createAttribute( String name, AttributeAdapter.AttributeAdapterType type, boolean mandatory, boolean writable, List<Object> values )  throws ConnectionException;


  /**
   * DXL related: usually the method getAttributeValue returns the attribute values of a table entry. In case of a enum attribute,
   * this might be not desireable since it should be possible to read the enum value. This is for example used for DXL exports of
   * doors to query the value of the enum text field but not of the actual enum number. 
   * @return all attribute values that are set in the table entry but with the special (feature) that the attribute
   * value may be not the enum number but the string representation of the object.
   * @throws ConnectionException 
   */
  public List<AttributeAdapter> getFormattedAttributeValues() throws ConnectionException ;
  
  
  /**
   * Get the web url of the entry.
   * 
   * @throws ConnectionException 
   */
  public String getURL() throws ConnectionException;
  
  /**
   * gets whether it is allowed to add entries to the table
   * @throws ConnectionException 
   */
  public boolean canAddEntries() throws ConnectionException;
  
  
  /**
   * gets whether it is allowed to create new entries
   * @throws ConnectionException 
   */
  public boolean canCreateEntries() throws ConnectionException;
  
  
  /**
   * gets whether it is allowed to create new attributes
   */
  public boolean canCreateAttributes();


  /**
   * Returns the (sub) type of this table entry if this is supported by the backend system. Returns null if no (sub) type is stored.
   * @return a string representing a (sub) type like a requirement or testcase or null;
   */
  public String getType();
}
