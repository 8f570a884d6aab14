package com.zalnono.testona.dependency.numeric.tags.impl;

import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Rule</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl#isActivated <em>Activated</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl#getExpr <em>Expr</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl#getTag <em>Tag</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl#getName <em>Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public abstract class NumericRuleImpl extends EObjectImpl implements NumericRule {
    /**
     * The default value of the '{@link #isActivated() <em>Activated</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isActivated()
     * @generated
     * @ordered
     */
    protected static final boolean ACTIVATED_EDEFAULT = true;

    /**
     * The cached value of the '{@link #isActivated() <em>Activated</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isActivated()
     * @generated
     * @ordered
     */
    protected boolean activated = ACTIVATED_EDEFAULT;

    /**
     * The default value of the '{@link #getExpr() <em>Expr</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getExpr()
     * @generated
     * @ordered
     */
    protected static final String EXPR_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getExpr() <em>Expr</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getExpr()
     * @generated
     * @ordered
     */
    protected String expr = EXPR_EDEFAULT;

    /**
     * The cached value of the '{@link #getTag() <em>Tag</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getTag()
     * @generated
     * @ordered
     */
    protected NumericDependencyRulesTag tag;

    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getName()
     * @generated
     * @ordered
     */
    protected String name = NAME_EDEFAULT;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected NumericRuleImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TagsPackage.Literals.NUMERIC_RULE;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isActivated() {
        return this.activated;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setActivated(final boolean newActivated) {
        final boolean oldActivated = this.activated;
        this.activated = newActivated;
        if (this.eNotificationRequired()) {
            this.eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.NUMERIC_RULE__ACTIVATED, oldActivated, this.activated));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getExpr() {
        return this.expr;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NumericDependencyRulesTag getTag() {
        if (this.tag != null && this.tag.eIsProxy()) {
            final InternalEObject oldTag = (InternalEObject)this.tag;
            this.tag = (NumericDependencyRulesTag)this.eResolveProxy(oldTag);
            if (this.tag != oldTag) {
                if (this.eNotificationRequired()) {
                    this.eNotify(new ENotificationImpl(this, Notification.RESOLVE, TagsPackage.NUMERIC_RULE__TAG, oldTag, this.tag));
                }
            }
        }
        return this.tag;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NumericDependencyRulesTag basicGetTag() {
        return this.tag;
    }

    /**
     * <!-- begin-user-doc -->
     * The tag is not changeable from outside: the tag that takes the rule in or gives it up sets it.
     * <!-- end-user-doc -->
     * @generated NOT
     */
    public void basicSetTag(final NumericDependencyRulesTag newTag) {
        final NumericDependencyRulesTag oldTag = this.tag;
        this.tag = newTag;
        if (this.eNotificationRequired()) {
            this.eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.NUMERIC_RULE__TAG, oldTag, this.tag));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setName(final String newName) {
        final String oldName = this.name;
        this.name = newName;
        if (this.eNotificationRequired()) {
            this.eNotify(new ENotificationImpl(this, Notification.SET, TagsPackage.NUMERIC_RULE__NAME, oldName, this.name));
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
            case TagsPackage.NUMERIC_RULE__ACTIVATED:
                return this.isActivated();
            case TagsPackage.NUMERIC_RULE__EXPR:
                return this.getExpr();
            case TagsPackage.NUMERIC_RULE__TAG:
                if (resolve) {
                    return this.getTag();
                }
                return this.basicGetTag();
            case TagsPackage.NUMERIC_RULE__NAME:
                return this.getName();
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
            case TagsPackage.NUMERIC_RULE__ACTIVATED:
                this.setActivated((Boolean)newValue);
                return;
            case TagsPackage.NUMERIC_RULE__NAME:
                this.setName((String)newValue);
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
            case TagsPackage.NUMERIC_RULE__ACTIVATED:
                this.setActivated(ACTIVATED_EDEFAULT);
                return;
            case TagsPackage.NUMERIC_RULE__NAME:
                this.setName(NAME_EDEFAULT);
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
            case TagsPackage.NUMERIC_RULE__ACTIVATED:
                return this.activated != ACTIVATED_EDEFAULT;
            case TagsPackage.NUMERIC_RULE__EXPR:
                return EXPR_EDEFAULT == null ? this.expr != null : !EXPR_EDEFAULT.equals(this.expr);
            case TagsPackage.NUMERIC_RULE__TAG:
                return this.tag != null;
            case TagsPackage.NUMERIC_RULE__NAME:
                return NAME_EDEFAULT == null ? this.name != null : !NAME_EDEFAULT.equals(this.name);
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
        result.append(" (activated: "); //$NON-NLS-1$
        result.append(this.activated);
        result.append(", expr: "); //$NON-NLS-1$
        result.append(this.expr);
        result.append(", name: "); //$NON-NLS-1$
        result.append(this.name);
        result.append(')');
        return result.toString();
    }

} //NumericRuleImpl
