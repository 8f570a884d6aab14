package com.zalnono.testona.tag.image.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.tag.image.imagetag.ImagetagPackage;
import com.zalnono.testona.tag.image.imagetag.UriPath;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Creates adapters by dispatching through ImagetagSwitch. Every create method returns null here,
 * so subclasses override only the types they need. The package is cached in a static field on
 * first construction.
 */
public class ImagetagAdapterFactory extends AdapterFactoryImpl {
	/** The cached model package */
	protected static ImagetagPackage modelPackage;

	// Constructor
	public ImagetagAdapterFactory() { if (modelPackage == null) modelPackage = ImagetagPackage.eINSTANCE; }
	
	@Override
	public boolean isFactoryForType(Object object) {
		// Accepts the package itself or any EObject whose class belongs to it. Anything else,
		// including null, is rejected.
		if (object == modelPackage) return true;
		else if (object instanceof EObject) return ((EObject)object).eClass().getEPackage() == modelPackage;
		else return false;
	}

	/** The switch that delegates to the createXXX methods. */
	protected ImagetagSwitch<Adapter> modelSwitch = new ImagetagSwitch<Adapter>() {
			// A null result from one case lets the switch try the next, more general case, ending
			// at defaultCase.
			@Override
			public Adapter caseUriPath(UriPath object) { return createUriPathAdapter(); }			
			@Override
			public Adapter caseImgTag(ImageTag object) { return createImgTagAdapter(); }			
			@Override
			public Adapter caseGlobalSuperType(GlobalSuperType object) { return createGlobalSuperTypeAdapter(); }			
			@Override
			public Adapter caseIAdaptableType(IAdaptable object) { return createIAdaptableTypeAdapter(); }			
			@Override
			public Adapter caseTag(Tag object) { return createTagAdapter(); }			
			@Override
			public Adapter defaultCase(EObject object) { return createEObjectAdapter(); }
		};

	@Override
	public Adapter createAdapter(Notifier target) { 
		// The cast requires an EObject target; any other notifier throws ClassCastException. A
		// null result means no adapter is created.
		return modelSwitch.doSwitch((EObject)target);
	}

	/** Creates a new adapter for an object of class '{@link UriPath <em>Uri Path</em>}'.
	 * This default implementation returns null so that we can easily ignore 
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 */
	public Adapter createUriPathAdapter() { return null; }

	/** Creates a new adapter for an object of class '{@link ImageTag <em>Image Tag</em>}'.
	 * This default implementation returns null so that we can easily ignore 
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 */
	public Adapter createImgTagAdapter() { return null; }

	/** Creates a new adapter for an object of class '{@link GlobalSuperType <em>Global Super Type</em>}'.
	 * This default implementation returns null so that we can easily ignore 
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 */
	public Adapter createGlobalSuperTypeAdapter() { return null; }

	/** Creates a new adapter for an object of class '{@link IAdaptable <em>IAdaptable</em>}'.
	 * This default implementation returns null so that we can easily ignore 
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 */
	public Adapter createIAdaptableTypeAdapter() { return null; }

	/** Creates a new adapter for an object of class '{@link Tag <em>Tag</em>}'.
	 * This default implementation returns null so that we can easily ignore 
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
	 */
	public Adapter createTagAdapter() { return null; }

	/** Creates a new adapter for the default case.
	 * This default implementation returns null. */
	public Adapter createEObjectAdapter() { return null; }

}
