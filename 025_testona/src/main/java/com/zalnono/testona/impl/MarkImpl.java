package com.zalnono.testona.impl;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mark</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.MarkImpl#getClassRef <em>Class Ref</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.MarkImpl#getClassificationRef <em>Classification Ref</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.MarkImpl#getMarkType <em>Mark Type</em>}</li>
 * </ul>
 *
 * @generated
 */
public class MarkImpl extends GlobalSuperTypeImpl implements Mark {
	/**
	 * The cached value of the '{@link #getClassRef() <em>Class Ref</em>}' reference.
	 * @see #getClassRef()
	 * @generated
	 * @ordered
	 */
	protected TestonaClass classRef;

	/**
	 * The cached value of the '{@link #getClassificationRef() <em>Classification Ref</em>}' reference.
	 * @see #getClassificationRef()
	 * @generated
	 * @ordered
	 */
	protected TestonaClassification classificationRef;

	/**
	 * The cached value of the '{@link #getMarkType() <em>Mark Type</em>}' reference.
	 * @see #getMarkType()
	 * @generated
	 * @ordered
	 */
	protected MarkType markType;

	/**
	 * @generated
	 */
	protected MarkImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.MARK;
	}

	/**
	 * @generated
	 */
	@Override
	public TestonaClass getClassRef() {
		if (classRef != null && classRef.eIsProxy()) {
			InternalEObject oldClassRef = (InternalEObject)classRef;
			classRef = (TestonaClass)eResolveProxy(oldClassRef);
			if (classRef != oldClassRef) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestonaPackage.MARK__CLASS_REF, oldClassRef, classRef));
			}
		}
		return classRef;
	}

	/**
	 * @generated
	 */
	public TestonaClass basicGetClassRef() {
		return classRef;
	}

	/**
	 * @generated
	 */
	@Override
	public void setClassRef(TestonaClass newClassRef) {
		TestonaClass oldClassRef = classRef;
		classRef = newClassRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.MARK__CLASS_REF, oldClassRef, classRef));
	}

	/**
	 * @generated
	 */
	@Override
	public TestonaClassification getClassificationRef() {
		if (classificationRef != null && classificationRef.eIsProxy()) {
			InternalEObject oldClassificationRef = (InternalEObject)classificationRef;
			classificationRef = (TestonaClassification)eResolveProxy(oldClassificationRef);
			if (classificationRef != oldClassificationRef) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestonaPackage.MARK__CLASSIFICATION_REF, oldClassificationRef, classificationRef));
			}
		}
		return classificationRef;
	}

	/**
	 * @generated
	 */
	public TestonaClassification basicGetClassificationRef() {
		return classificationRef;
	}

	/**
	 * @generated
	 */
	@Override
	public void setClassificationRef(TestonaClassification newClassificationRef) {
		TestonaClassification oldClassificationRef = classificationRef;
		classificationRef = newClassificationRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.MARK__CLASSIFICATION_REF, oldClassificationRef, classificationRef));
	}

	/**
	 * @generated
	 */
	@Override
	public MarkType getMarkType() {
		if (markType != null && markType.eIsProxy()) {
			InternalEObject oldMarkType = (InternalEObject)markType;
			markType = (MarkType)eResolveProxy(oldMarkType);
			if (markType != oldMarkType) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestonaPackage.MARK__MARK_TYPE, oldMarkType, markType));
			}
		}
		return markType;
	}

	/**
	 * @generated
	 */
	public MarkType basicGetMarkType() {
		return markType;
	}

	/**
	 * @generated
	 */
	@Override
	public void setMarkType(MarkType newMarkType) {
		MarkType oldMarkType = markType;
		markType = newMarkType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPackage.MARK__MARK_TYPE, oldMarkType, markType));
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.MARK__CLASS_REF:
				if (resolve) return getClassRef();
				return basicGetClassRef();
			case TestonaPackage.MARK__CLASSIFICATION_REF:
				if (resolve) return getClassificationRef();
				return basicGetClassificationRef();
			case TestonaPackage.MARK__MARK_TYPE:
				if (resolve) return getMarkType();
				return basicGetMarkType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestonaPackage.MARK__CLASS_REF:
				setClassRef((TestonaClass)newValue);
				return;
			case TestonaPackage.MARK__CLASSIFICATION_REF:
				setClassificationRef((TestonaClassification)newValue);
				return;
			case TestonaPackage.MARK__MARK_TYPE:
				setMarkType((MarkType)newValue);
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
			case TestonaPackage.MARK__CLASS_REF:
				setClassRef((TestonaClass)null);
				return;
			case TestonaPackage.MARK__CLASSIFICATION_REF:
				setClassificationRef((TestonaClassification)null);
				return;
			case TestonaPackage.MARK__MARK_TYPE:
				setMarkType((MarkType)null);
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
			case TestonaPackage.MARK__CLASS_REF:
				return classRef != null;
			case TestonaPackage.MARK__CLASSIFICATION_REF:
				return classificationRef != null;
			case TestonaPackage.MARK__MARK_TYPE:
				return markType != null;
		}
		return super.eIsSet(featureID);
	}

} //MarkImpl
