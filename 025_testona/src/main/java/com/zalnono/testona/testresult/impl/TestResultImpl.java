package com.zalnono.testona.testresult.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultPackage;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Test Result</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.zalnono.testona.testresult.impl.TestResultImpl#getResult <em>Result</em>}
 * </li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class TestResultImpl extends TagImpl implements TestResult {
    private final static String RESULT_SERIALISATION_KEY = "result"; // NON-NLS-1$

    @Override
    protected EClass eStaticClass() {
        return TestresultPackage.Literals.TEST_RESULT;
    }

    /**
     * The default value of the '{@link #getResult() <em>Result</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getResult()
     * @generated NOT
     * @ordered
     */
    protected static final ResultType RESULT_EDEFAULT = ResultType.NA;

    /**
     * The cached value of the '{@link #getResult() <em>Result</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getResult()
     * @generated
     * @ordered
     */
    protected ResultType result = RESULT_EDEFAULT;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public TestResultImpl() {
        super();
        getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
        getTagPermission().setPermission(TestStep.class, Permission.ALLOWED);
        getTagPermission().setPermission(TestSequence.class, Permission.ALLOWED);
        getTagPermission().setPermission(TestGroup.class, Permission.ALLOWED);
        getTagPermission().setPermission(TestCase.class, Permission.ALLOWED);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ResultType getResult() {
        return result;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setResult(ResultType newResult) {
        ResultType oldResult = result;
        result = newResult == null ? RESULT_EDEFAULT : newResult;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET,
                            TestresultPackage.TEST_RESULT__RESULT, oldResult,
                            result));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case TestresultPackage.TEST_RESULT__RESULT:
            return getResult();
        default:
            return super.eGet(featureID, resolve, coreType);
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case TestresultPackage.TEST_RESULT__RESULT:
            setResult((ResultType) newValue);
            return;
        default:
            super.eSet(featureID, newValue);
            return;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void eUnset(int featureID) {
        switch (featureID) {
        case TestresultPackage.TEST_RESULT__RESULT:
            setResult(RESULT_EDEFAULT);
            return;
        default:
            super.eUnset(featureID);
            return;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case TestresultPackage.TEST_RESULT__RESULT:
            return result != RESULT_EDEFAULT;
        default:
            return super.eIsSet(featureID);
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer buffer = new StringBuffer(super.toString());
        buffer.append(" (Result: ");
        buffer.append(result);
        buffer.append(')');
        return buffer.toString();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zalnono.testona.Tag#getTagType()
     * @generated NOT
     */
    public String getTagType() {
        return TAG_TYPE;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zalnono.testona.Tag#showInTagManagerGui()
     * @generated NOT
     */
    @Override
    public boolean showInTagManagerGui() {
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zalnono.testona.Tag#isExtendable()
     * @generated NOT
     */
    @Override
    public boolean isExtendable() {
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zalnono.testona.Tag#showInContextMenu()
     * @generated NOT
     */
    @Override
    public boolean showInContextMenu() {
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zalnono.testona.Tag#serialize()
     * @generated NOT
     */
    @Override
    public Map<String, String> serialize() {
        final Map<String, String> map = new HashMap<String, String>();
        if (result == null) {
            map.put(RESULT_SERIALISATION_KEY, ""); // NON-NLS-1$
        } else {
            map.put(RESULT_SERIALISATION_KEY, result.getName());
        }
        return map;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zalnono.testona.Tag#unserialize(java.util.Map)
     * @generated NOT
     */
    @Override
    public Tag unserialize(Map<String, String> attributes) {
        result = ResultType.getByName(attributes.get(RESULT_SERIALISATION_KEY));

        // For downwards compatibility
        if (result == null) {
            result = ResultType.NA;
            String resultName = attributes.get(RESULT_SERIALISATION_KEY);
            if (resultName.equals("Unknown")) { //$NON-NLS-1$
                result = ResultType.NA;
            }
            if (resultName.equals("Successful")) { //$NON-NLS-1$
                result = ResultType.PASSED;
            }
            if (resultName.equals("Aborted")) { //$NON-NLS-1$
                result = ResultType.NOT_COMPLETED;
            }
            if (resultName.equals("Failed")) { //$NON-NLS-1$
                result = ResultType.FAILED;
            }
        }

        return this;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == ITestonaExportSource.class) {
            return new TestResultTagExportSource();
        }
        return super.getAdapter(adapter);
    }

    public class TestResultTagExportSource implements ITestonaExportSource {

        @Override
        public String getStringRepresentation() {
            return TestResultImpl.this.result.getLiteral();
        }
    }

} // TestResultImpl
