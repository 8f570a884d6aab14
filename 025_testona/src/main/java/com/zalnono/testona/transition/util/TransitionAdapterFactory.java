package com.zalnono.testona.transition.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionPackage;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the
 * model.
 * <!-- end-user-doc -->
 * 
 */
public class TransitionAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	protected static TransitionPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * 
	 */
	public TransitionAdapterFactory() {
		// The package is held in a static field, so every factory instance shares the first one
		// found, and isFactoryForType compares against it by identity.
		if (modelPackage == null) {
			modelPackage = TransitionPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc --> This implementation returns <code>true</code> if
	 * the object is either the model's package or is an instance object of the
	 * model. <!-- end-user-doc -->
	 * 
	 * @return whether this factory is applicable for the type of the object.
	 * 
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			// Only objects whose own EClass belongs to exactly this package qualify. Instances of
			// classes from other packages return false, even if they extend a class from this one.
			if (((EObject) object).eClass().getEPackage() == modelPackage) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * 
	 */
	protected TransitionSwitch<Adapter> modelSwitch = new TransitionSwitch<Adapter>() {
		// The switch tries cases from the object's own class outward to its supertypes and moves
		// on whenever a case returns null. With every create method returning null, all objects
		// end in defaultCase.
		@Override
		public Adapter caseTransition(Transition object) {
			return createTransitionAdapter();
		}

		@Override
		public Adapter caseRgbColor(RgbColor object) {
			return createRgbColorAdapter();
		}

		@Override
		public Adapter caseGlobalSuperType(GlobalSuperType object) {
			return createGlobalSuperTypeAdapter();
		}

		@Override
		public Adapter caseIAdaptableType(IAdaptable object) {
			return createIAdaptableTypeAdapter();
		}

		@Override
		public Adapter caseTag(Tag object) {
			return createTagAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param target
	 *            the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * 
	 */
	public Adapter createAdapter(Notifier target) {
		// The cast throws ClassCastException for a Notifier that is not an EObject, such as a
		// Resource.
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class ' {@link Transition <em>Transition</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see Transition
	 * 
	 */
	public Adapter createTransitionAdapter() {
		// Null here lets the switch fall through to a supertype case. A subclass overrides this to
		// supply a real adapter.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class ' {@link RgbColor <em>Rgb Color</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see RgbColor
	 * 
	 */
	public Adapter createRgbColorAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class ' {@link GlobalSuperType <em>Global Super Type</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see GlobalSuperType
	 * 
	 */
	public Adapter createGlobalSuperTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class ' {@link IAdaptable <em>IAdaptable Type</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see IAdaptable
	 * 
	 */
	public Adapter createIAdaptableTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class ' {@link Tag <em>Tag</em>}'.
	 * <!-- begin-user-doc --> This default implementation returns null so that
	 * we can easily ignore cases; it's useful to ignore a case when inheritance
	 * will catch all the cases anyway. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * @see Tag
	 * 
	 */
	public Adapter createTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This
	 * default implementation returns null. <!-- end-user-doc -->
	 * 
	 * @return the new adapter.
	 * 
	 * 
	 */
	public Adapter createEObjectAdapter() {
		// This is the last resort. Null here means no adapter is produced for the target at all.
		return null;
	}

} // TransitionAdapterFactory
