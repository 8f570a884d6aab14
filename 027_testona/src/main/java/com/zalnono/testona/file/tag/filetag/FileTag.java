package com.zalnono.testona.file.tag.filetag;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>File Tag</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.file.tag.filetag.FileTag#getPaths <em>Paths</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.file.tag.filetag.FiletagPackage#getFileTag()
 * @model
 * @generated
 */
public interface FileTag extends Tag {
	
	public final static String TAG_TYPE = "File";

	/**
	 * Returns the value of the '<em><b>Paths</b></em>' containment reference list.
	 * The list contents are of type {@link com.zalnono.testona.file.tag.filetag.UriPath}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Paths</em>' containment reference list.
	 * @see com.zalnono.testona.file.tag.filetag.FiletagPackage#getFileTag_Paths()
	 * @model containment="true"
	 * @generated
	 */
	EList<UriPath> getPaths();

} // FileTag
