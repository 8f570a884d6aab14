package com.zalnono.testona.part.editor.filter.manager;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaFilter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Implementation of the extension point which create a filter of a specific
 * interface.
 */
public class FilterExtension {

    /**
     * Attribute names of an extension point entry; FilterExtensionManager reads the same name
     * attribute.
     */
    protected static final String ATTRIBUTE_NAME = "FilterInterfaceName";
    protected static final String ATTRIBUTE_CLASS = "FilterInterfaceClass";
    private final IConfigurationElement configElement;
    private final String id;

    protected FilterExtension(final IConfigurationElement configElement) {
        this.configElement = configElement;

        // The id is read once here and kept, so it does not follow later changes to the entry.
        id = this.configElement.getAttribute(ATTRIBUTE_NAME);
    }

    /**
     * Returns the id of an extension entry.
     */
    public String getId() {
        return id;
    }

    /**
     * Creates a filter of the defined interface.
     */
    protected ITestonaFilter createFilter(final String name) {

        final Object extensionObject;
        try {
            // Each call creates a new instance of the configured class.
            extensionObject = configElement.createExecutableExtension(ATTRIBUTE_CLASS);
        } catch (final CoreException e) {
            Logger.error(e);
            // A class that cannot be created is logged and yields null, so callers must check for
            // null.
            return null;
        }
        // The configured class must implement ITestonaFilter, otherwise this cast throws.
        final ITestonaFilter filter = (ITestonaFilter) extensionObject;
        filter.setName(name);

        return filter;
    }
}
