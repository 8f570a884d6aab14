package com.zalnono.testona.dependency.numeric.tags.impl;

import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>String To Rule Map Entry</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.StringToRuleMapEntryImpl#getTypedKey <em>Key</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.StringToRuleMapEntryImpl#getTypedValue <em>Value</em>}</li>
 * </ul>
 *
 * @generated
 */
public class StringToRuleMapEntryImpl extends EObjectImpl implements BasicEMap.Entry<String, NumericRule> {
    /**
     * The default value of the '{@link #getTypedKey() <em>Key</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTypedKey()
     * @generated
     * @ordered
     */
    protected static final String KEY_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getTypedKey() <em>Key</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTypedKey()
     * @generated
     * @ordered
     */
    protected String key = KEY_EDEFAULT;

    /**
     * The cached value of the '{@link #getTypedValue() <em>Value</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTypedValue()
     * @generated
     * @ordered
     */
    protected NumericRule value;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected StringToRuleMapEntryImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TagsPackage.Literals.STRING_TO_RULE_MAP_ENTRY;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String getTypedKey() {
        return this.key;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setTypedKey(final String newKey) {
        final String oldKey = this.key;
        this.key = newKey;
        if (this.eNotificationRequired()) {
            this.eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.STRING_TO_RULE_MAP_ENTRY__KEY, oldKey, this.key));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NumericRule getTypedValue() {
        if (this.value != null && this.value.eIsProxy()) {
            final InternalEObject oldValue = (InternalEObject)this.value;
            this.value = (NumericRule)this.eResolveProxy(oldValue);
            if (this.value != oldValue) {
                if (this.eNotificationRequired()) {
                    this.eNotify(new ENotificationImpl(this, Notification.RESOLVE, TagsPackage.STRING_TO_RULE_MAP_ENTRY__VALUE, oldValue, this.value));
                }
            }
        }
        return this.value;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NumericRule basicGetTypedValue() {
        return this.value;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public void setTypedValue(final NumericRule newValue) {
        final NumericRule oldValue = this.value;
        this.value = newValue;
        if (this.eNotificationRequired()) {
            this.eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.STRING_TO_RULE_MAP_ENTRY__VALUE, oldValue, this.value));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__KEY:
                return this.getTypedKey();
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__VALUE:
                if (resolve) {
                    return this.getTypedValue();
                }
                return this.basicGetTypedValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__KEY:
                this.setTypedKey((String)newValue);
                return;
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__VALUE:
                this.setTypedValue((NumericRule)newValue);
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
    public void eUnset(final int featureID) {
        switch (featureID) {
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__KEY:
                this.setTypedKey(KEY_EDEFAULT);
                return;
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__VALUE:
                this.setTypedValue((NumericRule)null);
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
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__KEY:
                return KEY_EDEFAULT == null ? this.key != null : !KEY_EDEFAULT.equals(this.key);
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY__VALUE:
                return this.value != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        if (this.eIsProxy()) {
            return super.toString();
        }

        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (key: "); //$NON-NLS-1$
        result.append(this.key);
        result.append(')');
        return result.toString();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected int hash = -1;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public int getHash() {
        if (this.hash == -1) {
            final Object theKey = this.getKey();
            this.hash = (theKey == null ? 0 : theKey.hashCode());
        }
        return this.hash;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setHash(final int hash) {
        this.hash = hash;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getKey() {
        return this.getTypedKey();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setKey(final String key) {
        this.setTypedKey(key);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NumericRule getValue() {
        return this.getTypedValue();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NumericRule setValue(final NumericRule value) {
        final NumericRule oldValue = this.getValue();
        this.setTypedValue(value);
        return oldValue;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @SuppressWarnings("unchecked")
    public EMap<String, NumericRule> getEMap() {
        final EObject container = this.eContainer();
        return container == null ? null : (EMap<String, NumericRule>)container.eGet(this.eContainmentFeature());
    }

} //StringToRuleMapEntryImpl
