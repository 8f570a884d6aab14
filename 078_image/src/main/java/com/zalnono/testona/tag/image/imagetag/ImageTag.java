package com.zalnono.testona.tag.image.imagetag;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Img Tag</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.zalnono.testona.tag.image.imagetag.ImageTag#getPaths <em>Paths</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.zalnono.testona.tag.image.imagetag.ImagetagPackage#getImgTag()
 * @model
 * @generated
 */
public interface ImageTag extends Tag {

	/**
	 * The identifier of the tag type.
	 */
	public static final String TAG_TYPE = "Image";

	/**
	 * Returns the value of the '<em><b>Paths</b></em>' containment reference list.
	 * The list contents are of type {@link com.zalnono.testona.tag.image.imagetag.UriPath}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Paths</em>' containment reference list.
	 * @see com.zalnono.testona.tag.image.imagetag.ImagetagPackage#getImgTag_Paths()
	 * @model containment="true"
	 * @generated
	 */
	EList<UriPath> getPaths();
} // ImageTag
