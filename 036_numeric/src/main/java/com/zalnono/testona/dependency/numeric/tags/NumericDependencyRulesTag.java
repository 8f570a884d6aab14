package com.zalnono.testona.dependency.numeric.tags;

import com.zalnono.testona.Tag;
import com.zalnono.testona.dependency.flags.IRuleSetChangedMarker;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Numeric Dependency Rules Tag</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getRulesMap <em>Rules Map</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getValueSource <em>Value Source</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getActiveRules <em>Active Rules</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericDependencyRulesTag()
 * @model
 */
public interface NumericDependencyRulesTag extends Tag, IRuleSetChangedMarker {
    /**
     * Returns the value of the '<em><b>Rules Map</b></em>' map.
     * The key is of type {@link java.lang.String},
     * and the value is of type {@link com.zalnono.testona.dependency.numeric.tags.NumericRule},
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Rules Map</em>' map.
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericDependencyRulesTag_RulesMap()
     * @generated
     */
    EMap<String, NumericRule> getRulesMap();

    /**
     * Returns the value of the '<em><b>Value Source</b></em>' attribute.
     * The default value is <code>""</code>.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Value Source</em>' attribute.
     * @see #setValueSource(String)
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericDependencyRulesTag_ValueSource()
     * @model default=""
     * @generated
     */
    String getValueSource();

    /**
     * Sets the value of the '{@link com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag#getValueSource <em>Value Source</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Value Source</em>' attribute.
     * @see #getValueSource()
     * @generated
     */
    void setValueSource(String value);

    /**
     * Returns the value of the '<em><b>Active Rules</b></em>' containment reference list.
     * The list contents are of type {@link com.zalnono.testona.dependency.numeric.tags.NumericRule}.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Active Rules</em>' containment reference list.
     * @see com.zalnono.testona.dependency.numeric.tags.TagsPackage#getNumericDependencyRulesTag_ActiveRules()
     * @generated
     */
    EList<NumericRule> getActiveRules();

    /**
     * @generated NOT
     */
    NumericRule removeRule(String ruleName);

    /**
     * @generated NOT
     */
    void addRule(NumericRule rule);

} // NumericDependencyRulesTag
