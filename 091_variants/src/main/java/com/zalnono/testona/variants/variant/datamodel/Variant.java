package com.zalnono.testona.variants.variant.datamodel;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Variant</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.variants.variant.datamodel.Variant#getVariantName <em>Variant Name</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.variants.variant.datamodel.DatamodelPackage#getVariant()
 * @model
 * @generated
 */
public interface Variant extends EObject {
	/**
	 * Returns the value of the '<em><b>Variant Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Variant Name</em>' attribute.
	 * @see #setVariantName(String)
	 * @see com.zalnono.testona.variants.variant.datamodel.DatamodelPackage#getVariant_VariantName()
	 * @model required="true"
	 * @generated
	 */
	String getVariantName();

	/**
	 * Sets the value of the '{@link com.zalnono.testona.variants.variant.datamodel.Variant#getVariantName <em>Variant Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param variantName the new value of the '<em>Variant Name</em>' attribute.
	 * @see #getVariantName()
	 * @generated
	 */
	void setVariantName(String variantName);

} // Variant
