package com.zalnono.testona.transition;

import com.zalnono.testona.transition.impl.TransitionPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each operation of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.transition.TransitionFactory
 * @model kind="package"
 * @generated
 */
public interface TransitionPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "transition";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/transition";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "transition";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TransitionPackage eINSTANCE = TransitionPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.transition.impl.TransitionImpl <em>Transition</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.transition.impl.TransitionImpl
	 * @see com.zalnono.testona.transition.impl.TransitionPackageImpl#getTransition()
	 * @generated
	 */
	int TRANSITION = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Color</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__COLOR = 6;

	/**
	 * The feature id for the '<em><b>Line</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__LINE = 7;

	/**
	 * The feature id for the '<em><b>Transition</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION__TRANSITION = 8;

	/**
	 * The number of structural features of the '<em>Transition</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int TRANSITION_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.transition.impl.RgbColorImpl <em>Rgb Color</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.transition.impl.RgbColorImpl
	 * @see com.zalnono.testona.transition.impl.TransitionPackageImpl#getRgbColor()
	 * @generated
	 */
	int RGB_COLOR = 1;

	/**
	 * The feature id for the '<em><b>Red</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RGB_COLOR__RED = 0;

	/**
	 * The feature id for the '<em><b>Green</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RGB_COLOR__GREEN = 1;

	/**
	 * The feature id for the '<em><b>Blue</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RGB_COLOR__BLUE = 2;

	/**
	 * The number of structural features of the '<em>Rgb Color</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RGB_COLOR_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.transition.LineType <em>Line Type</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.transition.LineType
	 * @see com.zalnono.testona.transition.impl.TransitionPackageImpl#getLineType()
	 * @generated
	 */
	int LINE_TYPE = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.transition.TransitionType <em>Transition Type</em>}' enum.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.transition.TransitionType
	 * @see com.zalnono.testona.transition.impl.TransitionPackageImpl#getTransitionType()
	 * @generated
	 */
	int TRANSITION_TYPE = 3;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.transition.Transition <em>Transition</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EClass getTransition();

	/**
	 * Returns the meta object for the reference '{@link com.zalnono.testona.transition.Transition#getColor <em>Color</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EReference getTransition_Color();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.transition.Transition#getLine <em>Line</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EAttribute getTransition_Line();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.transition.Transition#getTransition <em>Transition</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EAttribute getTransition_Transition();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.transition.RgbColor <em>Rgb Color</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EClass getRgbColor();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.transition.RgbColor#getRed <em>Red</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EAttribute getRgbColor_Red();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.transition.RgbColor#getGreen <em>Green</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EAttribute getRgbColor_Green();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.transition.RgbColor#getBlue <em>Blue</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EAttribute getRgbColor_Blue();

	/**
	 * Returns the meta object for enum '{@link com.zalnono.testona.transition.LineType <em>Line Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EEnum getLineType();

	/**
	 * Returns the meta object for enum '{@link com.zalnono.testona.transition.TransitionType <em>Transition Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object.
	 * @generated
	 */
	EEnum getTransitionType();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TransitionFactory getTransitionFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each operation of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for class '{@link com.zalnono.testona.transition.Transition <em>Transition</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass TRANSITION = eINSTANCE.getTransition();

		/**
		 * The meta object literal for the reference '{@link com.zalnono.testona.transition.Transition#getColor <em>Color</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference TRANSITION__COLOR = eINSTANCE.getTransition_Color();

		/**
		 * The meta object literal for the attribute '{@link com.zalnono.testona.transition.Transition#getLine <em>Line</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TRANSITION__LINE = eINSTANCE.getTransition_Line();

		/**
		 * The meta object literal for the attribute '{@link com.zalnono.testona.transition.Transition#getTransition <em>Transition</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute TRANSITION__TRANSITION = eINSTANCE.getTransition_Transition();

		/**
		 * The meta object literal for class '{@link com.zalnono.testona.transition.RgbColor <em>Rgb Color</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass RGB_COLOR = eINSTANCE.getRgbColor();

		/**
		 * The meta object literal for the attribute '{@link com.zalnono.testona.transition.RgbColor#getRed <em>Red</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute RGB_COLOR__RED = eINSTANCE.getRgbColor_Red();

		/**
		 * The meta object literal for the attribute '{@link com.zalnono.testona.transition.RgbColor#getGreen <em>Green</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute RGB_COLOR__GREEN = eINSTANCE.getRgbColor_Green();

		/**
		 * The meta object literal for the attribute '{@link com.zalnono.testona.transition.RgbColor#getBlue <em>Blue</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute RGB_COLOR__BLUE = eINSTANCE.getRgbColor_Blue();

		/**
		 * The meta object literal for enum '{@link com.zalnono.testona.transition.LineType <em>Line Type</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EEnum LINE_TYPE = eINSTANCE.getLineType();

		/**
		 * The meta object literal for enum '{@link com.zalnono.testona.transition.TransitionType <em>Transition Type</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EEnum TRANSITION_TYPE = eINSTANCE.getTransitionType();

	}

} //TransitionPackage
