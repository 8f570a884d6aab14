package com.zalnono.testona.testresult;

import com.zalnono.testona.Tag;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Test
 * Result</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.zalnono.testona.testresult.TestResult#getResult
 * <em>Result</em>}</li>
 * </ul>
 * </p>
 * 
 * @see com.zalnono.testona.testresult.TestresultPackage#getTestResult()
 * @model superTypes="com.zalnono.testona.Tag"
 * @generated
 */
public interface TestResult extends Tag {

	public final static String TAG_TYPE = "TestResult"; //$NON-NLS-1$

	/**
	 * Returns the value of the '<em><b>Result</b></em>' attribute. The literals
	 * are from the enumeration
	 * {@link com.zalnono.testona.testresult.ResultType}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Result</em>' attribute.
	 * @see com.zalnono.testona.testresult.ResultType
	 * @see #setResult(ResultType)
	 * @see com.zalnono.testona.testresult.TestresultPackage#getTestResult_Result()
	 * @model required="true"
	 * @generated
	 */
	ResultType getResult();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.testresult.TestResult#getResult
	 * <em>Result</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Result</em>' attribute.
	 * @see com.zalnono.testona.testresult.ResultType
	 * @see #getResult()
	 * @generated
	 */
	void setResult(ResultType value);

} // TestResult
