package com.zalnono.testona.util;

import java.util.Map;

import org.eclipse.emf.ecore.xmi.XMIException;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.SAXXMIHandler;

/**
 * SAX handler for XMI model files. With the load option
 * {@link TestonaResourceImplNew#OPTION_ABORT_ON_ERROR} set to true, the first error ends the load
 * with an {@link AbortResourceLoadException}; otherwise errors are collected in the resource as
 * usual.
 */
public class TestonaHandler extends SAXXMIHandler {

        private final boolean abortOnError;

        public TestonaHandler(XMLResource xmiResource, XMLHelper helper, Map<?, ?> options) {
                super(xmiResource, helper, options);
                abortOnError = Boolean.TRUE.equals(options.get(TestonaResourceImplNew.OPTION_ABORT_ON_ERROR));
        }

        @Override
        public void error(XMIException e) {
                if (abortOnError) {
                        throw new AbortResourceLoadException(e);
                }
                super.error(e);
        }
}
