/*
 * Loads XMI files with a custom SAX handler and changes how load errors reach the caller. Wrapped
 * errors caused by unresolved references are logged and the load continues, other wrapped errors
 * are rethrown, and an AbortResourceLoadException is turned back into a wrapped IOException built
 * from its cause.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.UnresolvedReferenceException;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.SAXWrapper;
import org.eclipse.emf.ecore.xmi.impl.XMILoadImpl;
import org.xml.sax.helpers.DefaultHandler;

public class TestonaLoad extends XMILoadImpl {
        public TestonaLoad(XMLHelper helper) {
                super(helper);
        }

        @Override
        public void load(XMLResource resource, InputStream inputStream, Map options) throws IOException {
                try {
                        super.load(resource, inputStream, options);
                } catch (Resource.IOWrappedException e) {
                        Logger.error(e);
                        // EMF wraps problems found during the load in IOWrappedException, and the
                        // cause tells them apart.
                        if (e.getCause() instanceof UnresolvedReferenceException) {
                                // Unresolved references are only logged; any other wrapped error is rethrown.
                        } else {
                                throw e;
                        }
                } catch (AbortResourceLoadException e) {
                        Logger.error(e);
                        // The cast requires the abort exception's cause to be an Exception.
                        throw new Resource.IOWrappedException((Exception) e.getCause());
                }
        }

        @Override
        protected DefaultHandler makeDefaultHandler() {
                // resource, helper and options are the fields that the superclass fills before
                // asking for a handler.
                return new SAXWrapper(new TestonaHandler(resource, helper, options));
        }
}
