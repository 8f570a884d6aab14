package com.zalnono.testona.dependency.classic.common.ecore.dependency;

import com.zalnono.testona.Tag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Dependency Tag</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag#getRules <em>Rules</em>}</li>
 *   <li>{@link com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyTag#getActiveState <em>Active State</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage#getDependencyTag()
 * @model
 * @generated
 */
public interface DependencyTag extends Tag {

	EList<DependencyRule> getRules();

	EMap<String, Boolean> getActiveState();
} // DependencyTag
