package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

/**
 * A named view on one table, returned by getModule(), made up of columns and a single filter.
 * setFilter sets that one filter. isVisible is asked per entry and can throw ConnectionException,
 * so checking every entry of a large table means one backend call per entry.
 */
public interface IViewAdapter {
  
  
  /**
   * Gets the module of this view adapter
   * @return module
   */
  public ITableAdapter getModule();
  
  
  /**
   * Gets the name of this view adapter
   * @return Name
   */
  public String getName ();
  
  
  /**
   * Gets all column adapters of this adapter 
   * @return List<? extends IColumnAdapter>
   * @throws ConnectionException 
   */
  public List<? extends IColumnAdapter> getColumns() throws ConnectionException;
  
  
  /**
   * Gets the filter adapter
   * @return IFilterAdapter
   * @throws ConnectionException 
   */
  public IFilterAdapter getFilter () throws ConnectionException;
  
  /**
   * Sets the filter adapter
   * @param filter to set
   * @throws ConnectionException 
   */
    public void setFilter (IFilterAdapter filter) throws ConnectionException;
  
  /**
   * Adds a column adapter
   * @param column to add
   * @throws ConnectionException 
   */
    public void addColumn(IColumnAdapter column) throws ConnectionException;
  
  
   /** Checks, whether table entry is visible for this view
    * @param entry the entry to check
  	* @return <code>true</code>if the entry is visible in this view
  	* @throws ConnectionException 
  	*/
  	public boolean isVisible(ITableEntryAdapter entry) throws ConnectionException;
}
