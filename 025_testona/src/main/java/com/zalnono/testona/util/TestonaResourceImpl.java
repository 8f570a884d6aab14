/*
 * Plain XML resource with no behaviour beyond XMLResourceImpl.
 */
package com.zalnono.testona.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class TestonaResourceImpl extends XMLResourceImpl {
        public TestonaResourceImpl(URI uri) {
                super(uri);
        }
}
