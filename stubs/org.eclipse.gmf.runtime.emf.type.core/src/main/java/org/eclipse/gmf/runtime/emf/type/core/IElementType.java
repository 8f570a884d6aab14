/*
 * Stand-in for GMF's IElementType (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project: a kind
 * of model element, with the metaclass its elements have and the edit helper that edits them.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.net.URL;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

public interface IElementType extends IAdaptable {

	String getId();

	String getDisplayName();

	URL getIconURL();

	EClass getEClass();

	IEditHelper getEditHelper();

	/**
	 * @return the command that carries the request out on elements of this type, or <code>null</code>
	 */
	ICommand getEditCommand(IEditCommandRequest request);

	boolean canEdit(IEditCommandRequest request);

	/**
	 * @return the types this one specializes, nearest first
	 */
	IElementType[] getAllSuperTypes();
}
