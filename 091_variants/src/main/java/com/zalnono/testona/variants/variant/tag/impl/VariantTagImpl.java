/*
 * Holds a unique list of variant ids for a tag and stores it as one string under the attribute key
 * "exclude". serialize joins the ids with ';' and puts a backslash before each backslash and ';'.
 * unserialize splits that string with getSplitIndex and reverses the escaping with unescape. The
 * list is created lazily by getHasVariantIds. Callers get an unmodifiable view, and changes go
 * through addVariantId, removeVariantWithId and the EMF reflective methods.
 */
package com.zalnono.testona.variants.variant.tag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.variants.variant.tag.TagPackage;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

public class VariantTagImpl extends TagImpl implements VariantTag
{
	public VariantTagImpl()
	{
		super();
		// All types are allowed first, and then TestonaObject, TestonaTree and TestStep are each
		// set to FORBIDDEN.
		getTagPermission().setPermissionForAll(Permission.ALLOWED);
		getTagPermission().setPermission(TestonaObject.class, Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaTree.class, Permission.FORBIDDEN);
		getTagPermission().setPermission(TestStep.class, Permission.FORBIDDEN);
	}
	public boolean showInContextMenu()
	{
		return false;
	}
	public boolean showInTagManagerGui()
	{
		return true;
	}
	public boolean isExtendable()
	{
		return false;
	}

	protected EClass eStaticClass()
	{
		return TagPackage.Literals.VARIANT_TAG;
	}

	protected EList<String> variantIds;

	@Override
	public EList<String> getVariantIds()
	{
		return ECollections.unmodifiableEList(getHasVariantIds());
	}

	private EList<String> getHasVariantIds()
	{
		if (variantIds == null)
		{
			// This list rejects exact duplicates, and addVariantId adds a case-insensitive check
			// on top of that.
			variantIds = new EDataTypeUniqueEList<String>(String.class, this, 6);
		}
		return variantIds;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_TAG__VARIANT_IDS:
			return getHasVariantIds();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_TAG__VARIANT_IDS:
			getHasVariantIds().clear();
			// Replaces the whole list, so newValue must be a Collection of strings or the cast
			// fails.
			getHasVariantIds().addAll((Collection<? extends String>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_TAG__VARIANT_IDS:
			getHasVariantIds().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
		case TagPackage.VARIANT_TAG__VARIANT_IDS:
			// Reads the field, not the getter, so that checking never creates the list.
			return variantIds != null && !variantIds.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString()
	{
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (variantIds: "); //$NON-NLS-1$
		// Appends the raw field, which prints null when the list was never created.
		result.append(variantIds);
		result.append(')');
		return result.toString();
	}

	/**
	 * Joins the variant ids with the delimiter, escaping every escape and delimiter character.
	 */
	@Override
	public HashMap<String, String> serialize()
	{
		HashMap<String, String> result = new HashMap<String, String>();
		StringBuilder builder = new StringBuilder();
		// Escape and delimiter characters are preceded by the escape character, and no delimiter
		// follows the last id. Example: ids x and y give "x;y".
		for (int j = 0; j < getHasVariantIds().size(); j++)
		{
			String s = getHasVariantIds().get(j);
			for (int i = 0; i < s.length(); i++)
			{
				char c = s.charAt(i);

				// For example, the ids a;b and c\ serialize to a\;b;c\\, and an empty list gives
				// an empty string.
				if (c == ESCAPE || c == DELIMITER) builder.append(ESCAPE);

				builder.append(c);
			}
			if (j < getHasVariantIds().size() - 1)
			{
				builder.append(DELIMITER);
			}

		}
		result.put("exclude", builder.toString());
		return result;
	}

	public Tag unserialize(Map<String, String> attributes)
	{
		// Clearing first makes this call replace the ids, and a missing "exclude" key leaves the
		// list empty.
		getHasVariantIds().clear();
		int indexA = 0;
		int indexB;
		String values = attributes.get("exclude");
		if (values == null) return this;
		// Each round takes the text up to the next unescaped delimiter and then continues after
		// it. For x;y, the split at index 1 gives x, the split at length 3 gives y, and at index 4
		// getSplitIndex returns -1, which ends the loop.
		while ((indexB = getSplitIndex(values, indexA)) != -1)
		{
			String value = values.substring(indexA, indexB);
			if (!value.isEmpty()) getHasVariantIds().add(unescape(value));
			indexA = indexB + 1;
		}
		return this;
	}

	private static final char ESCAPE = '\\';
	private static final char DELIMITER = ';';

	private static String unescape(String s)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// A backslash makes the next character literal, so a\;b becomes a;b; a backslash at
			// the very end is kept as it is.
			if (c == ESCAPE && i + 1 < s.length()) c = s.charAt(++i);
			b.append(c);
		}
		return b.toString();
	}

	/**
	 * @return the index of the next delimiter from startIndex, the string length if there is none, or -1 when
	 *         startIndex is at the end or directly on a delimiter. After an escape character the next character is skipped.
	 */
	private static int getSplitIndex(String s, int startIndex)
	{
		if (startIndex >= s.length()) return -1;
		boolean jump = false;
		int i;
		for (i = startIndex; i < s.length(); i++)
		{
			// The character following an escape character belongs to the current
			// segment.
			if (jump)
			{
				jump = false;
				continue;
			}
			char c = s.charAt(i);
			// For a\;b;c starting at 0, the backslash at index 1 makes index 2 be skipped, so the
			// first delimiter found is at index 4.
			if (c == ESCAPE)
			{
				jump = true;
			}
			else if (c == DELIMITER)
			{
				if (i == startIndex) return -1;
				return i;
			}
		}
		// With no delimiter found, i equals s.length(), so the last segment runs to the end of the
		// string.
		return i;
	}

	@Override
	public String getTagType()
	{
		return "Variant";
	}

	@Override
	public void addVariantId(String variantId)
	{
		// The check is case-insensitive: with ABC present, adding abc changes nothing.
		if (!containsVariantId(variantId))
		{
			getHasVariantIds().add(variantId);
		}
	}

	@Override
	public void removeVariantWithId(String variantId)
	{
		for (int i = 0; i < getHasVariantIds().size(); i++)
		{
			String value = getHasVariantIds().get(i);
			// Removes every case-insensitive match, and i-- re-checks the index that the next
			// element shifts into.
			if (value.equalsIgnoreCase(variantId)) getHasVariantIds().remove(i--);
		}
	}

	@Override
	public boolean containsVariantId(String id)
	{
		for (String variant : getVariantIds())
		{
			if (variant.equalsIgnoreCase(id))
			{
				return true;
			}
		}
		return false;
	}
}
