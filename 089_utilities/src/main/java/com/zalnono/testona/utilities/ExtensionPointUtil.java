/*
 * Creates the objects that plug-ins contribute to an Eclipse extension point. Each configuration
 * element registered under the ID builds the class named by the given attribute, and only
 * instances of the requested type are kept in the returned list.
 */
package com.zalnono.testona.utilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointUtil {

  public static <T> List<T> createExecutableExtensions(Class<T> type, String extensionPointID, String typeAttributeName) {
    List<T> result = new ArrayList<T>();
    IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(extensionPointID);
    for (IConfigurationElement element : config) {
      try {
        Object obj = element.createExecutableExtension(typeAttributeName);
        // Elements whose creation throws CoreException are skipped. Objects of another type are
        // dropped, so the list may be empty.
        if (type.isAssignableFrom(obj.getClass())) {
          result.add((T) obj);
        }
      } catch (CoreException e) {
      } 
    }
    return result;
  }  
}
