package com.zalnono.testona.tagmanager.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.tagmanager.TagmanagerPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class TagmanagerFactoryImpl extends EFactoryImpl implements TagmanagerFactory
{
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static TagmanagerFactory init()
	{
		try
		{
			TagmanagerFactory theTagmanagerFactory = (TagmanagerFactory)EPackage.Registry.INSTANCE.getEFactory("http://tagmanager/1.0"); 
			if (theTagmanagerFactory != null)
			{
				return theTagmanagerFactory;
			}
		}
		catch (Exception exception)
		{
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TagmanagerFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TagmanagerFactoryImpl()
	{
		super();
	}

	@Override
	public EObject create(EClass eClass)
	{
		switch (eClass.getClassifierID())
		{
			case TagmanagerPackage.TAG_MANAGER_TAG: return createTagManagerTag();
			case TagmanagerPackage.ICON: return createIcon();
			case TagmanagerPackage.STRING_TO_STRING_MAP: return (EObject)createStringToStringMap();
			case TagmanagerPackage.STRING_TO_TAG_MAP: return (EObject)createStringToTagMap();
			case TagmanagerPackage.STRING_TO_ICON_MAP: return (EObject)createStringToIconMap();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public TagManagerTag createTagManagerTag()
	{
		TagManagerTagImpl tagManagerTag = new TagManagerTagImpl();
		return tagManagerTag;
	}

	@Override
	public Icon createIcon()
	{
		IconImpl icon = new IconImpl();
		return icon;
	}

  public Map.Entry<String, String> createStringToStringMap() {
    StringToStringMapImpl stringToStringMap = new StringToStringMapImpl();
    return stringToStringMap;
  }

  public Map.Entry<String, Tag> createStringToTagMap() {
    StringToTagMapImpl stringToTagMap = new StringToTagMapImpl();
    return stringToTagMap;
  }

  public Map.Entry<String, Icon> createStringToIconMap() {
    StringToIconMapImpl stringToIconMap = new StringToIconMapImpl();
    return stringToIconMap;
  }

	@Override
	public TagmanagerPackage getTagmanagerPackage()
	{
		return (TagmanagerPackage)getEPackage();
	}

	@Deprecated
	public static TagmanagerPackage getPackage()
	{
		return TagmanagerPackage.eINSTANCE;
	}

} //TagmanagerFactoryImpl
