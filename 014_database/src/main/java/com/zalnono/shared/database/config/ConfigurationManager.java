package com.zalnono.shared.database.config;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * This class acts as registry/manager for all {@link IDatabaseConfig}-contributions
 *
 */
public class ConfigurationManager {

  private static final String CONFIGURATION_ID  = "com.zalnono.shared.database.configurations";
  
  private static final String ATTRIBUTE_CONFIG_TYPE = "DatabaseType";  
  private static final String ATTRIBUTE_CLASS = "Class";
  
  private static ConfigurationManager INSTANCE = null;
  
  private Map<String, IDatabaseConfig> configurations = null;
  
  private ConfigurationManager() {
   init();
  }
  
  private void init() {
    IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(CONFIGURATION_ID);
    
    configurations = new HashMap<>();
    
    for (IConfigurationElement configElement : config) {
      try {
        // create class from config attribute
        Object confObj = configElement.createExecutableExtension(ATTRIBUTE_CLASS);
        // see if the type supported by the implementation equals the type given here
        String type = configElement.getAttribute(ATTRIBUTE_CONFIG_TYPE);
        // Contributions whose class does not implement IDatabaseConfig are skipped without notice.
        // Because put overwrites, a later contribution with the same DatabaseType replaces an
        // earlier one.
        if(confObj instanceof IDatabaseConfig){
          configurations.put(type, (IDatabaseConfig) confObj);
        }
      } catch (CoreException e) {
        // skip this contribution and continue with the next one
        e.printStackTrace();
      }
    }
  }
  
  
  /**
   * Created on the first call. The registry is read only once, in the constructor, so
   * contributions added later are not seen.
   */
  public static ConfigurationManager getInstance(){
    if(INSTANCE == null){
      INSTANCE = new ConfigurationManager();
    }
    return INSTANCE;
  }
  
  /**
   * Returns null when no contribution registered this type.
   */
  public IDatabaseConfig getDatabaseConfiguration(String databaseType){
    return configurations.get(databaseType);
  }
}
