/*
 * Finds every contribution to the OLE extension point in the Eclipse registry and instantiates
 * each one's "class" attribute. Each result is stored under its "name" attribute, once, when the
 * single instance is first requested.
 */
package com.zalnono.shared.connector.access.oleextension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ExtensionManager {

	private static final String OLE_EXTENSION_ID =
			"com.zalnono.shared.connector.access.ole";

	private static ExtensionManager instance = null;

	private Map<String, IOleExtension> extensions =
			new HashMap<String, IOleExtension>();

	private ExtensionManager() {
		init();
	}

	public static ExtensionManager getInstance() {
		if (instance == null) {
			instance = new ExtensionManager();
		}
		return instance;
	}

	private void init() {
		IConfigurationElement[] config =
				Platform.getExtensionRegistry().getConfigurationElementsFor(
						OLE_EXTENSION_ID);
		for (IConfigurationElement configElement : config) {
			try {
				String extensionName = configElement.getAttribute("name");
				final IOleExtension extension =
						(IOleExtension) configElement
								.createExecutableExtension("class");
				// Two contributions with the same name leave only the later one.
				this.extensions.put(extensionName, extension);
			} catch (CoreException e) {
				// A contribution whose class cannot be created is printed and skipped.
				e.printStackTrace();
			}
		}
	}

	public Set<String> getExtensionNames() {
		// A view of the map's keys, not a copy.
		return this.extensions.keySet();
	}

	public IOleExtension getExtension(String name) {
		// Null for a name with no registered extension.
		return this.extensions.get(name);
	}
}
