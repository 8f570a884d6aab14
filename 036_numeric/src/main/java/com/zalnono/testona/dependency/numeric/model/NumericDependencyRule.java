package com.zalnono.testona.dependency.numeric.model;

import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Rule</b></em>': a numeric dependency rule as a
 * numeric rules tag holds it, by name, with its expression in the id form ("c" and the item id).
 * It is the dependency rule the numeric dependency manager hands out.
 * <!-- end-user-doc -->
 *
 *
 * @see com.zalnono.testona.dependency.numeric.NumericPackage#getRule()
 * @model instanceClass="com.zalnono.testona.dependency.numeric.model.NumericDependencyRule"
 * @generated
 */
public interface NumericDependencyRule extends NumericRule, IDependencyRule {
} // NumericDependencyRule
