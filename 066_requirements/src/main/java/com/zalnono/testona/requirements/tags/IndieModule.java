/*
 * EMF model object that pairs a module number and URL with a read-only module name.
 */
package com.zalnono.testona.requirements.tags;

import org.eclipse.emf.ecore.EObject;

public interface IndieModule extends EObject{

	Integer getModuleNbr();

	void setModuleNbr(Integer moduleNbr);

	String getUrl();

	void setUrl(String url);

	String getModuleName();

}
