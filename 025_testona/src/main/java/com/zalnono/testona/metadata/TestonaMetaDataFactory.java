package com.zalnono.testona.metadata;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create
 * method for each non-abstract class of the model. <!-- end-user-doc -->
 */
public class TestonaMetaDataFactory extends EFactoryImpl
{
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	public static TestonaMetaDataFactory eINSTANCE = init();

	/**
	 * Creates the default factory implementation. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 */
	public static TestonaMetaDataFactory init()
	{
		// Prefer the factory registered for the metadata URI; on failure the exception is logged
		// and an unregistered instance is returned.
		try
		{
			TestonaMetaDataFactory theTestonaFactory = (TestonaMetaDataFactory)EPackage.Registry.INSTANCE
				.getEFactory("http://www.berner-mattner.com/cte/metadata");
			if (theTestonaFactory != null)
			{
				return theTestonaFactory;
			}
		}
		catch (Exception exception)
		{
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TestonaMetaDataFactory();
	}

	/**
	 * Creates the root meta information container
	 * 
	 */
	public FileInfo createFileInfo()
	{
		// FileInfo has a protected constructor, so outside its package this factory is the way to
		// create one.
		FileInfo fileInfo = new FileInfo();
		return fileInfo;
	}
	
	/**
	 * Creates an key/value entry of the meta information
	 */
	public FileInfoValue createFileInfoValue()
	{
		FileInfoValue fileInfoValue = new FileInfoValue();
		return fileInfoValue;
	}

}
