package com.zalnono.testona.dependency.ruleviolations.impl;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.dependency.ruleviolations.RuleViolations;
import com.zalnono.testona.dependency.ruleviolations.RuleviolationsPackage;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.util.permission.Permission;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Rule Violations</b></em>'. Every test case and
 * test step carries one (tag type "RuleViolations"); the rule checker fills it. It keeps no
 * content, so it is not written to a file.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.ruleviolations.impl.RuleViolationsImpl#getViolatedRules <em>Violated Rules</em>}</li>
 * </ul>
 *
 * @generated
 */
public class RuleViolationsImpl extends TagImpl implements RuleViolations {
	/**
	 * The tag type of the rule violations.
	 * @generated NOT
	 */
	public static final String TAG_TYPE = "RuleViolations"; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getViolatedRules() <em>Violated Rules</em>}' attribute;
	 * empty until the rule checker runs.
	 * @see #getViolatedRules()
	 * @generated NOT
	 * @ordered
	 */
	@SuppressWarnings("rawtypes")
	protected EList violatedRules = new BasicEList<Object>();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public RuleViolationsImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestCase.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestStep.class, Permission.REQUIRED);
	}

	/**
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return RuleviolationsPackage.Literals.RULE_VIOLATIONS;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public EList getViolatedRules() {
		return violatedRules;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void setViolatedRules(EList newViolatedRules) {
		EList oldViolatedRules = violatedRules;
		violatedRules = newViolatedRules;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RuleviolationsPackage.RULE_VIOLATIONS__VIOLATED_RULES, oldViolatedRules, violatedRules));
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInContextMenu() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean isExtendable() {
		return false;
	}

	/**
	 * @generated
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RuleviolationsPackage.RULE_VIOLATIONS__VIOLATED_RULES:
				setViolatedRules((EList)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RuleviolationsPackage.RULE_VIOLATIONS__VIOLATED_RULES:
				return getViolatedRules();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RuleviolationsPackage.RULE_VIOLATIONS__VIOLATED_RULES:
				setViolatedRules(new BasicEList<Object>());
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RuleviolationsPackage.RULE_VIOLATIONS__VIOLATED_RULES:
				return !violatedRules.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //RuleViolationsImpl
