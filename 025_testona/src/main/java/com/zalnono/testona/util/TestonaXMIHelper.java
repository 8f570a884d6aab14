package com.zalnono.testona.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIHelperImpl;

/**
 * XMI helper that keeps platform URIs absolute when they point into a different
 * location (first two segments differ) than the resource being saved.
 */
public class TestonaXMIHelper extends XMIHelperImpl {

	public TestonaXMIHelper(XMLResource resource) {
		super(resource);
	}

	public URI deresolve(URI rawUri) {

		// Both URIs must be platform URIs with more than two segments. If the first or second
		// segment differs, the URI stays absolute. For example, platform:/resource/projA/x seen
		// from platform:/resource/projB/y stays absolute, while same-project URIs are made
		// relative by the superclass.
		if ("platform".equals(rawUri.scheme()) && "platform".equals(resourceURI.scheme()) && rawUri.segmentCount() > 2 && resourceURI.segmentCount() > 2
			&& (!rawUri.segments()[0].equals(resourceURI.segments()[0]) || !rawUri.segments()[1].equals(resourceURI.segments()[1])))
		{
			return rawUri;
		}
		return super.deresolve(rawUri);
	}

}
