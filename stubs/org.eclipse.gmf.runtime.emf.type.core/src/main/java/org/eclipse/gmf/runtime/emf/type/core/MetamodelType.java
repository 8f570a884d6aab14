/*
 * Stand-in for GMF's MetamodelType (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project: the
 * element type of one metaclass, optionally with a semantic hint.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.net.URL;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelper;

public class MetamodelType extends ElementType implements IMetamodelType {

	/** A metamodel type with a semantic hint. */
	public static class Hinted extends MetamodelType implements IHintedType {

		private final String semanticHint;

		public Hinted(String id, URL iconURL, String displayName, EClass eClass, IEditHelper editHelper,
				String semanticHint) {
			super(id, iconURL, displayName, eClass, editHelper);
			this.semanticHint = semanticHint;
		}

		public String getSemanticHint() {
			return semanticHint;
		}
	}

	public MetamodelType(String id, URL iconURL, String displayName, EClass eClass, IEditHelper editHelper) {
		super(id, iconURL, displayName, eClass, editHelper);
	}
}
