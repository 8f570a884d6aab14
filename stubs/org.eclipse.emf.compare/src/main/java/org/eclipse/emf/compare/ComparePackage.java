/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The Package for the comparison model: each class, each feature of each class, each enum, and
 * each data type.
 * <!-- end-user-doc -->
 * @see org.eclipse.emf.compare.CompareFactory
 * @model kind="package"
 * @generated
 */
public interface ComparePackage extends EPackage {
	/**
	 * @generated
	 */
	String eNAME = "compare";

	/**
	 * @generated
	 */
	String eNS_URI = "http://www.eclipse.org/emf/compare";

	/**
	 * @generated
	 */
	String eNS_PREFIX = "compare";

	/**
	 * @generated
	 */
	ComparePackage eINSTANCE = org.eclipse.emf.compare.impl.ComparePackageImpl.init();

	/**
	 * @see org.eclipse.emf.compare.impl.ComparisonImpl
	 * @generated
	 * @ordered
	 */
	int COMPARISON = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int COMPARISON__MATCHES = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int COMPARISON_FEATURE_COUNT = 1;

	/**
	 * @see org.eclipse.emf.compare.impl.MatchImpl
	 * @generated
	 * @ordered
	 */
	int MATCH = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int MATCH__SUBMATCHES = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int MATCH__LEFT = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int MATCH__RIGHT = 2;

	/**
	 * @generated
	 * @ordered
	 */
	int MATCH__ORIGIN = 3;

	/**
	 * @generated
	 * @ordered
	 */
	int MATCH__DIFFERENCES = 4;

	/**
	 * @generated
	 * @ordered
	 */
	int MATCH_FEATURE_COUNT = 5;

	/**
	 * @see org.eclipse.emf.compare.impl.DiffImpl
	 * @generated
	 * @ordered
	 */
	int DIFF = 2;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF__MATCH = 0;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF__REQUIRES = 1;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF__REQUIRED_BY = 2;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF__REFINES = 3;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF__KIND = 4;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF__SOURCE = 5;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF__STATE = 6;

	/**
	 * @generated
	 * @ordered
	 */
	int DIFF_FEATURE_COUNT = 7;

	/**
	 * @see org.eclipse.emf.compare.impl.AttributeChangeImpl
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_CHANGE = 3;

	/**
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_CHANGE__ATTRIBUTE = DIFF_FEATURE_COUNT + 0;

	/**
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_CHANGE__VALUE = DIFF_FEATURE_COUNT + 1;

	/**
	 * @generated
	 * @ordered
	 */
	int ATTRIBUTE_CHANGE_FEATURE_COUNT = DIFF_FEATURE_COUNT + 2;

	/**
	 * @see org.eclipse.emf.compare.impl.ReferenceChangeImpl
	 * @generated
	 * @ordered
	 */
	int REFERENCE_CHANGE = 4;

	/**
	 * @generated
	 * @ordered
	 */
	int REFERENCE_CHANGE__REFERENCE = DIFF_FEATURE_COUNT + 0;

	/**
	 * @generated
	 * @ordered
	 */
	int REFERENCE_CHANGE__VALUE = DIFF_FEATURE_COUNT + 1;

	/**
	 * @generated
	 * @ordered
	 */
	int REFERENCE_CHANGE_FEATURE_COUNT = DIFF_FEATURE_COUNT + 2;

	/**
	 * @see org.eclipse.emf.compare.DifferenceKind
	 * @generated
	 */
	int DIFFERENCE_KIND = 5;

	/**
	 * @see org.eclipse.emf.compare.DifferenceSource
	 * @generated
	 */
	int DIFFERENCE_SOURCE = 6;

	/**
	 * @see org.eclipse.emf.compare.DifferenceState
	 * @generated
	 */
	int DIFFERENCE_STATE = 7;

	/**
	 * @generated
	 */
	EClass getComparison();

	/**
	 * @generated
	 */
	EReference getComparison_Matches();

	/**
	 * @generated
	 */
	EClass getMatch();

	/**
	 * @generated
	 */
	EReference getMatch_Submatches();

	/**
	 * @generated
	 */
	EReference getMatch_Left();

	/**
	 * @generated
	 */
	EReference getMatch_Right();

	/**
	 * @generated
	 */
	EReference getMatch_Origin();

	/**
	 * @generated
	 */
	EReference getMatch_Differences();

	/**
	 * @generated
	 */
	EClass getDiff();

	/**
	 * @generated
	 */
	EReference getDiff_Match();

	/**
	 * @generated
	 */
	EReference getDiff_Requires();

	/**
	 * @generated
	 */
	EReference getDiff_RequiredBy();

	/**
	 * @generated
	 */
	EReference getDiff_Refines();

	/**
	 * @generated
	 */
	EAttribute getDiff_Kind();

	/**
	 * @generated
	 */
	EAttribute getDiff_Source();

	/**
	 * @generated
	 */
	EAttribute getDiff_State();

	/**
	 * @generated
	 */
	EClass getAttributeChange();

	/**
	 * @generated
	 */
	EReference getAttributeChange_Attribute();

	/**
	 * @generated
	 */
	EAttribute getAttributeChange_Value();

	/**
	 * @generated
	 */
	EClass getReferenceChange();

	/**
	 * @generated
	 */
	EReference getReferenceChange_Reference();

	/**
	 * @generated
	 */
	EReference getReferenceChange_Value();

	/**
	 * @generated
	 */
	EEnum getDifferenceKind();

	/**
	 * @generated
	 */
	EEnum getDifferenceSource();

	/**
	 * @generated
	 */
	EEnum getDifferenceState();

	/**
	 * @generated
	 */
	CompareFactory getCompareFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent each class, each feature of each
	 * class, each enum, and each data type.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * @generated
		 */
		EClass COMPARISON = eINSTANCE.getComparison();

		/**
		 * @generated
		 */
		EReference COMPARISON__MATCHES = eINSTANCE.getComparison_Matches();

		/**
		 * @generated
		 */
		EClass MATCH = eINSTANCE.getMatch();

		/**
		 * @generated
		 */
		EReference MATCH__SUBMATCHES = eINSTANCE.getMatch_Submatches();

		/**
		 * @generated
		 */
		EReference MATCH__LEFT = eINSTANCE.getMatch_Left();

		/**
		 * @generated
		 */
		EReference MATCH__RIGHT = eINSTANCE.getMatch_Right();

		/**
		 * @generated
		 */
		EReference MATCH__ORIGIN = eINSTANCE.getMatch_Origin();

		/**
		 * @generated
		 */
		EReference MATCH__DIFFERENCES = eINSTANCE.getMatch_Differences();

		/**
		 * @generated
		 */
		EClass DIFF = eINSTANCE.getDiff();

		/**
		 * @generated
		 */
		EReference DIFF__MATCH = eINSTANCE.getDiff_Match();

		/**
		 * @generated
		 */
		EReference DIFF__REQUIRES = eINSTANCE.getDiff_Requires();

		/**
		 * @generated
		 */
		EReference DIFF__REQUIRED_BY = eINSTANCE.getDiff_RequiredBy();

		/**
		 * @generated
		 */
		EReference DIFF__REFINES = eINSTANCE.getDiff_Refines();

		/**
		 * @generated
		 */
		EAttribute DIFF__KIND = eINSTANCE.getDiff_Kind();

		/**
		 * @generated
		 */
		EAttribute DIFF__SOURCE = eINSTANCE.getDiff_Source();

		/**
		 * @generated
		 */
		EAttribute DIFF__STATE = eINSTANCE.getDiff_State();

		/**
		 * @generated
		 */
		EClass ATTRIBUTE_CHANGE = eINSTANCE.getAttributeChange();

		/**
		 * @generated
		 */
		EReference ATTRIBUTE_CHANGE__ATTRIBUTE = eINSTANCE.getAttributeChange_Attribute();

		/**
		 * @generated
		 */
		EAttribute ATTRIBUTE_CHANGE__VALUE = eINSTANCE.getAttributeChange_Value();

		/**
		 * @generated
		 */
		EClass REFERENCE_CHANGE = eINSTANCE.getReferenceChange();

		/**
		 * @generated
		 */
		EReference REFERENCE_CHANGE__REFERENCE = eINSTANCE.getReferenceChange_Reference();

		/**
		 * @generated
		 */
		EReference REFERENCE_CHANGE__VALUE = eINSTANCE.getReferenceChange_Value();

		/**
		 * @generated
		 */
		EEnum DIFFERENCE_KIND = eINSTANCE.getDifferenceKind();

		/**
		 * @generated
		 */
		EEnum DIFFERENCE_SOURCE = eINSTANCE.getDifferenceSource();

		/**
		 * @generated
		 */
		EEnum DIFFERENCE_STATE = eINSTANCE.getDifferenceState();

	}

} //ComparePackage
