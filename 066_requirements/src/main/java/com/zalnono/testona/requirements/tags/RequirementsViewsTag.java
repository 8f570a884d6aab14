/*
 * Tag that keeps lists of view strings in an EMF map and edits them by module number, together
 * with getView from IIndieViewsMap.
 */
package com.zalnono.testona.requirements.tags;

import com.zalnono.testona.Tag;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public interface RequirementsViewsTag extends Tag, IIndieViewsMap {
	/** Internal constants for the stored data */
	public final static String TAGTYPE = "RequirementViews";//$NON-NLS-1$

	/**
	 * The map keys are strings, although every method here addresses entries by an int module
	 * number.
	 */
	EMap<String, EList<String>> getViewsMap();

	void removeRequirement(int moduleNbr, String id);

	void removeView(int moduleNbr);

	void setView(int moduleNbr, Collection<String> views);

	void addRequirement(int moduleNbr, String id);

}
