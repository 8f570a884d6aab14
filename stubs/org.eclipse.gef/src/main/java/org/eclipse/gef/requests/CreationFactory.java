/*
 * Stand-in for GEF's requests.CreationFactory, written for this project: makes the object a create
 * request creates.
 */
package org.eclipse.gef.requests;

public interface CreationFactory {

	Object getNewObject();
}
