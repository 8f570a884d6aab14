package com.zalnono.testona.dependency.classic.common.ecore.dependency;

import com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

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
 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyFactory
 * @model kind="package"
 * @generated
 */
public interface DependencyPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "dependency";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.zalnono.com/cte/dependency";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "dependency";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DependencyPackage eINSTANCE = DependencyPackageImpl
			.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyTagImpl <em>Dependency Tag</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyTagImpl
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyPackageImpl#getDependencyTag()
	 * @generated
	 */
	int DEPENDENCY_TAG = 0;

	/**
	 * The feature id for the '<em><b>ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__NAME = 1;

	/**
	 * The feature id for the '<em><b>Tags</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__TAGS = 2;

	/**
	 * The feature id for the '<em><b>Tag Type</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__TAG_TYPE = 3;

	/**
	 * The feature id for the '<em><b>Content</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__CONTENT = 4;

	/**
	 * The feature id for the '<em><b>Permissions</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__PERMISSIONS = 5;

	/**
	 * The feature id for the '<em><b>Rules</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__RULES = 6;

	/**
	 * The feature id for the '<em><b>Active State</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int DEPENDENCY_TAG__ACTIVE_STATE = 7;

	/**
	 * The number of structural features of the '<em>Dependency Tag</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DEPENDENCY_TAG_FEATURE_COUNT = 8;

	/**
	 * The meta object id for the '{@link java.util.Map.Entry <em>String To Boolean Map</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see java.util.Map.Entry
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyPackageImpl#getStringToBooleanMap()
	 * @generated
	 */
	int STRING_TO_BOOLEAN_MAP = 1;

	/**
	 * The feature id for the '<em><b>Key</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int STRING_TO_BOOLEAN_MAP__KEY = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int STRING_TO_BOOLEAN_MAP__VALUE = 1;

	/**
	 * The number of structural features of the '<em>String To Boolean Map</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int STRING_TO_BOOLEAN_MAP_FEATURE_COUNT = 2;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.dependency.classic.common.api.DependencyRule <em>Rule</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.zalnono.testona.dependency.classic.common.api.DependencyRule
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyPackageImpl#getRule()
	 * @generated
	 */
	int RULE = 2;

	/**
	 * The number of structural features of the '<em>Rule</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int RULE_FEATURE_COUNT = 0;

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag <em>Dependency Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Dependency Tag</em>'.
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag
	 * @generated
	 */
	EClass getDependencyTag();

	/**
	 * Returns the meta object for the containment reference list '{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag#getRules <em>Rules</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference list '<em>Rules</em>'.
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag#getRules()
	 * @see #getDependencyTag()
	 * @generated
	 */
	EReference getDependencyTag_Rules();

	/**
	 * Returns the meta object for the map '{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag#getActiveState <em>Active State</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Active State</em>'.
	 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag#getActiveState()
	 * @see #getDependencyTag()
	 * @generated
	 */
	EReference getDependencyTag_ActiveState();

	/**
	 * Returns the meta object for class '{@link java.util.Map.Entry <em>String To Boolean Map</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>String To Boolean Map</em>'.
	 * @see java.util.Map.Entry
	 * @model keyDataType="org.eclipse.emf.ecore.EString"
	 *        valueDataType="org.eclipse.emf.ecore.EBooleanObject"
	 * @generated
	 */
	EClass getStringToBooleanMap();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Key</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToBooleanMap()
	 * @generated
	 */
	EAttribute getStringToBooleanMap_Key();

	/**
	 * Returns the meta object for the attribute '{@link java.util.Map.Entry <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see java.util.Map.Entry
	 * @see #getStringToBooleanMap()
	 * @generated
	 */
	EAttribute getStringToBooleanMap_Value();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.dependency.classic.common.api.DependencyRule <em>Rule</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Rule</em>'.
	 * @see com.zalnono.testona.dependency.classic.common.api.DependencyRule
	 * @generated
	 */
	EClass getRule();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	DependencyFactory getDependencyFactory();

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
		 * The meta object literal for the '{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyTagImpl <em>Dependency Tag</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyTagImpl
		 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyPackageImpl#getDependencyTag()
		 * @generated
		 */
		EClass DEPENDENCY_TAG = eINSTANCE.getDependencyTag();

		/**
		 * The meta object literal for the '<em><b>Rules</b></em>' containment reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DEPENDENCY_TAG__RULES = eINSTANCE.getDependencyTag_Rules();

		/**
		 * The meta object literal for the '<em><b>Active State</b></em>' map feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DEPENDENCY_TAG__ACTIVE_STATE = eINSTANCE.getDependencyTag_ActiveState();

		/**
		 * The meta object literal for the '{@link java.util.Map.Entry <em>String To Boolean Map</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see java.util.Map.Entry
		 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyPackageImpl#getStringToBooleanMap()
		 * @generated
		 */
		EClass STRING_TO_BOOLEAN_MAP = eINSTANCE.getStringToBooleanMap();

		/**
		 * The meta object literal for the '<em><b>Key</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_BOOLEAN_MAP__KEY = eINSTANCE.getStringToBooleanMap_Key();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute STRING_TO_BOOLEAN_MAP__VALUE = eINSTANCE.getStringToBooleanMap_Value();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.dependency.classic.common.api.DependencyRule <em>Rule</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.zalnono.testona.dependency.classic.common.api.DependencyRule
		 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyPackageImpl#getRule()
		 * @generated
		 */
		EClass RULE = eINSTANCE.getRule();

	}

} //DependencyPackage
