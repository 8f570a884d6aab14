/*
 * Stand-in for GMF's element type implementations (bundle org.eclipse.gmf.runtime.emf.type.core), written for this
 * project: the base of metamodel and specialization types. A type without its own edit helper edits through the
 * helper of the type it specializes, else through a default AbstractEditHelper.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.AbstractEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelper;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;

/**
 * Holds an element type's id, icon, name, metaclass and edit helper. getEditHelper falls back to
 * the first supertype that has a helper, else to a shared empty AbstractEditHelper. Here
 * getAllSuperTypes gives none. collectSuperTypes lists the direct types first, then their
 * supertypes, and drops nulls and repeats.
 */
public abstract class ElementType implements IElementType {

	private static final IEditHelper DEFAULT_HELPER = new AbstractEditHelper() {
	};

	private final String id;

	private final URL iconURL;

	private final String displayName;

	private final EClass eClass;

	private final IEditHelper editHelper;

	protected ElementType(String id, URL iconURL, String displayName, EClass eClass, IEditHelper editHelper) {
		this.id = id;
		this.iconURL = iconURL;
		this.displayName = displayName;
		this.eClass = eClass;
		this.editHelper = editHelper;
	}

	public String getId() {
		return id;
	}

	public URL getIconURL() {
		return iconURL;
	}

	public String getDisplayName() {
		return displayName;
	}

	public EClass getEClass() {
		return eClass;
	}

	public IEditHelper getEditHelper() {
		if (editHelper != null) {
			return editHelper;
		}
		for (IElementType superType : getAllSuperTypes()) {
			if (superType.getEditHelper() != null) {
				return superType.getEditHelper();
			}
		}
		return DEFAULT_HELPER;
	}

	public ICommand getEditCommand(IEditCommandRequest request) {
		return getEditHelper().getEditCommand(request);
	}

	public boolean canEdit(IEditCommandRequest request) {
		return getEditHelper().canEdit(request);
	}

	public IElementType[] getAllSuperTypes() {
		return new IElementType[0];
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	static IElementType[] collectSuperTypes(IElementType[] direct) {
		List<IElementType> all = new ArrayList<>();
		for (IElementType t : direct) {
			if (t != null && !all.contains(t)) {
				all.add(t);
			}
		}
		for (IElementType t : direct) {
			if (t != null) {
				for (IElementType s : t.getAllSuperTypes()) {
					if (!all.contains(s)) {
						all.add(s);
					}
				}
			}
		}
		return all.toArray(new IElementType[all.size()]);
	}

	@Override
	public String toString() {
		return id;
	}
}
