package com.zalnono.testona.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Creates a {@link TestonaResourceImplNew} for every URI (registered for the extensions
 * "testona" and "cte"). The resources carry the default load and save
 * options below.
 */
public class TestonaResourceFactoryNew extends XMIResourceFactoryImpl {

        private static final Map<Object, Object> DEFAULT_LOAD_OPTIONS = new HashMap<Object, Object>();

        private static final Map<Object, Object> DEFAULT_SAVE_OPTIONS = new HashMap<Object, Object>();

        static {
                DEFAULT_LOAD_OPTIONS.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
                DEFAULT_SAVE_OPTIONS.put(XMLResource.OPTION_ENCODING, ResourceUtils.ENCODING);
        }

        /**
         * The load options every resource of this factory starts with.
         */
        public static Map<Object, Object> getDefaultLoadOptions() {
                return DEFAULT_LOAD_OPTIONS;
        }

        /**
         * The save options every resource of this factory starts with.
         */
        public static Map<Object, Object> getDefaultSaveOptions() {
                return DEFAULT_SAVE_OPTIONS;
        }

        @Override
        public Resource createResource(URI uri) {
                TestonaResourceImplNew resource = new TestonaResourceImplNew(uri);
                resource.getDefaultLoadOptions().putAll(DEFAULT_LOAD_OPTIONS);
                resource.getDefaultSaveOptions().putAll(DEFAULT_SAVE_OPTIONS);
                return resource;
        }
}
