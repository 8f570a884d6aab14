package com.zalnono.testona.impl;

import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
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
 * An implementation of the model object '<em><b>Test Group</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.TestGroupImpl#getTestItems <em>Test Items</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TestGroupImpl extends TestElementImpl implements TestGroup {
	/**
	 * The cached value of the '{@link #getTestItems() <em>Test Items</em>}' containment reference list.
	 * @see #getTestItems()
	 * @generated
	 * @ordered
	 */
	protected EList<TestElement> testItems;

	/**
	 * @generated
	 */
	protected TestGroupImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TEST_GROUP;
	}

	/**
	 * @generated
	 */
	@Override
	public EList<TestElement> getTestItems() {
		if (testItems == null) {
			testItems = new EObjectContainmentEList<TestElement>(TestElement.class, this, TestonaPackage.TEST_GROUP__TEST_ITEMS);
		}
		return testItems;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean addTestItem(TestElement newChild) {
		return addTestItemAt(newChild, getTestItems().size());
	}

	/**
	 * Returns false when the position is out of range. A child without an id gets one (and its
	 * required tags) once this group belongs to a resource.
	 * @generated NOT
	 */
	@Override
	public boolean addTestItemAt(TestElement newChild, int position) {
		if (position < 0 || position > getTestItems().size()) {
			return false;
		}
		getTestItems().add(position, newChild);
		if (newChild.getId() == 0 && eResource() != null) {
			updateChildIdsAndTags();
		}
		return true;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean addTestItems(Collection<? extends TestElement> newChildren) {
		boolean result = getTestItems().addAll(newChildren);
		if (eResource() != null) {
			for (TestElement newChild : newChildren) {
				if (newChild.getId() == 0) {
					updateChildIdsAndTags();
					break;
				}
			}
		}
		return result;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean removeTestItem(TestElement childToRemove) {
		return getTestItems().remove(childToRemove);
	}

	/**
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestonaPackage.TEST_GROUP__TEST_ITEMS:
				return ((InternalEList<?>)getTestItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.TEST_GROUP__TEST_ITEMS:
				return getTestItems();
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
			case TestonaPackage.TEST_GROUP__TEST_ITEMS:
				getTestItems().clear();
				getTestItems().addAll((Collection<? extends TestElement>)newValue);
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
			case TestonaPackage.TEST_GROUP__TEST_ITEMS:
				getTestItems().clear();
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
			case TestonaPackage.TEST_GROUP__TEST_ITEMS:
				return testItems != null && !testItems.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //TestGroupImpl
