package com.zalnono.testona.requirements.tags;

import org.eclipse.emf.ecore.EObject;

public interface IndieRequirement extends EObject {

	String getUrl();

	void setUrl(String url);

	String getId();

	void setId(String id);

	int getModuleNbr();

	void setModuleNbr(int moduleNbr);

	String getValue();

	/**
	 * The same value as getValue(), under the name of the generated accessor.
	 */
	String getValue_2();

	void setValue(String value);

	/**
	 * A stored int attribute with its own setter, separate from Object.hashCode().
	 */
	int getHashCode();

	void setHashCode(int hashCode);

	String serializeValue();

	void updateValue(String content, int hashCode);

}
