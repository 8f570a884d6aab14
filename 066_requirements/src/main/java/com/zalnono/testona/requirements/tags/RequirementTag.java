/*
 * Tag that records which requirement ids belong to an item; the ids sit in an EMF string list and
 * are edited singly, in bulk from IndieRequirement objects, by module number, or by merging
 * another tag.
 */
package com.zalnono.testona.requirements.tags;

import com.zalnono.testona.Tag;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;

public interface RequirementTag extends Tag {
	/** Internal constants for the stored data */
	public final static String TAGTYPE = "Requirement";//$NON-NLS-1$
	public final static String KEY_ID = "RequirementId"; //$NON-NLS-1$

	EList<java.lang.String> getIds();

	boolean isEmpty();

	void removeReqs(Collection<IndieRequirement> reqs);

	void addReqs(Collection<IndieRequirement> reqs);

	/**
	 * Takes a boxed Integer, while removeReqs below takes a primitive int.
	 */
	boolean containsModule(Integer moduleNbr);

	void removeReqs(int moduleNbr);

	void removeReq(String id);

	void addReq(String id);

	void merge(RequirementTag mergeFrom);

	boolean contains(RequirementTag mergeFrom);

	boolean containsReq(String id);

}
