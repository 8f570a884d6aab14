package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.util.TestItemsAtomicIterator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Helpers for explicit, implicit and don't-care mark types.
 */
public final class IMMAUtils {

	/**
	 * The keys decide what counts as explicit or implicit, and each value is the counterpart
	 * shape, e.g. solidsquare maps to square and back. The types are looked up in MarkTypeManager
	 * when the class loads.
	 */
	private static final Map<MarkType, MarkType> EXPL_MARK_TYPES = new HashMap<MarkType, MarkType>();
	private static final Map<MarkType, MarkType> IMPL_MARK_TYPES = new HashMap<MarkType, MarkType>();

	static {
		addType("solidcircle", "circle");
		addType("solidsquare", "square");
		addType("solidtriangle", "triangle");
	}
	
	private static void addType(String explicit, String implicit) {
		MarkTypeManager mtm = MarkTypeManager.getInstance();
		
		EXPL_MARK_TYPES.put(mtm.getMarkType(explicit), mtm.getMarkType(implicit));
		IMPL_MARK_TYPES.put(mtm.getMarkType(implicit), mtm.getMarkType(explicit));
	}

	/**
	 * Don't-care holds one explicit and one implicit type, so isDCType is true for either kind.
	 */
	private static final Set<MarkType> DC_MARK_TYPES = new HashSet<MarkType>();

	static {
		addDCType("solidtriangle");
		addDCType("triangle");
	}
	
	private static void addDCType(String dcType) {
		MarkTypeManager mtm = MarkTypeManager.getInstance();

		DC_MARK_TYPES.add(mtm.getMarkType(dcType));
	}

	private static final MarkType DEFAULT_EXPLICIT_MARKTYPE
		= MarkTypeManager.getInstance().getMarkType("solidcircle");
	private static final MarkType DEFAULT_IMPLICIT_MARKTYPE
		= MarkTypeManager.getInstance().getMarkType("circle");
	private static final MarkType DEFAULT_EXPLICIT_DCTYPE
		= MarkTypeManager.getInstance().getMarkType("solidtriangle");
	private static final MarkType DEFAULT_IMPLICIT_DCTYPE
	= MarkTypeManager.getInstance().getMarkType("triangle");

	/**
	 * Returns {@code true} if the given type is an explicit type.
	 *
	 * @param type an arbitrary type (or {@code null})
	 * @return {@code true} if the given type is an explicit type.
	 */
	public static boolean isAnyExplicitType(MarkType type) {
		// A null type counts as explicit but never as implicit, so a mark without a type behaves
		// like an explicit one everywhere.
		return (type == null) || (EXPL_MARK_TYPES.containsKey(type));
	}

	/**
	 * This method and getImplicitDCType ignore the argument and always return the fixed don't-care
	 * type.
	 */
	public static MarkType getExplicitDCType(MarkType type) {
		return DEFAULT_EXPLICIT_DCTYPE;
	}

	public static MarkType getImplicitDCType(MarkType type) {
		return DEFAULT_IMPLICIT_DCTYPE;
	}

	/**
	 * Returns {@code true} if the given type is an implicit type.
	 *
	 * @param type an arbitrary type (or {@code null})
	 * @return {@code true} if the given type is an implicit type.
	 */
	public static boolean isAnyImplicitType(MarkType type) {
		return (type != null) && (IMPL_MARK_TYPES.containsKey(type));
	}

	/**
	 * Returns {@code true} if the given type is a don't-care type.
	 *
	 * @param type an arbitrary type (or {@code null})
	 * @return {@code true} if the given type is a don't-care type.
	 */
	public static boolean isDCType(MarkType type) {
		return DC_MARK_TYPES.contains(type);
	}

	/**
	 * Returns the fitting explicit type of the given type.
	 * Returns the original type if it is already explicit.
	 *
	 * @param type an arbitrary type (or {@code null})
	 * @return the fitting explicit type of the given type.
	 */
	public static MarkType getExplicitType(MarkType type) {
		return getType(type, DEFAULT_EXPLICIT_MARKTYPE, EXPL_MARK_TYPES, IMPL_MARK_TYPES);
	}

	/**
	 * Returns the fitting implicit type of the given type.
	 * Returns the original type if it is already implicit.
	 *
	 * @param type an arbitrary type (or {@code null})
	 * @return the fitting implicit type of the given type.
	 */
	public static MarkType getImplicitType(MarkType type) {
		return getType(type, DEFAULT_IMPLICIT_MARKTYPE, IMPL_MARK_TYPES, EXPL_MARK_TYPES);
	}

	/**
	 * Helper for #getExplicitType and #getImplicitType.
	 *
	 * @param type
	 * @param defaultType
	 * @param sameTypes
	 * @param otherTypes
	 * @return
	 */
	public static MarkType getType(MarkType type, MarkType defaultType, Map<MarkType, MarkType> sameTypes, Map<MarkType, MarkType> otherTypes) {

		// Don't-care types are checked first and always yield defaultType, even when they are
		// already of the wanted kind: getExplicitType(solidtriangle) gives solidcircle.
		if (isDCType(type)) {
			return defaultType;
		}

		if (sameTypes.containsKey(type)) {
			return type;
		}

		// Null or unknown types fall through to defaultType, e.g. getImplicitType(null) gives
		// circle.
		MarkType sameType = otherTypes.get(type);
		if (sameType != null) {
			return sameType;
		}

		return defaultType;
	}

	/**
	 * A mark without a class reference always gets the don't-care type, whatever its current type
	 * is.
	 */
	public static MarkType getImplicit(Mark mark) {
		if (mark.getClassRef() == null) {
			return IMMAUtils.getImplicitDCType(mark.getMarkType());
		} else {
			return IMMAUtils.getImplicitType(mark.getMarkType());
		}
	}

	public static MarkType getExplicit(Mark mark) {
		if (mark.getClassRef() == null) {
			return IMMAUtils.getExplicitDCType(mark.getMarkType());
		} else {
			return IMMAUtils.getExplicitType(mark.getMarkType());
		}
	}


	/**
	 * Returns null for anything but a TestGroup or TestSequence, so callers must check the result.
	 */
	public static EList<?> getChildItems(EObject rootItem) {
		if (rootItem instanceof TestGroup) {
			return ((TestGroup)rootItem).getTestItems();
		} else if (rootItem instanceof TestSequence) {
			return ((TestSequence)rootItem).getTestSequenceElements();
		}
		return null;
	}

	/**
	 * The copy gets id 0 instead of the source's id and is always made implicit. It takes the
	 * don't-care type when it has no class reference.
	 */
	public static Mark copyMarkImpli(Mark mark) {

		Mark newMark = MarkUtils.copyFlat(mark);
		newMark.setId(0);
		newMark.setMarkType(getImplicit(newMark));

		return newMark;
	}

	public static boolean containsExplicitMark(
			TestItemAtomic testItem) {
		for (Mark m : testItem.getMarks()) {
			if (IMMAUtils.isAnyExplicitType(m.getMarkType())) {
				return true;
			}
		}

		return false;
	}

	public static boolean containsImplicitChild(TestItem rootItem,
			TreeItem treeItem, VisualMarkRepresentation vmRep) {
		TestItemsAtomicIterator iterator = new TestItemsAtomicIterator(rootItem);
		while (iterator.hasNext()) {
			TestItem ti = (TestItem) iterator.next();
			MarkType type = vmRep.getMarkType(ti, treeItem);
			// A null type counts as explicit, so only a non-null type that is not explicit makes
			// this return true.
			if (!IMMAUtils.isAnyExplicitType(type)) {
				return true;
			}
		}
		return false;
	}

	private IMMAUtils() {  }
}
