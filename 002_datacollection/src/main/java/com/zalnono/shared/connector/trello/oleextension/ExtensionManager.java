/*
 * Loads plug-in contributions from the Eclipse extension registry for one extension-point id. Each
 * contributed class is created as an IOleExtension and stored under its name attribute. The single
 * instance is built lazily by getInstance, whose constructor runs the scan once. Callers then read
 * the resulting map through getExtensionNames and getExtension.
 */
package com.zalnono.shared.connector.trello.oleextension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ExtensionManager {
	
	private static final String OLE_EXTENSION_ID = "com.zalnono.shared.connector.trello.ole";
	/**
	 * Created on the first getInstance call and reused afterwards, so the registry is scanned only
	 * once.
	 */
	private static ExtensionManager instance = null;
	
	private Map<String, IOleExtension> extensions;
	
	private ExtensionManager() {
		this.extensions = new HashMap<>();
		init();
	}
	
	public static ExtensionManager getInstance() {
		
		if(instance == null) {
			instance = new ExtensionManager();
		}
		return instance;
	}
	
	private void init() {
		
		// Each configuration element contributed to the extension point becomes one candidate
		// entry.
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(OLE_EXTENSION_ID);
		
		for (IConfigurationElement configElement : config) {
			
			try {
				// looking for name and the class name
				String extensionName = configElement.getAttribute("name");
				
				// A contribution whose class cannot be created raises CoreException, which is
				// printed and skipped, so the map holds only the contributions that loaded. Two
				// contributions with the same name leave the later one in the map.
				IOleExtension extension = (IOleExtension) configElement.createExecutableExtension("class");
				
				this.extensions.put(extensionName, extension);
				
			} catch (CoreException e) {				
				e.printStackTrace();
			}
		}
	}
	
	public Set<String> getExtensionNames() {
		// Returns the map's live key view, not a copy.
		return this.extensions.keySet();
	}
	
	public IOleExtension getExtension(String name) {
		// Returns null for a name that no loaded extension registered.
		return this.extensions.get(name);
	}

}
