/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.impl;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Match</b></em>'.
 * <!-- end-user-doc -->
 * @generated
 */
public class MatchImpl extends MinimalEObjectImpl.Container implements Match {
	/**
	 * @see #getSubmatches()
	 * @generated
	 * @ordered
	 */
	protected EList<Match> submatches;

	/**
	 * @see #getLeft()
	 * @generated
	 * @ordered
	 */
	protected EObject left;

	/**
	 * @see #getRight()
	 * @generated
	 * @ordered
	 */
	protected EObject right;

	/**
	 * @see #getOrigin()
	 * @generated
	 * @ordered
	 */
	protected EObject origin;

	/**
	 * @see #getDifferences()
	 * @generated
	 * @ordered
	 */
	protected EList<Diff> differences;

	/**
	 * @generated
	 */
	protected MatchImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ComparePackage.Literals.MATCH;
	}

	/**
	 * @generated
	 */
	@Override
	public EList<Match> getSubmatches() {
		if (submatches == null) {
			submatches = new EObjectContainmentEList<Match>(Match.class, this, ComparePackage.MATCH__SUBMATCHES);
		}
		return submatches;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Comparison getComparison() {
		EObject container = eContainer();
		while (container != null && !(container instanceof Comparison)) {
			container = container.eContainer();
		}
		return (Comparison)container;
	}

	/**
	 * @generated
	 */
	@Override
	public EObject getLeft() {
		return left;
	}

	/**
	 * @generated
	 */
	@Override
	public void setLeft(EObject newLeft) {
		EObject oldLeft = left;
		left = newLeft;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ComparePackage.MATCH__LEFT, oldLeft, left));
	}

	/**
	 * @generated
	 */
	@Override
	public EObject getRight() {
		return right;
	}

	/**
	 * @generated
	 */
	@Override
	public void setRight(EObject newRight) {
		EObject oldRight = right;
		right = newRight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ComparePackage.MATCH__RIGHT, oldRight, right));
	}

	/**
	 * @generated
	 */
	@Override
	public EObject getOrigin() {
		return origin;
	}

	/**
	 * @generated
	 */
	@Override
	public void setOrigin(EObject newOrigin) {
		EObject oldOrigin = origin;
		origin = newOrigin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ComparePackage.MATCH__ORIGIN, oldOrigin, origin));
	}

	/**
	 * @generated
	 */
	@Override
	public EList<Diff> getDifferences() {
		if (differences == null) {
			differences = new EObjectContainmentWithInverseEList<Diff>(Diff.class, this, ComparePackage.MATCH__DIFFERENCES, ComparePackage.DIFF__MATCH);
		}
		return differences;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ComparePackage.MATCH__DIFFERENCES:
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getDifferences()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ComparePackage.MATCH__SUBMATCHES:
				return ((InternalEList<?>)getSubmatches()).basicRemove(otherEnd, msgs);
			case ComparePackage.MATCH__DIFFERENCES:
				return ((InternalEList<?>)getDifferences()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ComparePackage.MATCH__SUBMATCHES:
				return getSubmatches();
			case ComparePackage.MATCH__LEFT:
				return getLeft();
			case ComparePackage.MATCH__RIGHT:
				return getRight();
			case ComparePackage.MATCH__ORIGIN:
				return getOrigin();
			case ComparePackage.MATCH__DIFFERENCES:
				return getDifferences();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ComparePackage.MATCH__SUBMATCHES:
				getSubmatches().clear();
				getSubmatches().addAll((Collection<? extends Match>)newValue);
				return;
			case ComparePackage.MATCH__LEFT:
				setLeft((EObject)newValue);
				return;
			case ComparePackage.MATCH__RIGHT:
				setRight((EObject)newValue);
				return;
			case ComparePackage.MATCH__ORIGIN:
				setOrigin((EObject)newValue);
				return;
			case ComparePackage.MATCH__DIFFERENCES:
				getDifferences().clear();
				getDifferences().addAll((Collection<? extends Diff>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ComparePackage.MATCH__SUBMATCHES:
				getSubmatches().clear();
				return;
			case ComparePackage.MATCH__LEFT:
				setLeft((EObject)null);
				return;
			case ComparePackage.MATCH__RIGHT:
				setRight((EObject)null);
				return;
			case ComparePackage.MATCH__ORIGIN:
				setOrigin((EObject)null);
				return;
			case ComparePackage.MATCH__DIFFERENCES:
				getDifferences().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ComparePackage.MATCH__SUBMATCHES:
				return submatches != null && !submatches.isEmpty();
			case ComparePackage.MATCH__LEFT:
				return left != null;
			case ComparePackage.MATCH__RIGHT:
				return right != null;
			case ComparePackage.MATCH__ORIGIN:
				return origin != null;
			case ComparePackage.MATCH__DIFFERENCES:
				return differences != null && !differences.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //MatchImpl
