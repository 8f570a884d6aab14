/*
 * Keeps a tag's variants as a map from string ids to Variant objects, with lookups by name, by id
 * and by object. The map is created lazily by getHasVariantsIdMap, and every internal read and
 * write goes through it, while the public getters return unmodifiable views. The EMF reflective
 * methods route the variantsIdMap feature to that same map. serialize turns the map into a plain
 * id-to-name string map, and unserialize turns one back into Variant objects.
 */
package com.zalnono.testona.variants.variant.tag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.variants.variant.datamodel.DatamodelFactory;
import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.datamodel.impl.StringToVariantMapEntryImpl;
import com.zalnono.testona.variants.variant.tag.TagPackage;
import com.zalnono.testona.variants.variant.tag.VariantListTag;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

public class VariantListTagImpl extends TagImpl implements VariantListTag
{

	public boolean showInContextMenu()
	{
		return false;
	}
	public boolean showInTagManagerGui()
	{
		return false;
	}
	public boolean isExtendable()
	{
		return false;
	}

	public VariantListTagImpl()
	{
		super();
		// Every type is set to FORBIDDEN first, and then TestonaObject alone is set to REQUIRED.
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}

	protected EClass eStaticClass()
	{
		return TagPackage.Literals.VARIANT_LIST_TAG;
	}

	protected EMap<String, Variant> variantsIdMap;

	/**
	 * @return an unmodifiable view of the id to variant map.
	 */
	@Override
	public EMap<String, Variant> getVariantsIdMap()
	{
		return ECollections.unmodifiableEMap(getHasVariantsIdMap());
	}

	/**
	 * This getter is not defined in the interface. It shall only be used inside the package.
	 */
	EMap<String, Variant> getHasVariantsIdMap()
	{
		if (variantsIdMap == null)
		{
			variantsIdMap = new EcoreEMap<String, Variant>(DatamodelPackage.Literals.STRING_TO_VARIANT_MAP_ENTRY,
					StringToVariantMapEntryImpl.class, this, 6);
		}
		return variantsIdMap;
	}

	@Override
	public Collection<Variant> getVariants()
	{
		return Collections.unmodifiableCollection(getHasVariantsIdMap().values());
	}

	@Override
	public Variant getVariant(String variantName)
	{
		Variant variant = null;
		// Names are matched case-insensitively, and the first hit in map order wins; null is
		// returned when no variant has that name.
		for (Variant var : getHasVariantsIdMap().values())
		{
			if (var.getVariantName().equalsIgnoreCase(variantName))
			{
				variant = var;
				break;
			}
		}
		return variant;
	}
	/**
	 * Adds the variant under the lowest free numeric id.
	 */
	@Override
	public void addVariant(Variant variant)
	{
		// Probes the ids "0", "1" and so on, and takes the first one with no value. With keys "0"
		// and "2" present, "0" is taken and "1" is free, so the variant is stored under "1". Gaps
		// left by removals are filled again this way.
		int i = 0;
		while (getHasVariantsIdMap().get("" + i) != null)
		{
			i++;
		}

		getHasVariantsIdMap().put("" + i, variant);

	}

	@Override
	public void removeVariant(String variantName)
	{
		removeVariant(getVariant(variantName));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_LIST_TAG__VARIANTS_ID_MAP:
			// The entry is removed from the containment map without a further inverse call back to
			// it.
			return ((InternalEList<?>) getHasVariantsIdMap()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_LIST_TAG__VARIANTS_ID_MAP:
			return getHasVariantsIdMap();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		// Setting.set replaces the whole map content with the given entries.
		case TagPackage.VARIANT_LIST_TAG__VARIANTS_ID_MAP:
			((EStructuralFeature.Setting) getHasVariantsIdMap()).set(newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_LIST_TAG__VARIANTS_ID_MAP:
			getHasVariantsIdMap().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_LIST_TAG__VARIANTS_ID_MAP:
			// Reads the field, not the getter, so that checking never creates the map.
			return variantsIdMap != null && !variantsIdMap.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public HashMap<String, String> serialize()
	{
		HashMap<String, String> result = new HashMap<String, String>();
		// Each entry becomes id to variant name; for example, "0" holding a variant named A gives
		// "0" to "A".
		for (Iterator iterator = getHasVariantsIdMap().iterator(); iterator.hasNext();)
		{
			Map.Entry<String, Variant> entry = (Map.Entry<String, Variant>) iterator.next();
			result.put(entry.getKey(), entry.getValue().getVariantName());
		}

		return result;
	}

	@Override
	public String getTagType()
	{
		return "VariantsList";
	}

	public Tag unserialize(Map<String, String> values)
	{
		// A new Variant is built from each name and stored under its serialized id. The map is not
		// cleared first, so entries with other ids stay and entries with the same id are replaced.
		for (Map.Entry<String, String> entry : values.entrySet())
		{
			Variant var = DatamodelFactory.eINSTANCE.createVariant(entry.getValue());
			getHasVariantsIdMap().put(entry.getKey(), var);
		}
		return this;
	}

	@Override
	public void removeVariant(Variant variant)
	{
		// Finds the first id whose value equals the variant, then removes that key.
		String id = getVariantId(variant);
		getHasVariantsIdMap().removeKey(id);
	}

	@Override
	public String getVariantId(Variant variant)
	{
		for (Iterator iterator = getHasVariantsIdMap().entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry<String, Variant> entry = (Map.Entry<String, Variant>) iterator.next();
			// Values are compared with equals, and the first matching key is returned, or null if
			// none matches.
			if (entry.getValue().equals(variant)) return entry.getKey();
		}
		return null;
	}

	@Override
	public String getVariantId(String variantName)
	{
		Variant variant = getVariant(variantName);
		return getVariantId(variant);
	}

	@Override
	public Variant getVariantById(String variantId)
	{
		return getHasVariantsIdMap().get(variantId);
	}
	/**
	 * @see com.zalnono.testona.variants.variant.tag.VariantListTag#renameVarinat(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void renameVarinat(String oldName, String newName)
	{
		// The old name is matched case-insensitively, and an unknown name leaves the map
		// unchanged.
		String variantId = getVariantId(oldName);
		if (variantId == null)
		{
			return;
		}
		Variant variant = getHasVariantsIdMap().get(variantId);
		// The old Variant is removed, and a new one with the new name is put under the same id, so
		// the id survives the rename while the object changes.
		removeVariant(variant);
		Variant var  = DatamodelFactory.eINSTANCE.createVariant(newName);
		getHasVariantsIdMap().put(variantId, var);
	}
}
