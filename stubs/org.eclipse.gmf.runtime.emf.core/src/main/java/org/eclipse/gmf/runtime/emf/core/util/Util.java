/*
 * Stand-in for GMF's emf.core Util (bundle org.eclipse.gmf.runtime.emf.core), written for this project: URI
 * helpers.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class Util {

	private Util() {
		super();
	}

	/**
	 * The inverse of normalizing through the resource set's URI map: where the URI is (or starts with the folder of)
	 * a mapping's target, the mapping's source takes its place.
	 *
	 * @return the denormalized URI; the URI itself where no mapping applies
	 */
	public static URI denormalizeURI(URI uri, ResourceSet resourceSet) {
		if (uri == null || resourceSet == null) {
			return uri;
		}
		for (Map.Entry<URI, URI> entry : resourceSet.getURIConverter().getURIMap().entrySet()) {
			URI source = entry.getKey();
			URI target = entry.getValue();
			if (target == null || source == null) {
				continue;
			}
			if (target.equals(uri)) {
				return source;
			}
			if (target.isPrefix() && source.isPrefix()) {
				URI replaced = uri.replacePrefix(target, source);
				if (replaced != null) {
					return replaced;
				}
			}
		}
		return uri;
	}
}
