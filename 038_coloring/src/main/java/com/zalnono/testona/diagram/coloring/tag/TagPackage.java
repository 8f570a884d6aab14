package com.zalnono.testona.diagram.coloring.tag;

import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.diagram.coloring.tag.TagFactory
 * @model kind="package"
 * @generated
 */
public interface TagPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "tag";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/diagram/coloring/tag";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "tag";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TagPackage eINSTANCE = com.zalnono.testona.diagram.coloring.tag.impl.TagPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.diagram.coloring.tag.impl.ColoringApproachTagImpl <em>Coloring Approach Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.diagram.coloring.tag.impl.ColoringApproachTagImpl
	 * @see com.zalnono.testona.diagram.coloring.tag.impl.TagPackageImpl#getColoringApproachTag()
	 * @generated
	 */
	int COLORING_APPROACH_TAG = 0;

	/**
	 * The feature id for the '<em><b>Color</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COLORING_APPROACH_TAG__COLOR = TestonaPackage.TAG_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Alpha</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COLORING_APPROACH_TAG__ALPHA = TestonaPackage.TAG_FEATURE_COUNT + 1;

	/**
	 * The number of structural features of the '<em>Coloring Approach Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int COLORING_APPROACH_TAG_FEATURE_COUNT = TestonaPackage.TAG_FEATURE_COUNT + 2;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag <em>Coloring Approach Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Coloring Approach Tag</em>'.
	 * @see com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag
	 * @generated
	 */
	EClass getColoringApproachTag();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getColor <em>Color</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Color</em>'.
	 * @see com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getColor()
	 * @see #getColoringApproachTag()
	 * @generated
	 */
	EAttribute getColoringApproachTag_Color();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getAlpha <em>Alpha</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Alpha</em>'.
	 * @see com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag#getAlpha()
	 * @see #getColoringApproachTag()
	 * @generated
	 */
	EAttribute getColoringApproachTag_Alpha();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TagFactory getTagFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.diagram.coloring.tag.impl.ColoringApproachTagImpl <em>Coloring Approach Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.diagram.coloring.tag.impl.ColoringApproachTagImpl
		 * @see com.zalnono.testona.diagram.coloring.tag.impl.TagPackageImpl#getColoringApproachTag()
		 * @generated
		 */
		EClass COLORING_APPROACH_TAG = eINSTANCE.getColoringApproachTag();

		/**
		 * The meta object literal for the '<em><b>Color</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute COLORING_APPROACH_TAG__COLOR = eINSTANCE.getColoringApproachTag_Color();

		/**
		 * The meta object literal for the '<em><b>Alpha</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute COLORING_APPROACH_TAG__ALPHA = eINSTANCE.getColoringApproachTag_Alpha();

	}

} // TagPackage
