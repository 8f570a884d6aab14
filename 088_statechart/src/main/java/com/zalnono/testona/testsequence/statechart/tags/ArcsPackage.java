package com.zalnono.testona.testsequence.statechart.tags;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.testsequence.statechart.tags.impl.ArcsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model of the Arcs tag.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.testsequence.statechart.tags.ArcsFactory
 * @model kind="package"
 * @generated
 */
public interface ArcsPackage extends EPackage {
	/**
	 * The package name.
	 * @generated
	 */
	String eNAME = "arcs";

	/**
	 * The package namespace URI.
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/testsequence/statechart/arcs";

	/**
	 * The package namespace name.
	 * @generated
	 */
	String eNS_PREFIX = "arcs";

	/**
	 * The singleton instance of the package.
	 * @generated
	 */
	ArcsPackage eINSTANCE = ArcsPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testsequence.statechart.tags.impl.ArcsImpl <em>Arcs</em>}' class.
	 * @see com.zalnono.testona.testsequence.statechart.tags.impl.ArcsImpl
	 * @see com.zalnono.testona.testsequence.statechart.tags.impl.ArcsPackageImpl#getArcs()
	 * @generated
	 */
	int ARCS = 0;

	/**
	 * The feature id for the '<em><b>Arcs</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int ARCS__ARCS = TestonaPackage.TAG_FEATURE_COUNT + 0;

	/**
	 * The feature id for the '<em><b>Starts</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int ARCS__STARTS = TestonaPackage.TAG_FEATURE_COUNT + 1;

	/**
	 * The feature id for the '<em><b>Stops</b></em>' attribute.
	 * @generated
	 * @ordered
	 */
	int ARCS__STOPS = TestonaPackage.TAG_FEATURE_COUNT + 2;

	/**
	 * The number of structural features of the '<em>Arcs</em>' class.
	 * @generated
	 * @ordered
	 */
	int ARCS_FEATURE_COUNT = TestonaPackage.TAG_FEATURE_COUNT + 3;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.testsequence.statechart.tags.Arcs <em>Arcs</em>}'.
	 * @generated
	 */
	EClass getArcs();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testsequence.statechart.tags.Arcs#getArcs <em>Arcs</em>}'.
	 * @generated
	 */
	EAttribute getArcs_Arcs();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testsequence.statechart.tags.Arcs#getStarts <em>Starts</em>}'.
	 * @generated
	 */
	EAttribute getArcs_Starts();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testsequence.statechart.tags.Arcs#getStops <em>Stops</em>}'.
	 * @generated
	 */
	EAttribute getArcs_Stops();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @generated
	 */
	ArcsFactory getArcsFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects of the model.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testsequence.statechart.tags.impl.ArcsImpl <em>Arcs</em>}' class.
		 * @generated
		 */
		EClass ARCS = eINSTANCE.getArcs();

		/**
		 * The meta object literal for the '<em><b>Arcs</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute ARCS__ARCS = eINSTANCE.getArcs_Arcs();

		/**
		 * The meta object literal for the '<em><b>Starts</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute ARCS__STARTS = eINSTANCE.getArcs_Starts();

		/**
		 * The meta object literal for the '<em><b>Stops</b></em>' attribute feature.
		 * @generated
		 */
		EAttribute ARCS__STOPS = eINSTANCE.getArcs_Stops();

	}

} //ArcsPackage
