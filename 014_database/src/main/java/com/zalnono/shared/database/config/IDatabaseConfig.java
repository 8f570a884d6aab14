package com.zalnono.shared.database.config;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;

import java.util.List;
import java.util.Map;

/**
 * This interface covers an implementation that returns special configuration data for
 * an IDatabaseAdapter. This eliminates the need to call methods on the DatabaseAdapter
 * like a dedicated "Entry" or "Attribute" adapter. Because this methods are usually
 * not intended to be internal functionality of an external adapter based on the eclibse 
 * platform this config builds an extension point.
 *
 */
public interface IDatabaseConfig {

  
  /**
   * Gets the attribute adapter types that the backend supports. JIRA is for example
   * not able to support integer attributes whereas DOORS supports all basic attribute types.
   * this method is called every time before an update for values of type
   * 
   * @return a list of supported attribute types for the specified database adapter. If values
   * of a type that is not supported is sent to a database, an {@link OperationNotSupportedException}
   * might be thrown
   */
  public List<AttributeAdapter.AttributeAdapterType> getSupportedAttributeTypes();
  
  
  /**
   * Calculates the default object access of a new child entry. This may help to disallow
   * default access of the parent for newly created objects. This method is called highly
   * frequency and hence must perform well! Normally some kind of cache has to be implemented.
   * 
   * This method is for example used to set the default rights of an entry. The access rights
   * are a combination of access constants.
   * 
   * @param table the table that contains the parent entry that we want to get the access
   * from
   * @param parent the parent entry that we want to get the access from
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating the access must be passed here. This parameter may also be null
   * @return the calculated access rights
   */
  public int getObjectAccessForNewEntry(ITableAdapter table, ITableEntryAdapter parent, Object additionalObj);
  
  
  /**
   * Gets new attributes that might be needed on a newly created table that need to be prepared to be there on creation.
   * The tricky part within this method is the fact that within DOORS the schemes are propagated top down. So if the 
   * user has creates an standalone module (likle Spezifikation rights) a new module may be created in u05 if needed
   * and then the configurator is responsible for creating a new attribute in this adapter and in u05 if needed.
   * If the user explicitly created elements of this adapter / table then the entry type attribute would be expected
   * to be created, regardless of the previous creation attempt in u05.
   * 
   * @param parent the table that will be the parent of this adapter
   * @param parentEntry the initial entry of the new table
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating new attributes must be passed here. This parameter may also be null
   * @return the list of child attribute adapters that need to be created when building this table
   * or an empty list if no new attributes are to be created. Also his list may be null and the caller
   * of this method needs to handle such cases.
   */
  public List<AttributeAdapter> getNewChildAttributeAdapters(ITableAdapter parent, ITableEntryAdapter parentEntry, Object additionalObj);
  
  /**
   * Calculates which child access rights should be set on predetermined attributes. This may help
   * to disallow default access of the parent for newly created objects. This method is called highly
   * frequency and hence must perform well! Normally some kind of cache has to be implemented.
   * 
   * This method is for example used to set the default rights of an entry. The access rights map
   * is a simple boolean whether write access should be set or not.
   * 
   * @param parent the parent that the access should be calculated for
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating the access must be passed here. This parameter may also be null
   * @return the calculated access rights
   */
  public Map<AttributeAdapter, Boolean> getNewChildAttributeAdaptersWithAccessWrite(ITableAdapter table,
      ITableEntryAdapter parent, Object additionalObj);
  
  
  /**
   * Used to indicate that temporary attributes needs to be added on the parent table in case of creating
   * the new table that are needed to capture cross-module relationships based on a common attribute value. In the
   * moment this is used to capture Spezifikationen relationships in an c05 bau module using an extra temporary 
   * parent attribute.
   * 
   * @param parent the table that will be the parent of this adapter
   * @param parentEntry the initial entry of the new table
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating the access must be passed here. This parameter may also be null
   * @return if calculating the access this type should occur if the new module get created
   */
  public boolean addTemporaryAttributes(ITableAdapter table, ITableEntryAdapter parentEntry, Object additionalObj);
  
  /**
   * This method is used when creating a new table and it is checked in the backend system if there are
   * new values to be added to attributes that point to common values within other modules. This 
   * happens in the moment before the new table gets created on the server. This method calculates
   * which attributes need to be changed on the new module and which values inserted on creation.
   * 
   * @param parent the table that will be the parent of this adapter
   * @param parentEntry the initial entry of the new table
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating the access must be passed here. This parameter may also be null
   * @return the list of child attribute adapters that need to be created when building this table
   */
  public List<AttributeAdapter> getChangedAttributesOnCreate(ITableAdapter table, ITableEntryAdapter parentEntry, Object additionalObj);
  
  
  /**
   * This method is used when creating a new table and it is checked in the backend system if there are
   * new values to be added to attributes that point to common values within other modules. This 
   * happens in the moment before the new table gets created on the server. This method calculates
   * the entries within other tables that need to be modified when adding the new table.
   * 
   * @param parent the table that will be the parent of this adapter
   * @param parentEntry the initial entry of the new table
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating the access must be passed here. This parameter may also be null
   * @return the list of changed entries given the described purpose
   */
  public List<ITableEntryAdapter> getChangedEntriesOnCreate(ITableAdapter table, ITableEntryAdapter parentEntry, Object additionalObj);


  /**
   * Uncdeletes an entry recursively. Some backend systems allow to create on soft deleted object. This is not allowed in
   * the frontend. Hence the state of the deleted objects must be followed through and objects must be recursively set back
   * to their original state when the parent entry was delete on creation.
   * 
   * @param parent the table that will be the parent of this adapter
   * @param parentEntry the initial entry of the new table
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating the access must be passed here. This parameter may also be null
   * @return true if these effects should apply to the entry, false if not or a case of non support of soft delete.
   */
  public boolean unSoftDeleteRecursively(ITableAdapter table, ITableEntryAdapter parentEntry, Object additionalObj);

  /**
   * Precondition: All previous methods are valid.
   *
   * @return true if TBB backend supports entry-specific attributes and the options called before.
   */
  public boolean supportOfEntrySpecificAttributes(ITableAdapter table, ITableEntryAdapter parentEntry, Object additionalObj);


  /**
   * This method is used when creating a new table and it is checked in the backend system if there are
   * new values to be added to attributes that point to common values within other modules. This 
   * happens in the moment before the new table gets created on the server. This method calculates
   * which attributes need to be filled with which default values on creation.
   * 
   * @param parent the table that will be the parent of this adapter
   * @param parentEntry the initial entry of the new table
   * @param additionalObj an optional attribute object to specify additional parameters when
   * calculating the access must be passed here. This parameter may also be null
   * @return the map that holds the adapters mapped to the values
   */
  public Map<AttributeAdapter, AttributeValueAdapter> getDefaultValuesOnCreate(ITableAdapter table, ITableEntryAdapter parentEntry, Object additionalObj);
  
  
  /**
   * This method is called whenever a delete from a tree occures and the interplay of several invisible attributes 
   * needs to get reset (one attribute on one module is related to another attribute or set of entries in another module),
   * so this method will check for that relationshop that will need to be changed in order to delete the given entry adapter
   * @param entry - the delete to be deleted
   * @return the entries that will need to be changed / updated in order to delete the given entry
   */
  public List<ITableEntryAdapter> getChangedEntriesOnDelete(ITableEntryAdapter entry );
  
  
  /**
   * same as {@link #getChangedEntriesOnDelete(ITableEntryAdapter)} but checks for the attributes in the other module tree that need to
   * have their values changed before the delete entry command can perform successfully
   * @param entry - the delete to be deleted
   * @return a list of attributes that will need to be modified before the actual delete operation can be executed on the given entry
   */
  public List<AttributeAdapter> getChangedAttributesOnDelete(ITableEntryAdapter entry );

  
  /**
   * Checks if a attribute change on a given entry leads to automaticall changed entries in other relations.
   * This method is for example used when an attribute change needs to be processed. Atribute x in table 1
   * may be linked to object y in table 2. If the attribute for this link is deleted, en entry in table 2
   * might be deleted as well since no link is anymore used (DOORS case, TBB has a mechanism that relationships
   * are saved in the target relationships
   * 
   * @param entry the entry that is about to be altered
   * @param changedValues the attributes mapped to their changed values. just used to getting additional context
   * @return the list of table adapter entires that might be automatically changed to the deletion of the new value
   * in the given entry
   */
  public List<ITableEntryAdapter> getChangedEntriesOnAttributeChange(ITableEntryAdapter entry, Map<AttributeAdapter, AttributeValueAdapter> changedValues);
  
  
  /**
   * same as {@link #getChangedEntriesOnAttributeChange(ITableEntryAdapter, Map)} but checks for attributs instead of entries
   * 
   * @param entry the entry that is about to be altered
   * @param changedValues the attributes mapped to their changed values. just used to getting additional context
   * @return the list of attribute adaprters that might be automatically changed to the deletion of the new value
   * in the given entry
   */
  public List<AttributeAdapter> getChangedAttributesOnAttributeChange(ITableEntryAdapter entry, Map<AttributeAdapter, AttributeValueAdapter> changedValues);
}
