package com.zalnono.testona.dependency.numeric.tags;

import com.zalnono.testona.dependency.numeric.model.NumericDependencyRule;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>String To Rule Map Entry</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getKey <em>Key</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getValue <em>Value</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getStringToRuleMapEntry()
 * @model
 * @generated
 */
public interface StringToRuleMapEntry extends EObject {
    /**
     * Returns the value of the '<em><b>Key</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Key</em>' attribute.
     * @see #setKey(String)
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getStringToRuleMapEntry_Key()
     * @model
     * @generated
     */
    String getKey();

    /**
     * Sets the value of the '{@link com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getKey <em>Key</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Key</em>' attribute.
     * @see #getKey()
     * @generated
     */
    void setKey(String value);

    /**
     * Returns the value of the '<em><b>Value</b></em>' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Value</em>' reference.
     * @see #setValue(NumericDependencyRule)
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getStringToRuleMapEntry_Value()
     * @model
     * @generated
     */
    NumericDependencyRule getValue();

    /**
     * Sets the value of the '{@link com.zalnono.testona.dependency.numeric.tags.StringToRuleMapEntry#getValue <em>Value</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Value</em>' reference.
     * @see #getValue()
     * @generated
     */
    void setValue(NumericDependencyRule value);

} // StringToRuleMapEntry
