package com.zalnono.testona.dependency.numeric.tags;

import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Rule</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#isActivated <em>Activated</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#getExpr <em>Expr</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#getTag <em>Tag</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#getName <em>Name</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericRule()
 * @model
 */
public interface NumericRule extends IRuleSetChangedMarker {
    /**
     * Returns the value of the '<em><b>Activated</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Activated</em>' attribute.
     * @see #setActivated(boolean)
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericRule_Activated()
     * @generated
     */
    boolean isActivated();

    /**
     * Sets the value of the '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#isActivated <em>Activated</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Activated</em>' attribute.
     * @see #isActivated()
     * @generated
     */
    void setActivated(boolean value);

    /**
     * Returns the value of the '<em><b>Expr</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Expr</em>' attribute.
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericRule_Expr()
     * @generated
     */
    String getExpr();

    /**
     * Returns the value of the '<em><b>Tag</b></em>' container reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Tag</em>' container reference.
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericRule_Tag()
     * @generated
     */
    NumericDependencyRulesTag getTag();

    /**
     * Returns the value of the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Name</em>' attribute.
     * @see #setName(String)
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericRule_Name()
     * @generated
     */
    String getName();

    /**
     * Sets the value of the '{@link com.zalnono.testona.dependency.numeric.tags.NumericRule#getName <em>Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Name</em>' attribute.
     * @see #getName()
     * @generated
     */
    void setName(String value);

} // NumericRule
