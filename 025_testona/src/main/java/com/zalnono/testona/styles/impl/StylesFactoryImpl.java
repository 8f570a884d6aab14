/*
 * EMF factory for the styles model. init prefers a factory already registered under the styles
 * namespace URI and otherwise builds a new one. create maps a classifier id to the matching create
 * method.
 */
package com.zalnono.testona.styles.impl;

import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.styles.StylesFactory;
import com.zalnono.testona.styles.StylesPackage;
import com.zalnono.testona.styles.TextAlignmentStyle;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!-- end-user-doc -->
 * @see com.zalnono.testona.styles.StylesPackage
 * 
 * 
 */
public class StylesFactoryImpl extends EFactoryImpl implements StylesFactory
{
	
	/**
	 * Creates the default factory implementation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	public static StylesFactory init()
	{
		// A failure in the registry lookup or the cast is logged, and control falls through to a
		// fresh factory.
		try
		{
			StylesFactory theStylesFactory = (StylesFactory)EPackage.Registry.INSTANCE
				.getEFactory("http://www.berner-mattner.com/testona/style");
			if (theStylesFactory != null)
			{
				return theStylesFactory;
			}
		}
		catch (Exception exception)
		{
			EcorePlugin.INSTANCE.log(exception);
		}
		return new StylesFactoryImpl();
	}

	public StylesFactoryImpl()
	{
		super();
	}

	 
	@Override
	public EObject create(EClass eClass)
	{
		// Classifier ids come from StylesPackage: 0 is RotationStyle and 1 is TextAlignmentStyle.
		// Any other id throws, for example a class from another package.
		switch (eClass.getClassifierID())
		{
			case StylesPackage.ROTATION_STYLE:
				return createRotationStyle();
			case StylesPackage.TEXT_ALIGNMENT_STYLE:
				return createTextAlignmentStyle();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	 
	public RotationStyle createRotationStyle()
	{
		RotationStyleImpl rotationStyle = new RotationStyleImpl();
		return rotationStyle;
	}

	 
	public TextAlignmentStyle createTextAlignmentStyle()
	{
		TextAlignmentStyleImpl textAlignmentStyle = new TextAlignmentStyleImpl();
		return textAlignmentStyle;
	}

	 
	public StylesPackage getStylesPackage()
	{
		// The cast holds only while this factory is attached to a StylesPackage.
		return (StylesPackage)getEPackage();
	}

	/** 
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @deprecated
	 * 
	 */
	@Deprecated
	public static StylesPackage getPackage()
	{
		// Reading eINSTANCE runs StylesPackageImpl.init() the first time the interface is
		// initialized.
		return StylesPackage.eINSTANCE;
	}

} // StylesFactoryImpl
