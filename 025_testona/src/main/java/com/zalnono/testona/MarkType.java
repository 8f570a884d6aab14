package com.zalnono.testona;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Mark Type</b></em>': one of the mark types
 * contributed to the extension point <code>com.zalnono.testona.MarkType</code>.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.MarkType#getId <em>Id</em>}</li>
 *   <li>{@link com.zalnono.testona.MarkType#getName <em>Name</em>}</li>
 *   <li>{@link com.zalnono.testona.MarkType#isClassType <em>Class Type</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getMarkType()
 * @model
 * @generated
 */
public interface MarkType extends EObject {
	/**
	 * Returns the value of the '<em><b>Id</b></em>' attribute.
	 * @return the value of the '<em>Id</em>' attribute.
	 * @see com.zalnono.testona.TestonaPackage#getMarkType_Id()
	 * @model changeable="false"
	 * @generated
	 */
	String getId();

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see com.zalnono.testona.TestonaPackage#getMarkType_Name()
	 * @model changeable="false"
	 * @generated
	 */
	String getName();

	/**
	 * Returns the value of the '<em><b>Class Type</b></em>' attribute: whether marks of this type
	 * mark classes (rather than classifications).
	 * @return the value of the '<em>Class Type</em>' attribute.
	 * @see com.zalnono.testona.TestonaPackage#getMarkType_ClassType()
	 * @model changeable="false"
	 * @generated
	 */
	boolean isClassType();

	/**
	 * Returns the icon of this mark type.
	 */
	ImageDescriptor getIconDescriptor();

	/**
	 * Returns the icon of this mark type as an image, made once from its descriptor; null when it
	 * has no icon.
	 */
	Image getIcon();

} // MarkType
