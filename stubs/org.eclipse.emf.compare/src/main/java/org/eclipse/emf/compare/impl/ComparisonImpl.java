/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.impl;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Comparison</b></em>'. The match of an object is
 * looked up in an index that is kept while matches are only added, and rebuilt after any other
 * change of the match tree.
 * <!-- end-user-doc -->
 * @generated
 */
public class ComparisonImpl extends MinimalEObjectImpl.Container implements Comparison {
	/**
	 * @see #getMatches()
	 * @generated
	 * @ordered
	 */
	protected EList<Match> matches;

	/**
	 * The match of each object on any side of any match; null when it must be rebuilt.
	 * @generated NOT
	 */
	private Map<EObject, Match> matchIndex;

	/**
	 * @generated NOT
	 */
	protected ComparisonImpl() {
		super();
		eAdapters().add(new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				matchTreeChanged(notification);
			}
		});
	}

	/**
	 * Keeps the index in step with a change of the match tree.
	 * @generated NOT
	 */
	private void matchTreeChanged(Notification notification) {
		if (matchIndex == null || notification.isTouch()) {
			return;
		}
		Object feature = notification.getFeature();
		if (feature == ComparePackage.Literals.COMPARISON__MATCHES || feature == ComparePackage.Literals.MATCH__SUBMATCHES) {
			if (notification.getEventType() == Notification.ADD) {
				index((Match)notification.getNewValue());
				return;
			}
			if (notification.getEventType() == Notification.ADD_MANY) {
				for (Object match : (Collection<?>)notification.getNewValue()) {
					index((Match)match);
				}
				return;
			}
			matchIndex = null;
		} else if (feature == ComparePackage.Literals.MATCH__LEFT || feature == ComparePackage.Literals.MATCH__RIGHT
				|| feature == ComparePackage.Literals.MATCH__ORIGIN) {
			matchIndex = null;
		}
	}

	/**
	 * Adds a match and its submatches to the index; an object keeps the match it was first
	 * found in.
	 * @generated NOT
	 */
	private void index(Match match) {
		for (EObject side : new EObject[] { match.getLeft(), match.getRight(), match.getOrigin() }) {
			if (side != null && !matchIndex.containsKey(side)) {
				matchIndex.put(side, match);
			}
		}
		for (Match submatch : match.getSubmatches()) {
			index(submatch);
		}
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ComparePackage.Literals.COMPARISON;
	}

	/**
	 * @generated
	 */
	@Override
	public EList<Match> getMatches() {
		if (matches == null) {
			matches = new EObjectContainmentEList<Match>(Match.class, this, ComparePackage.COMPARISON__MATCHES);
		}
		return matches;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public EList<Diff> getDifferences() {
		EList<Diff> differences = new BasicEList<Diff>();
		for (Iterator<EObject> contents = eAllContents(); contents.hasNext();) {
			EObject content = contents.next();
			if (content instanceof Diff) {
				differences.add((Diff)content);
			}
		}
		return differences;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Match getMatch(EObject element) {
		if (element == null) {
			return null;
		}
		if (matchIndex == null) {
			matchIndex = new IdentityHashMap<EObject, Match>();
			for (Match match : getMatches()) {
				index(match);
			}
		}
		return matchIndex.get(element);
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ComparePackage.COMPARISON__MATCHES:
				return ((InternalEList<?>)getMatches()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ComparePackage.COMPARISON__MATCHES:
				return getMatches();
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
			case ComparePackage.COMPARISON__MATCHES:
				getMatches().clear();
				getMatches().addAll((Collection<? extends Match>)newValue);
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
			case ComparePackage.COMPARISON__MATCHES:
				getMatches().clear();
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
			case ComparePackage.COMPARISON__MATCHES:
				return matches != null && !matches.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //ComparisonImpl
