/*
 * Reads the configuration elements contributed to the filter extension point when the single
 * shared instance is created, and indexes them by their FilterInterfaceName attribute. Callers
 * then look up a FilterExtension by that name through getInstance, and each entry can later create
 * its filter object.
 */
package com.zalnono.testona.part.editor.filter.manager;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Manages and reads all registered extension points
 */
public class FilterExtensionManager {

    private final static String CTEFILTER_CONFIGURATION_ID = "com.zalnono.testona.diagram.FilterManager";
    private static final String CTEFILTER_ATTRIBUTE_NAME = "FilterInterfaceName";
    private final static FilterExtensionManager INSTANCE = new FilterExtensionManager();

    private final HashMap<String, FilterExtension> filterEntries = new HashMap<String, FilterExtension>();

    public static FilterExtensionManager getInstance() {
        return INSTANCE;
    }

    private FilterExtensionManager() {

        final IExtensionRegistry registry = Platform.getExtensionRegistry();
        final IConfigurationElement config[] = registry.getConfigurationElementsFor(CTEFILTER_CONFIGURATION_ID);

        for (final IConfigurationElement configElement : config) {
            final String name = configElement.getAttribute(CTEFILTER_ATTRIBUTE_NAME);
            // Elements with an empty name are skipped, and when two elements share a name, the one
            // met later in the registry's order replaces the earlier map entry.
            if (!name.isEmpty()) {
                filterEntries.put(name, new FilterExtension(configElement));
            }
        }
    }

    /**
     * Returns null when no element was registered under the given name.
     */
    public FilterExtension getFilterExtension(final String filterExtensionId) {
        return filterEntries.get(filterExtensionId);
    }

    public String getConfigurationID() {
        return CTEFILTER_CONFIGURATION_ID;
    }

}
