package com.zalnono.testona.testgenerator.ecp.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.testgenerator.ecp.EcpPackage;
import com.zalnono.testona.testgenerator.ecp.EcpTag;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * A {@link org.eclipse.emf.ecore.util.Switch Switch} for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 */

public class EcpSwitch<T> extends Switch<T> {
	

	/** The current ECP Package object */
	protected static EcpPackage modelPackage;

	/**
	 * modelPackage is static, so it is set once by the first instance and shared by all later
	 * ones.
	 */
	public EcpSwitch() {
		if (modelPackage == null) {
			modelPackage = EcpPackage.eINSTANCE;
		}
	}
	
	/**
	 * Checks whether this is a switch for the given package.
	 * @return whether it is a switch for the given package.
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// Only this exact package instance counts, so objects from other packages are not
		// dispatched by classifier ID here.
		if (ePackage == modelPackage) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		// classifierID is the ID of the object's class within this package. Only ECP_TAG has
		// its own chain, and every other ID goes straight to defaultCase.
		switch (classifierID) {
			case EcpPackage.ECP_TAG: { // EcpTag
				EcpTag ecpTag = (EcpTag)theEObject;
				T result = caseEcpTag(ecpTag);
				// The cases run from most specific to most general: EcpTag, Tag, GlobalSuperType,
				// IAdaptable, then defaultCase. The first non-null result wins, so reordering them
				// changes which override is used.
				if (result == null) result = caseTag(ecpTag);
				if (result == null) result = caseGlobalSuperType(ecpTag);
				if (result == null) result = caseIAdaptableType(ecpTag);
				if (result == null) result = defaultCase(theEObject);
				return result;
			} 
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns a result for the case where the input is an object of class '{@link EcpTag EcpTag}'.
	 * The implementation returns null.
	 * null so that suclasses can easily ignore cases
	 * @return the result of the case where the input is an object of class 'EcpTag'.
	 */
	public T caseEcpTag(EcpTag object) {
		// Returning null means the object is not handled here, and doSwitch passes it on to the
		// next case.
		return null;
	}

	/**
	 * Returns a result for the case where the input is an object of class '{@link GlobalSuperType GlobalSuperType}'.
	 * The implementation returns null.
	 * null so that suclasses can easily ignore cases
	 * @return the result of the case where the input is an object of class 'GlobalSuperType'.
	 */
	public T caseGlobalSuperType(GlobalSuperType object) {
		return null;
	}

	/**
	 * Returns a result for the case where the input is an object of class {@link org.eclipse.core.runtime.IAdaptable IAdaptable}'.
	 * The implementation returns null.
	 * null so that suclasses can easily ignore cases
	 * @return the result of the case where the input is an object of class 'IAdaptableType'.
	 */
	public T caseIAdaptableType(IAdaptable object) {
		return null;
	}

	/**
	 * Returns a result for the case where the input is an object of class 
	 * {@link com.zalnono.testona.Tag Tag}'.
	 * The implementation returns null.
	 * null so that suclasses can easily ignore cases
	 * @return the result of the case where the input is an object of class 'Tag'.
	 */
	public T caseTag(Tag object) {
		return null;
	}

	/**
	 * Returns a result for the default case (when all <code>caseXXX</code> methods return null).
	 * The implementation returns null.
	 * null so that suclasses can easily ignore cases
	 * @return the default result.
	 */
	public T defaultCase(EObject object) {
		// This is the last step of every chain. Its result is what the switch returns when no
		// earlier case answered.
		return null;
	}	
	
}
