package com.zalnono.testona.testgenerator.ecp.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.testgenerator.ecp.EcpPackage;
import com.zalnono.testona.testgenerator.ecp.EcpTag;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The Adapter Factory for the {@link EcpPackage EcpPackage}.  It provides an
 * {@link #createAdapter(org.eclipse.emf.common.notify.Notifier) createAdapter}
 * method that dispatches to one <code>createXXXAdapter</code> method per class in the model.
 * @see EcpSwitch EcpSwitch
 */
public class EcpAdapterFactory extends AdapterFactoryImpl {
	
	/** The current ECP Package object */
	protected static EcpPackage modelPackage;

	/**
	 * modelPackage is static, so the first instance sets it for every instance, and later
	 * constructors leave it as is.
	 */
	public EcpAdapterFactory() {
		if(modelPackage == null) {
			modelPackage = EcpPackage.eINSTANCE;
		}
	}
	
	@Override
	public boolean isFactoryForType(Object object) {
		// This accepts the package object itself and any EObject whose class comes from exactly
		// this package, compared by identity. Everything else is rejected, including objects that
		// are not EObjects.
		if (object == modelPackage) { return true; }
		if (object instanceof EObject) {
			if(((EObject) object).eClass().getEPackage() == modelPackage) {
				return true; 
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * The switch for the ecp classes 
	 */
	protected EcpSwitch<Adapter> modelSwitch =
		new EcpSwitch<Adapter>() {
			/**
			 * EcpTag casting 
			 * @see EcpTag EcpTag
			 */
			@Override
			public Adapter caseEcpTag(EcpTag object)	{
				// Each case only delegates to a createXXX method, so subclasses override those
				// methods rather than the switch.
				return createEcpTagAdapter();
			}

			/**
			 * global supertype casting
			 * @see GlobalSuperType GlobalSuperType
			 */
			@Override
			public Adapter caseGlobalSuperType(GlobalSuperType object) {
				return createGlobalSuperTypeAdapter();
			}

			/**
			 * IAdaptable casting
			 * @see IAdaptable IAdaptable
			 */
			@Override
			public Adapter caseIAdaptableType(IAdaptable object) {
				return createIAdaptableTypeAdapter();
			}

			/**
			 * tag casting
			 * @see Tag Tag
			 */
			@Override
			public Adapter caseTag(Tag object) {
				return createTagAdapter();
			}

			/**
			 * EObject casting
			 * @see EObject EObject
			 */
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

		/**
		 * Creates an adapter for the <code>target</code>.
		 * @return the adapter
		 */
		@Override
		public Adapter createAdapter(Notifier target) {
			// The target is cast to EObject, so a Notifier that is not one fails with a
			// ClassCastException. The result is the first non-null adapter along the switch's
			// chain, or null.
			return modelSwitch.doSwitch((EObject)target);
		}


	/**
	 * Creates a new adapter for an object of class '{@link EcpTag EcpTag}'.
	 * null so that we can easily ignore cases
	 * @return the adapter
	 */
	public Adapter createEcpTagAdapter() {
		// Returning null makes the switch move on to the next, more general case. While nothing is
		// overridden, every chain ends in null and no adapter is produced.
		return null;
	}
		

	/**
	 * Creates a new adapter for an object of class '{@link GlobalSuperType GlobalSuperType}'.
	 * null so that we can easily ignore cases
	 * @return the adapter
	 */
	public Adapter createGlobalSuperTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.core.runtime.IAdaptable IAdaptable}'.
	 * null so that we can easily ignore cases
	 * @return the adapter
	 */
	public Adapter createIAdaptableTypeAdapter() {
		return null;
	}

	
	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.Tag Tag}'.
	 * null so that we can easily ignore cases
	 * @return the adapter
	 */
	public Adapter createTagAdapter() {
		return null;
	}
	
	/**
	 * Creates a new adapter for the default case.
	 * null so that we can easily ignore cases
	 * @return the adapter
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}
}
