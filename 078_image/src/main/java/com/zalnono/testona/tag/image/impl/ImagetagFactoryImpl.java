package com.zalnono.testona.tag.image.impl;

import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.tag.image.imagetag.ImagetagFactory;
import com.zalnono.testona.tag.image.imagetag.ImagetagPackage;
import com.zalnono.testona.tag.image.imagetag.UriPath;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class ImagetagFactoryImpl extends EFactoryImpl
		implements ImagetagFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static ImagetagFactory init() {
		try {
			ImagetagFactory theImgtagFactory = (ImagetagFactory)EPackage.Registry.INSTANCE.getEFactory(ImagetagPackage.eNS_URI);
			if (theImgtagFactory != null) {
				return theImgtagFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ImagetagFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ImagetagFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ImagetagPackage.URI_PATH: return createUriPath();
			case ImagetagPackage.IMG_TAG: return createImgTag();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public UriPath createUriPath() {
		UriPathImpl uriPath = new UriPathImpl();
		return uriPath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ImageTag createImgTag() {
		ImageTagImpl imgTag = new ImageTagImpl();
		return imgTag;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ImagetagPackage getImgtagPackage() {
		return (ImagetagPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static ImagetagPackage getPackage() {
		return ImagetagPackage.eINSTANCE;
	}

} //ImagetagFactoryImpl
