package com.zalnono.testona.dependency.numeric.tags.impl;

import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;
import com.zalnono.testona.impl.TagImpl;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Numeric Dependency Rules Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl#getRulesMap <em>Rules Map</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl#getValueSource <em>Value Source</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericDependencyRulesTagImpl#getActiveRules <em>Active Rules</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class NumericDependencyRulesTagImpl extends TagImpl implements NumericDependencyRulesTag {
    /**
     * The cached value of the '{@link #getRulesMap() <em>Rules Map</em>}' map.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getRulesMap()
     * @generated
     * @ordered
     */
    protected EMap<String, NumericRule> rulesMap;

    /**
     * The default value of the '{@link #getValueSource() <em>Value Source</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getValueSource()
     * @generated
     * @ordered
     */
    protected static final String VALUE_SOURCE_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getValueSource() <em>Value Source</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getValueSource()
     * @generated
     * @ordered
     */
    protected String valueSource = VALUE_SOURCE_EDEFAULT;

    /**
     * The cached value of the '{@link #getActiveRules() <em>Active Rules</em>}' containment reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getActiveRules()
     * @generated
     * @ordered
     */
    protected EList<NumericRule> activeRules;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected NumericDependencyRulesTagImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TagsPackage.Literals.NUMERIC_DEPENDENCY_RULES_TAG;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EMap<String, NumericRule> getRulesMap() {
        if (this.rulesMap == null) {
            this.rulesMap = new EcoreEMap<String, NumericRule>(TagsPackage.Literals.STRING_TO_RULE_MAP_ENTRY,
                    StringToRuleMapEntryImpl.class, this, TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP);
        }
        return this.rulesMap;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getValueSource() {
        return this.valueSource;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setValueSource(final String newValueSource) {
        final String oldValueSource = this.valueSource;
        this.valueSource = newValueSource;
        if (this.eNotificationRequired()) {
            this.eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE,
                    oldValueSource, this.valueSource));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EList<NumericRule> getActiveRules() {
        if (this.activeRules == null) {
            this.activeRules = new EObjectContainmentEList<NumericRule>(NumericRule.class, this,
                    TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES);
        }
        return this.activeRules;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public NumericRule removeRule(final String ruleName) {
        throw new UnsupportedOperationException();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public void addRule(final NumericRule rule) {
        throw new UnsupportedOperationException();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(final InternalEObject otherEnd, final int featureID, final NotificationChain msgs) {
        switch (featureID) {
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP:
                return ((InternalEList<?>)this.getRulesMap()).basicRemove(otherEnd, msgs);
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES:
                return ((InternalEList<?>)this.getActiveRules()).basicRemove(otherEnd, msgs);
            default:
                return super.eInverseRemove(otherEnd, featureID, msgs);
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
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP:
                if (coreType) {
                    return this.getRulesMap();
                }
                return this.getRulesMap().map();
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE:
                return this.getValueSource();
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES:
                return this.getActiveRules();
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
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP:
                ((EStructuralFeature.Setting)this.getRulesMap()).set(newValue);
                return;
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE:
                this.setValueSource((String)newValue);
                return;
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES:
                this.getActiveRules().clear();
                this.getActiveRules().addAll((Collection<? extends NumericRule>)newValue);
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
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP:
                this.getRulesMap().clear();
                return;
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE:
                this.setValueSource(VALUE_SOURCE_EDEFAULT);
                return;
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES:
                this.getActiveRules().clear();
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
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__RULES_MAP:
                return this.rulesMap != null && !this.rulesMap.isEmpty();
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__VALUE_SOURCE:
                return VALUE_SOURCE_EDEFAULT == null ? this.valueSource != null : !VALUE_SOURCE_EDEFAULT.equals(this.valueSource);
            case TagsPackage.NUMERIC_DEPENDENCY_RULES_TAG__ACTIVE_RULES:
                return this.activeRules != null && !this.activeRules.isEmpty();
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

        final StringBuffer result = new StringBuffer(super.toString());
        result.append(" (valueSource: "); //$NON-NLS-1$
        result.append(this.valueSource);
        result.append(')');
        return result.toString();
    }

} //NumericDependencyRulesTagImpl
