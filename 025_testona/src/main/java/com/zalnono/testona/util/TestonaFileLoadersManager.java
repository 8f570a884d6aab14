/*
 * Builds a singleton registry of file loader factories, once, from the extensions contributed to
 * "com.zalnono.testona.TestonaFileType", keyed by their Name attribute.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/** The registry of {@link TestonaFileLoaderFactory}s. */
public final class TestonaFileLoadersManager {
    
    /**
     * Created when the class initializes, so the extension registry is read exactly once.
     */
    public static final TestonaFileLoadersManager INSTANCE = new TestonaFileLoadersManager();

    /**
     * Keeps registry order. A duplicate name replaces the stored factory but keeps the first
     * entry's position.
     */
    private Map<String, TestonaFileLoaderFactory> fileLoaderFactories = new LinkedHashMap<>();

    private TestonaFileLoadersManager() {
        init();
    }

    private void init() {
        IConfigurationElement[] configs = Platform.getExtensionRegistry().getConfigurationElementsFor(
                "com.zalnono.testona.TestonaFileType"); 
        // A config without a Name makes the factory constructor throw; the error is logged and
        // that entry is skipped.
        for (IConfigurationElement config : configs) {
            try {
                TestonaFileLoaderFactory factory = new TestonaFileLoaderFactory(config);
                fileLoaderFactories.put(factory.getName(), factory);
            } catch (IllegalArgumentException e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Returns live views of the map, not copies.
     */
    public Collection<TestonaFileLoaderFactory> getFileLoaders() {
        return fileLoaderFactories.values();
    }

    public Collection<String> getNames() {
        return fileLoaderFactories.keySet();
    }
}
