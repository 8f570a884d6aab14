/*
 * Tag that keeps an EMF map from module number to IndieModule, with operations to add, look up,
 * list and remove modules and to check whether the map is empty.
 */
package com.zalnono.testona.requirements.tags;

import com.zalnono.testona.Tag;

import java.util.Collection;

import org.eclipse.emf.common.util.EMap;

public interface RequirementsConnectionsTag extends Tag {
	/** Internal constants for the stored data */
	public final static String TAGTYPE = "RequirementConnections";//$NON-NLS-1$

	EMap<Integer, IndieModule> getModuleMap();

	void addModule(IndieModule module);

	void removeModule(int moduleNbr);

	/**
	 * Returns a module number for a URL; the flag tells the implementation whether an unknown URL
	 * may get a new entry.
	 */
	int getModuleNbr(String moduleUrl, boolean createIfNotExisting);

	boolean isEmpty();

	IndieModule getModule(Integer moduleNbr);

	Collection<IndieModule> getModules();

	boolean containsModule(Integer moduleNbr);

}
