/*
 * Contract for getting, adding, replacing and removing requirements keyed by string id, and
 * listing them all; RequirementsListTag extends it alongside Tag.
 */
package com.zalnono.testona.requirements.tags;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/** Helper interface to manage maps */
public interface IIndieRequirementMap extends EObject{
	public IndieRequirement getReq(String id);
	public void addReq(IndieRequirement req);
	public void removeReq(String id);
	public void setReq(IndieRequirement req);
	public Collection<IndieRequirement> getReqs();
}
