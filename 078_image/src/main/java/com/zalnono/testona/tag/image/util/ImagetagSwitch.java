package com.zalnono.testona.tag.image.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.tag.image.imagetag.ImagetagPackage;
import com.zalnono.testona.tag.image.imagetag.UriPath;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * Dispatches on classifier id. A case method returning null passes the object on to the next, more
 * general case, and the first non-null result wins.
 */
public class ImagetagSwitch<T> extends Switch<T> {
	/** The cached model package */
	protected static ImagetagPackage modelPackage;

	// Constructor
	public ImagetagSwitch() { if (modelPackage == null) modelPackage = ImagetagPackage.eINSTANCE; }

	@Override
	protected boolean isSwitchFor(EPackage ePackage) { 
		// Identity comparison with the cached package. Only classes of this package are dispatched
		// through the ids below.
		return (ePackage == modelPackage);
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case ImagetagPackage.URI_PATH: { // UriPath
				UriPath uriPath = (UriPath)theEObject;
				T result = caseUriPath(uriPath);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ImagetagPackage.IMG_TAG: { // ImageTag
				ImageTag imgTag = (ImageTag)theEObject;
				T result = caseImgTag(imgTag);
				// The fallback order runs from most to least specific: ImageTag, Tag,
				// GlobalSuperType, IAdaptable, then defaultCase.
				if (result == null) result = caseTag(imgTag);
				if (result == null) result = caseGlobalSuperType(imgTag);
				if (result == null) result = caseIAdaptableType(imgTag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Unknown ids go straight to defaultCase, which yields null unless overridden.
			default: return defaultCase(theEObject);
		}
	}

	/** Returns the result of interpreting the object as an instance of '{@link UriPath <em>Uri Path</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseUriPath(UriPath object) { return null; }

	/** Returns the result of interpreting the object as an instance of '{@link ImageTag <em>Image Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseImgTag(ImageTag object) { return null; }

	/** Returns the result of interpreting the object as an instance of '{@link GlobalSuperType <em>Global Super Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseGlobalSuperType(GlobalSuperType object) { return null; }

	/** Returns the result of interpreting the object as an instance of '{@link IAdaptable <em>IAdaptable</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseIAdaptableType(IAdaptable object) { return null; }

	/** Returns the result of interpreting the object as an instance of '{@link Tag <em>Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 * <!-- end-user-doc -->
	 */
	public T caseTag(Tag object) { return null; }

	/** Returns the result of interpreting the object as an instance of '{@link EObject <em>EObject</em>}'.
	 * <!-- begin-user-doc -->
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 * <!-- end-user-doc -->
	 */
	public T defaultCase(EObject object) { return null; }

}
