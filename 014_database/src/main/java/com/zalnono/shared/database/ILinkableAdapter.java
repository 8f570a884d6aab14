package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

/**
 * Covers entries that take part in links. Unlike the two link getters, getLinkedObjects declares
 * no ConnectionException, so any backend failure there cannot surface as that checked exception.
 */
public interface ILinkableAdapter {


  /**
   * calculates and returns the incoming links
   * @throws ConnectionException 
   */
  public List<ILinkAdapter> getIncomingLinks( ) throws ConnectionException;
  
  
  /**
   * calculates and returns the outgoing links
   * @throws ConnectionException
   */
  public List<ILinkAdapter> getOutgoingLinks( ) throws ConnectionException;
  
  
  /**
   * gets all linked objects with the given link types
   * @param linkTypes the List of link types that are intended to be read from the table entry
   */
  public List<ITableEntryAdapter> getLinkedObjects( List<String> linkTypes );

}
