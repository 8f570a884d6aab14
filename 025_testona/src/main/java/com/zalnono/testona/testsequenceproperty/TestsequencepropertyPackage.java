package com.zalnono.testona.testsequenceproperty;

import com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyFactory
 * @model kind="package"
 * @generated
 */
public interface TestsequencepropertyPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNAME = "testsequenceproperty";

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/testsequenceproperty";

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	String eNS_PREFIX = "testsequenceproperty";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @generated
	 */
	TestsequencepropertyPackage eINSTANCE = TestsequencepropertyPackageImpl
			.init();

	/**
	 * The meta object id for the
	 * '{@link com.zalnono.testona.testsequenceproperty.impl.TestSequencePropertyImpl
	 * <em>Test Sequence Property</em>}' class. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @see com.zalnono.testona.testsequenceproperty.impl.TestSequencePropertyImpl
	 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getTestSequenceProperty()
	 * @generated
	 */
	int TEST_SEQUENCE_PROPERTY = 0;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' reference list. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' reference. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' map. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Measure</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__MEASURE = 6;

	/**
	 * The feature id for the '<em><b>Representation</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__REPRESENTATION = 7;

	/**
	 * The feature id for the '<em><b>Unit</b></em>' attribute. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY__UNIT = 8;

	/**
	 * The number of structural features of the '<em>Test Sequence Property</em>'
	 * class. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 */
	int TEST_SEQUENCE_PROPERTY_FEATURE_COUNT = 9;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testsequenceproperty.Measure <em>Measure</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.zalnono.testona.testsequenceproperty.Measure
	 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getMeasure()
	 * @generated
	 */
	int MEASURE = 1;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testsequenceproperty.Unit <em>Unit</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.zalnono.testona.testsequenceproperty.Unit
	 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getUnit()
	 * @generated
	 */
	int UNIT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.testsequenceproperty.Representation <em>Representation</em>}' enum.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.zalnono.testona.testsequenceproperty.Representation
	 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getRepresentation()
	 * @generated
	 */
	int REPRESENTATION = 3;


	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty
	 * <em>Test Sequence Property</em>}'. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the meta object for class '<em>Test Sequence Property</em>'.
	 * @see com.zalnono.testona.testsequenceproperty.TestSequenceProperty
	 * @generated
	 */
	EClass getTestSequenceProperty();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getMeasure
	 * <em>Measure</em>}'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the meta object for the attribute '<em>Measure</em>'.
	 * @see com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getMeasure()
	 * @see #getTestSequenceProperty()
	 * @generated
	 */
	EAttribute getTestSequenceProperty_Measure();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getRepresentation <em>Representation</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Representation</em>'.
	 * @see com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getRepresentation()
	 * @see #getTestSequenceProperty()
	 * @generated
	 */
	EAttribute getTestSequenceProperty_Representation();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getUnit <em>Unit</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Unit</em>'.
	 * @see com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getUnit()
	 * @see #getTestSequenceProperty()
	 * @generated
	 */
	EAttribute getTestSequenceProperty_Unit();

	/**
	 * Returns the meta object for enum '{@link com.zalnono.testona.testsequenceproperty.Measure <em>Measure</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Measure</em>'.
	 * @see com.zalnono.testona.testsequenceproperty.Measure
	 * @generated
	 */
	EEnum getMeasure();

	/**
	 * Returns the meta object for enum '{@link com.zalnono.testona.testsequenceproperty.Unit <em>Unit</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Unit</em>'.
	 * @see com.zalnono.testona.testsequenceproperty.Unit
	 * @generated
	 */
	EEnum getUnit();

	/**
	 * Returns the meta object for enum '{@link com.zalnono.testona.testsequenceproperty.Representation <em>Representation</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return the meta object for enum '<em>Representation</em>'.
	 * @see com.zalnono.testona.testsequenceproperty.Representation
	 * @generated
	 */
	EEnum getRepresentation();

	/**
	 * Returns the factory that creates the instances of the model. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	TestsequencepropertyFactory getTestsequencepropertyFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testsequenceproperty.impl.TestSequencePropertyImpl
		 * <em>Test Sequence Property</em>}' class. <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * 
		 * @see com.zalnono.testona.testsequenceproperty.impl.TestSequencePropertyImpl
		 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getTestSequenceProperty()
		 * @generated
		 */
		EClass TEST_SEQUENCE_PROPERTY = eINSTANCE.getTestSequenceProperty();

		/**
		 * The meta object literal for the '<em><b>Measure</b></em>' attribute feature.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute TEST_SEQUENCE_PROPERTY__MEASURE = eINSTANCE.getTestSequenceProperty_Measure();

		/**
		 * The meta object literal for the '<em><b>Representation</b></em>' attribute feature.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute TEST_SEQUENCE_PROPERTY__REPRESENTATION = eINSTANCE.getTestSequenceProperty_Representation();

		/**
		 * The meta object literal for the '<em><b>Unit</b></em>' attribute feature.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * 
		 * @generated
		 */
		EAttribute TEST_SEQUENCE_PROPERTY__UNIT = eINSTANCE.getTestSequenceProperty_Unit();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testsequenceproperty.Measure <em>Measure</em>}' enum.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.zalnono.testona.testsequenceproperty.Measure
		 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getMeasure()
		 * @generated
		 */
		EEnum MEASURE = eINSTANCE.getMeasure();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testsequenceproperty.Unit <em>Unit</em>}' enum.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.zalnono.testona.testsequenceproperty.Unit
		 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getUnit()
		 * @generated
		 */
		EEnum UNIT = eINSTANCE.getUnit();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.testsequenceproperty.Representation <em>Representation</em>}' enum.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.zalnono.testona.testsequenceproperty.Representation
		 * @see com.zalnono.testona.testsequenceproperty.impl.TestsequencepropertyPackageImpl#getRepresentation()
		 * @generated
		 */
		EEnum REPRESENTATION = eINSTANCE.getRepresentation();

	}

} // TestsequencepropertyPackage
