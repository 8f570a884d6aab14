/*
 * Pairs a requirement with its module and a GlobalSuperType. Equality and hashing use only the
 * requirement and the module, so two infos that differ just in gst count as equal in sets and
 * maps.
 */
package com.zalnono.testona.requirements.utils;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RequirementsInfo implements Comparable<RequirementsInfo>{

	private final IndieRequirement 	ireq;
	private final IndieModule 		imod;
	private final GlobalSuperType 	gst;

	public static List<RequirementsInfo> sort(Collection<RequirementsInfo> reqsInfo){
		// Copies into a new list, so the given collection is left unchanged.
		List<RequirementsInfo> list = new ArrayList<>(reqsInfo);
		Collections.sort(list);
		return list;
	}

	public RequirementsInfo(IndieRequirement ireq, IndieModule imod, GlobalSuperType gst){
		this.ireq = ireq;
		this.imod = imod;
		this.gst = gst;
	}

	public IndieRequirement getIndieReq(){
		return ireq;
	}

	public IndieModule getIndieModule(){
		return imod;
	}

	public GlobalSuperType getGst(){
		return gst;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((imod == null) ? 0 : imod.hashCode());
		result = prime * result + ((ireq == null) ? 0 : ireq.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RequirementsInfo other = (RequirementsInfo) obj;
		if (imod == null) {
			if (other.imod != null)
				return false;
		} else if (!imod.equals(other.imod))
			return false;
		if (ireq == null) {
			if (other.ireq != null)
				return false;
		} else if (!ireq.equals(other.ireq))
			return false;
		return true;
	}

	@Override
	public int compareTo(RequirementsInfo reqInfo){
		// Compares the other's ID against this one's, giving descending order: with IDs A and B, B
		// sorts first because B compareTo A is positive.
		return reqInfo.getIndieReq().getId().compareTo(getIndieReq().getId());
	}
}
