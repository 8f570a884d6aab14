/*
 * Creates EMF adapters for objects of the dependency model by passing each target through a
 * DependencySwitch, whose case methods each call one create…Adapter hook for a model type. Every
 * hook here returns null, so createAdapter yields null until a subclass overrides the hook for the
 * type it wants to adapt.
 */
package com.zalnono.testona.dependency.classic.common.ecore.dependency.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class DependencyAdapterFactory extends AdapterFactoryImpl {
	/**
	 * Shared by all instances; the first constructor call sets it from
	 * DependencyPackage.eINSTANCE, and isFactoryForType compares against it by identity.
	 */
	protected static DependencyPackage modelPackage;

	public DependencyAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = DependencyPackage.eINSTANCE;
		}
	}

	/**
	 * True for the package object itself and for any EObject whose EClass belongs to that package;
	 * anything else, including null, gives false.
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage){
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Routes a target to the matching create…Adapter hook; defaultCase covers EObjects that none
	 * of the named cases handle.
	 */
	protected DependencySwitch<Adapter> modelSwitch =
		new DependencySwitch<Adapter>() {
			public Adapter caseDependencyTag(DependencyTag object) {
				return createDependencyTagAdapter();
			}
			public Adapter caseStringToBooleanMap(Map.Entry<String, Boolean> object) {
				return createStringToBooleanMapAdapter();
			}
			public Adapter caseRule(DependencyRule object) {
				return createRuleAdapter();
			}
			public Adapter caseGlobalSuperType(GlobalSuperType object) {
				return createGlobalSuperTypeAdapter();
			}
			public Adapter caseIAdaptableType(IAdaptable object) {
				return createIAdaptableTypeAdapter();
			}
			public Adapter caseTag(Tag object) {
				return createTagAdapter();
			}
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};


	/**
	 * Casts the target to EObject, so a Notifier that is not an EObject throws ClassCastException.
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Each create…Adapter hook below returns null, meaning no adapter for that type unless a
	 * subclass overrides it.
	 */
	public Adapter createDependencyTagAdapter() {
		return null;
	}


	public Adapter createStringToBooleanMapAdapter() {
		return null;
	}


	public Adapter createRuleAdapter() {
		return null;
	}


	public Adapter createGlobalSuperTypeAdapter() {
		return null;
	}


	public Adapter createIAdaptableTypeAdapter() {
		return null;
	}


	public Adapter createTagAdapter() {
		return null;
	}


	public Adapter createEObjectAdapter() {
		return null;
	}

}
