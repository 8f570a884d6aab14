package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Factory to create {@link ITestonaFileType} instances from a
 * configuration element.
 */
public class TestonaFileLoaderFactory {
    /** The configuration element of the extension. */
    private final IConfigurationElement config;

    /** The file loaders name. */
    private final String name;

    /**
     * Name is mandatory. The IllegalArgumentException lets the registry skip the extension.
     */
    public TestonaFileLoaderFactory(IConfigurationElement config) {
        this.config = config;
        this.name = config.getAttribute("Name");
        if (name == null) {
            throw new IllegalArgumentException("The name parameter is missing.");
        }
    }

    public String getName() {
        return this.name;
    }

    /**
     * Creates a new instance on every call. Returns null after logging if the extension class
     * cannot be created.
     */
    public ITestonaFileType getNewInstance() {
        try {
            return (ITestonaFileType) config.createExecutableExtension("TestonaFileTypeClass");
        } catch (CoreException e) {
            Logger.error(e);
        }
        return null;
    }
}
