package com.zalnono.shared.database.ui.preferences;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Finds the default-connections loader contributed to the named extension point and asks it for
 * default settings, returning null when no contribution can be created. The single instance is
 * created on first use, and the loader is cached once one is instantiated. The preference page
 * calls this to reset its connection list to defaults.
 */
public class DefaultConnectionFactory {
	private static final String DEFAULT_LOADER_EXTENSION_POINT = "com.zalnono.shared.database.ui.defaultloader";
	private static final String DEFAULT_LOADER_EXTENSION_ATTRIBUTE = "class";
	
	private static DefaultConnectionFactory instance = null;
	
	private IDefaultConnectionsLoader connectionsLoader = null;

	private DefaultConnectionFactory() {
	}
	
	public static DefaultConnectionFactory getInstance() {
		if (instance == null)
			instance = new DefaultConnectionFactory();

		return instance;
	}
	
	public ConnectionSettings getConnectionSettings() {
		// The registry is searched only until a loader has been created; if none succeeds, the
		// lookup is repeated on the next call.
		if(connectionsLoader == null) {
			IConfigurationElement[] configurationElements = Platform.getExtensionRegistry().getConfigurationElementsFor(DEFAULT_LOADER_EXTENSION_POINT);
			for(IConfigurationElement configurationElement : configurationElements) {
				try {
					// Uses the first contribution that instantiates; a failing one has its stack
					// trace printed and the next one is tried.
					connectionsLoader = (IDefaultConnectionsLoader)configurationElement.createExecutableExtension(DEFAULT_LOADER_EXTENSION_ATTRIBUTE);
					break;
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return connectionsLoader == null ?  null : connectionsLoader.getDefaultConnectionSettings();
	}

}
