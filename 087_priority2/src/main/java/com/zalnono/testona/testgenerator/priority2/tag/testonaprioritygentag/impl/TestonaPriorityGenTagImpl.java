package com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.testgenerator.priority2.generator.util.TreeHelper;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTagPackage;
import com.zalnono.testona.testgenerator.priority2.ui.TestonaPriorityGenTagPropertySource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The "PriorityGen" tag. Every class and every test case or test step has one: a class keeps the
 * weights set in the Properties view, a test item takes them from its marked classes (see
 * {@link #calculatePriorities()}).
 * 
 * @generated
 */
public class TestonaPriorityGenTagImpl extends TagImpl implements TestonaPriorityGenTag {

	/**
	 * the tag type
	 */
	public static final String TAG_TYPE = "PriorityGen";

	private static final String OCCURRENCE_SERIALIZATION = "occurrence";
	private static final String ERROR_SERIALIZATION = "error";
	private static final String COST_SERIALIZATION = "cost";

	protected static final float OCCURRENCE_PROBABILITY_EDEFAULT = 0.0F;

	protected float occurrenceProbability = OCCURRENCE_PROBABILITY_EDEFAULT;

	protected static final float ERROR_PROBABILITY_EDEFAULT = 0.0F;

	protected float errorProbability = ERROR_PROBABILITY_EDEFAULT;

	protected static final float COST_EDEFAULT = 0.0F;

	protected float cost = COST_EDEFAULT;

	/**
	 * @generated NOT
	 */
	public TestonaPriorityGenTagImpl() {
		super();
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaClass.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestCase.class, Permission.REQUIRED);
		getTagPermission().setPermission(TestStep.class, Permission.REQUIRED);
	}

	@Override
	protected EClass eStaticClass() {
		return TestonaPriorityGenTagPackage.Literals.PRIORITY_GEN_TAG;
	}

	public float getOccurrenceProbability() {
		return occurrenceProbability;
	}

	public void setOccurrenceProbability(float newOccurrenceProbability) {
		float oldOccurrenceProbability = occurrenceProbability;
		occurrenceProbability = newOccurrenceProbability;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY, oldOccurrenceProbability, occurrenceProbability));
	}

	public float getErrorProbability() {
		return errorProbability;
	}

	public void setErrorProbability(float newErrorProbability) {
		float oldErrorProbability = errorProbability;
		errorProbability = newErrorProbability;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__ERROR_PROBABILITY, oldErrorProbability, errorProbability));
	}

	public float getCost() {
		return cost;
	}

	public void setCost(float newCost) {
		float oldCost = cost;
		cost = newCost;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__COST, oldCost, cost));
	}

	/**
	 * Whether this tag belongs to a test case or test step, whose weights follow from its marks.
	 * @generated NOT
	 */
	public boolean isFromTestItem() {
		return eContainer() instanceof TestItemAtomic;
	}

	/**
	 * Takes the weights of the marked classes of the test item this tag belongs to: the
	 * probability that a test case holds all of them, the probability that one of them reveals an
	 * error, and their cost. The values are kept without notification, as they are read (by the
	 * Properties view, the test case tree or an export) outside of any write transaction.
	 * @generated NOT
	 */
	public void calculatePriorities() {
		List<TestonaClass> classes = ModelHelper.getTestItemClasses((TestItemAtomic) eContainer());
		occurrenceProbability = TreeHelper.getWeightOfClasses(classes, OptimizationCriterion.OCCURRENCE);
		errorProbability = TreeHelper.getWeightOfClasses(classes, OptimizationCriterion.ERROR);
		cost = TreeHelper.getCostOfClasses(classes);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY:
				return getOccurrenceProbability();
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__ERROR_PROBABILITY:
				return getErrorProbability();
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__COST:
				return getCost();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY:
				setOccurrenceProbability((Float)newValue);
				return;
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__ERROR_PROBABILITY:
				setErrorProbability((Float)newValue);
				return;
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__COST:
				setCost((Float)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY:
				setOccurrenceProbability(OCCURRENCE_PROBABILITY_EDEFAULT);
				return;
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__ERROR_PROBABILITY:
				setErrorProbability(ERROR_PROBABILITY_EDEFAULT);
				return;
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__COST:
				setCost(COST_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY:
				return occurrenceProbability != OCCURRENCE_PROBABILITY_EDEFAULT;
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__ERROR_PROBABILITY:
				return errorProbability != ERROR_PROBABILITY_EDEFAULT;
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG__COST:
				return cost != COST_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (OccurrenceProbability: ");
		result.append(occurrenceProbability);
		result.append(", ErrorProbability: ");
		result.append(errorProbability);
		result.append(", Cost: ");
		result.append(cost);
		result.append(')');
		return result.toString();
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Map<String, String> serialize() {
		Map<String, String> result = new HashMap<String, String>();
		result.put(OCCURRENCE_SERIALIZATION, String.valueOf(occurrenceProbability));
		result.put(ERROR_SERIALIZATION, String.valueOf(errorProbability));
		result.put(COST_SERIALIZATION, String.valueOf(cost));
		return result;
	}

	/**
	 * A missing or unreadable value keeps the current one.
	 * @generated NOT
	 */
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		occurrenceProbability = read(attributes, OCCURRENCE_SERIALIZATION, occurrenceProbability);
		errorProbability = read(attributes, ERROR_SERIALIZATION, errorProbability);
		cost = read(attributes, COST_SERIALIZATION, cost);
		return this;
	}

	private static float read(Map<String, String> attributes, String key, float current) {
		try {
			return Float.parseFloat(attributes.get(key));
		} catch (NullPointerException | NumberFormatException e) {
			return current;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			return new TestonaPriorityGenTagPropertySource(this);
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

	@Override
	public boolean showInContextMenu() {
		return false;
	}
}
