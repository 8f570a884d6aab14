package com.zalnono.testona.file.tag.filetag.impl;

import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.FiletagFactory;
import com.zalnono.testona.file.tag.filetag.FiletagPackage;
import com.zalnono.testona.file.tag.filetag.UriPath;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!-- end-user-doc -->
 * @generated
 */
public class FiletagFactoryImpl extends EFactoryImpl implements FiletagFactory {
	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public static FiletagFactory init() {
		try {
			FiletagFactory theFiletagFactory = (FiletagFactory) EPackage.Registry.INSTANCE.getEFactory("http://www.zalnono.com/cte/filetag");
			if (theFiletagFactory != null) {
				return theFiletagFactory;
			}
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new FiletagFactoryImpl();
	}

	/**
	 * @generated not
	 */
	public FiletagFactoryImpl() {
		super();
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case FiletagPackage.URI_PATH:
			return createUriPath();
		case FiletagPackage.FILE_TAG:
			return createFileTag();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public UriPath createUriPath() {
		UriPathImpl uriPath = new UriPathImpl();
		return uriPath;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public FileTag createFileTag() {
		FileTagImpl fileTag = new FileTagImpl();
		return fileTag;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public FiletagPackage getFiletagPackage() {
		return (FiletagPackage) getEPackage();
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @deprecated
	 */
	@Deprecated
	public static FiletagPackage getPackage() {
		return FiletagPackage.eINSTANCE;
	}

} //FiletagFactoryImpl
