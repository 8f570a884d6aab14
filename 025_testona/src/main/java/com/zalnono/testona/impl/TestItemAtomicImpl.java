package com.zalnono.testona.impl;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Item Atomic</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.TestItemAtomicImpl#getMarks <em>Marks</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class TestItemAtomicImpl extends TestItemImpl implements TestItemAtomic {
	/**
	 * The cached value of the '{@link #getMarks() <em>Marks</em>}' containment reference list.
	 * @see #getMarks()
	 * @generated
	 * @ordered
	 */
	protected EList<Mark> marks;

	/**
	 * @generated
	 */
	protected TestItemAtomicImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TEST_ITEM_ATOMIC;
	}

	/**
	 * @generated
	 */
	@Override
	public EList<Mark> getMarks() {
		if (marks == null) {
			marks = new EObjectContainmentEList<Mark>(Mark.class, this, TestonaPackage.TEST_ITEM_ATOMIC__MARKS);
		}
		return marks;
	}

	/**
	 * A mark without an id gets one once this item belongs to a resource.
	 * @generated NOT
	 */
	@Override
	public boolean addMark(Mark mark) {
		boolean result = getMarks().add(mark);
		if (mark.getId() == 0 && eResource() != null) {
			updateChildIdsAndTags();
		}
		return result;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean removeMark(Mark mark) {
		return getMarks().remove(mark);
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestonaPackage.TEST_ITEM_ATOMIC__MARKS:
				return ((InternalEList<?>)getMarks()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.TEST_ITEM_ATOMIC__MARKS:
				return getMarks();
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
			case TestonaPackage.TEST_ITEM_ATOMIC__MARKS:
				getMarks().clear();
				getMarks().addAll((Collection<? extends Mark>)newValue);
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
			case TestonaPackage.TEST_ITEM_ATOMIC__MARKS:
				getMarks().clear();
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
			case TestonaPackage.TEST_ITEM_ATOMIC__MARKS:
				return marks != null && !marks.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //TestItemAtomicImpl
