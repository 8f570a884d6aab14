/*
 * Narrows which features produce differences in a comparison, on top of the superclass rules. IDs,
 * diagram names, tag permissions and tag map entry values are ignored. Ordering changes are
 * reported only for tree item children, test group items and test sequence elements.
 */
package com.zalnono.testona.compare.engines;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.tagmanager.TagmanagerPackage;

import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.diff.FeatureFilter;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.notation.NotationPackage;

final class TestonaFeatureFilter extends FeatureFilter {
	/**
	 * ID and Name are ignored, name is a feature of diagram
	 */
	@Override
	protected boolean isIgnoredAttribute(EAttribute attribute) {
		// Ignoring the ID means elements that differ only in ID produce no attribute difference;
		// Merger handles ID clashes when copying.
		if (attribute == TestonaPackage.Literals.GLOBAL_SUPER_TYPE__ID
				|| attribute == NotationPackage.Literals.DIAGRAM__NAME
				|| super.isIgnoredAttribute(attribute)) {
			return true;
		}
		return false;
	}

	/*
	 * Permissions and tag map values are ignored, true = ignore reference
	 */
	@Override
	protected boolean isIgnoredReference(Match match, EReference reference) {
		// Ignoring the tag map entry value means customized tags show up as whole entries, which
		// Merger's special case copies or removes.
		if (reference == TestonaPackage.Literals.TAG__PERMISSIONS
				|| reference == TagmanagerPackage.Literals.STRING_TO_TAG_MAP__VALUE
				|| super.isIgnoredReference(match, reference)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only for three ordered lists, so reorderings in any other multi-valued feature
	 * are not reported.
	 */
	public boolean checkForOrderingChanges(final EStructuralFeature reference) {
		if (reference == TestonaPackage.Literals.TREE_ITEM__CHILDREN
				|| reference == TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS
				|| reference == TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS) {
			return true;
		} else {
			return false;
		}
	}
}
