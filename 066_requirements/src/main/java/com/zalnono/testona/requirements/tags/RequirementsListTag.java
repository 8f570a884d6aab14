/*
 * Tag that stores IndieRequirement objects in an EMF map keyed by string id and supplies the
 * IIndieRequirementMap operations on it.
 */
package com.zalnono.testona.requirements.tags;

import com.zalnono.testona.Tag;

import java.util.Collection;

import org.eclipse.emf.common.util.EMap;

public interface RequirementsListTag extends Tag, IIndieRequirementMap {
	/** Internal constants for the stored data */
	public final static String TAGTYPE = "RequirementsList";//$NON-NLS-1$

	EMap<String, IndieRequirement> getIndieRequirementsMap();

	
	/**
	 * Takes an int, matching the int module number that IndieRequirement carries.
	 */
	void removeReqs(int moduleNbr);

	IndieRequirement getReq(String id);

	void addReq(IndieRequirement req);

	boolean containsReq(String id);

	Collection<IndieRequirement> getReqs();

}
