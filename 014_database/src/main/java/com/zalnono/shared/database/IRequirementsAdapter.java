package com.zalnono.shared.database;

import java.util.Map;

/**
 * Because the links are keyed by link type, each type maps to at most one foreign id.
 */
public interface IRequirementsAdapter {


  /**
   * gets all links of the local requirement object, this hashmap consists of the link
   * type as key, and the value as the foreign requirement id. This should only contain
   * local links and no external ones (link between databases). Also the parent should 
   * not be listed to be linked as an object
   */
  public Map<String, String> getRequirementsLinks( );
}
