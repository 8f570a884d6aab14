package com.zalnono.testona.styles;

import com.zalnono.testona.styles.impl.StylesPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->The <b>Package</b> for the model. It contains accessors
 * for the meta objects to represent <ul> <li>each class,</li> <li>each feature
 * of each class,</li> <li>each operation of each class,</li> <li>each
 * enum,</li> <li>and each data type</li> </ul> <!-- end-user-doc --> <p> This
 * interface defines those 'artifacts' of the factory that are usually in a
 * separated Literals-interface in generated code. If you change the model, you
 * may have to implement those literal autonomously (like in the example here).
 * </p>
 * @see com.zalnono.testona.styles.StylesFactory
 * @model kind="package" @noimplement This interface is not intended to be
 * implemented by clients.
 * 
 * 
 */
public interface StylesPackage extends EPackage
{
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc --> 	 *
	 */
	String eNAME = "styles";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc --> 	 *
	 */
	String eNS_URI = "http://www.berner-mattner.com/testona/style";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc --> 	 *
	 */
	String eNS_PREFIX = "s";

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	StylesPackage eINSTANCE = StylesPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.zalnono.testona.styles.impl.RotationStyleImpl <em>Rotation Style</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.zalnono.testona.styles.impl.StylesPackageImpl#getRotationStyle()
	 */
	int ROTATION_STYLE = 0;

	/**
	 * The feature id for the '<em><b>Rotation</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @ordered
	 */
	int ROTATION_STYLE__ROTATION = 0;

	/**
	 * The number of structural features of the '<em>Rotation Style</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @ordered
	 */
	int ROTATION_STYLE_FEATURE_COUNT = 1;

	/**
	 * The meta object id for the '{@link com.zalnono.testona.styles.impl.TextAlignmentStyleImpl <em>Text Alignment Style</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.zalnono.testona.styles.impl.StylesPackageImpl#getTextAlignmentStyle()
	 */
	int TEXT_ALIGNMENT_STYLE = 1;

	/**
	 * The feature id for the '<em><b>Text Alignment</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @ordered
	 */
	int TEXT_ALIGNMENT_STYLE__TEXT_ALIGNMENT = 0;

	/**
	 * The number of structural features of the '<em>Text Alignment Style</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @ordered
	 */
	int TEXT_ALIGNMENT_STYLE_FEATURE_COUNT = 1;
	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.styles.RotationStyle <em>Rotation Style</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *  
	 * @return the meta object for class '<em>Rotation Style</em>'.
	 * @see com.zalnono.testona.styles.RotationStyle
	 */
	EClass getRotationStyle();

	/**
	 * Returns the meta object for the attribute '{@link com.zalnono.testona.styles.RotationStyle#getRotation <em>Rotation</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *  
	 * @return the meta object for the attribute '<em>Rotation</em>'.
	 * @see com.zalnono.testona.styles.RotationStyle#getRotation()
	 */
	EAttribute getRotationStyle_Rotation();

	/**
	 * Returns the meta object for class '{@link com.zalnono.testona.styles.TextAlignmentStyle <em>Text Alignment Style</em>}'.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *  
	 * @return the meta object for class '<em>Text Alignment Style</em>'.
	 * @see com.zalnono.testona.styles.TextAlignmentStyle
	 */
	EClass getTextAlignmentStyle();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *  
	 * @return the factory that creates the instances of the model.
	 */
	StylesFactory getStylesFactory();

	/**
	 * <!-- begin-user-doc --> Defines literals for the meta objects that
	 * represent <ul> <li>each class,</li> <li>each feature of each class,</li>
	 * <li>each operation of each class,</li> <li>each enum,</li> <li>and each
	 * data type</li> </ul> <!-- end-user-doc -->
	 */
	interface Literals
	{
		/**
		 * The meta object literal for the '{@link com.zalnono.testona.styles.impl.RotationStyleImpl <em>Rotation Style</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.zalnono.testona.styles.impl.StylesPackageImpl#getRotationStyle()
		 */
		EClass ROTATION_STYLE = eINSTANCE.getRotationStyle();

		/**
		 * The feature literal for the '<em><b>Rotation</b></em>' attribute feature.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 */
		EAttribute ROTATION_STYLE__ROTATION = eINSTANCE.getRotationStyle_Rotation();

		/**
		 * The meta object literal for the '{@link com.zalnono.testona.styles.impl.TextAlignmentStyleImpl <em>Text Alignment Style</em>}' class.
		 * <!-- begin-user-doc --> <!-- end-user-doc -->
		 * @see com.zalnono.testona.styles.impl.StylesPackageImpl#getTextAlignmentStyle()
		 */
		EClass TEXT_ALIGNMENT_STYLE = eINSTANCE.getTextAlignmentStyle();
	}

}
