package com.zalnono.testona.dependency.classic.common.ecore.dependency.impl;

import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag;
import com.zalnono.testona.impl.TagImpl;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Dependency Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyTagImpl#getRules <em>Rules</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.impl.DependencyTagImpl#getActiveState <em>Active State</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DependencyTagImpl extends TagImpl implements DependencyTag {
	/**
	 * The cached value of the '{@link #getRules() <em>Rules</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRules()
	 * @generated
	 * @ordered
	 */
	protected EList<DependencyRule> rules;

	/**
	 * The cached value of the '{@link #getActiveState() <em>Active State</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getActiveState()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, Boolean> activeState;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected DependencyTagImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return DependencyPackage.Literals.DEPENDENCY_TAG;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<DependencyRule> getRules() {
		if (rules == null) {
			rules = new EObjectContainmentEList<DependencyRule>(DependencyRule.class, this, DependencyPackage.DEPENDENCY_TAG__RULES);
		}
		return rules;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EMap<String, Boolean> getActiveState() {
		if (activeState == null) {
			activeState = new EcoreEMap<String,Boolean>(DependencyPackage.Literals.STRING_TO_BOOLEAN_MAP, StringToBooleanMapImpl.class, this, DependencyPackage.DEPENDENCY_TAG__ACTIVE_STATE);
		}
		return activeState;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DependencyPackage.DEPENDENCY_TAG__RULES:
				return ((InternalEList<?>)getRules()).basicRemove(otherEnd, msgs);
			case DependencyPackage.DEPENDENCY_TAG__ACTIVE_STATE:
				return ((InternalEList<?>)getActiveState()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DependencyPackage.DEPENDENCY_TAG__RULES:
				return getRules();
			case DependencyPackage.DEPENDENCY_TAG__ACTIVE_STATE:
				if (coreType) return getActiveState();
				else return getActiveState().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DependencyPackage.DEPENDENCY_TAG__RULES:
				getRules().clear();
				getRules().addAll((Collection<? extends DependencyRule>)newValue);
				return;
			case DependencyPackage.DEPENDENCY_TAG__ACTIVE_STATE:
				((EStructuralFeature.Setting)getActiveState()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DependencyPackage.DEPENDENCY_TAG__RULES:
				getRules().clear();
				return;
			case DependencyPackage.DEPENDENCY_TAG__ACTIVE_STATE:
				getActiveState().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DependencyPackage.DEPENDENCY_TAG__RULES:
				return rules != null && !rules.isEmpty();
			case DependencyPackage.DEPENDENCY_TAG__ACTIVE_STATE:
				return activeState != null && !activeState.isEmpty();
		}
		return super.eIsSet(featureID);
	}


} //DependencyTagImpl
