/*
 * Stand-in for GMF's SpecializationType (bundle org.eclipse.gmf.runtime.emf.type.core), written for this project:
 * an element type that specializes others (its metaclass is that of the metamodel type among them), optionally
 * with a semantic hint.
 */
package org.eclipse.gmf.runtime.emf.type.core;

import java.net.URL;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.emf.type.core.edithelper.IEditHelper;

public class SpecializationType extends ElementType implements ISpecializationType {

	/** A specialization type with a semantic hint. */
	public static class Hinted extends SpecializationType implements IHintedType {

		private final String semanticHint;

		public Hinted(String id, URL iconURL, String displayName, IElementType[] specializedTypes,
				IEditHelper editHelper, String semanticHint) {
			super(id, iconURL, displayName, specializedTypes, editHelper);
			this.semanticHint = semanticHint;
		}

		public String getSemanticHint() {
			return semanticHint;
		}
	}

	private final IElementType[] specializedTypes;

	public SpecializationType(String id, URL iconURL, String displayName, IElementType[] specializedTypes,
			IEditHelper editHelper) {
		super(id, iconURL, displayName, metaclassOf(specializedTypes), editHelper);
		this.specializedTypes = specializedTypes == null ? new IElementType[0] : specializedTypes;
	}

	private static EClass metaclassOf(IElementType[] types) {
		if (types != null) {
			for (IElementType t : types) {
				if (t != null && t.getEClass() != null) {
					return t.getEClass();
				}
			}
		}
		return null;
	}

	public IElementType[] getSpecializedTypes() {
		return specializedTypes;
	}

	public IMetamodelType getMetamodelType() {
		for (IElementType t : getAllSuperTypes()) {
			if (t instanceof IMetamodelType) {
				return (IMetamodelType) t;
			}
		}
		return null;
	}

	@Override
	public IElementType[] getAllSuperTypes() {
		return collectSuperTypes(specializedTypes);
	}
}
