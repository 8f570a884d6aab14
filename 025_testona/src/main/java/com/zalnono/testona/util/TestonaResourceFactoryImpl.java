/*
 * Factory that gives each requested URI a new TestonaResourceImpl.
 */
package com.zalnono.testona.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class TestonaResourceFactoryImpl extends ResourceFactoryImpl {
        @Override
        public Resource createResource(URI uri) {
                Resource result = new TestonaResourceImpl(uri);
                return result;
        }
}
