package com.zalnono.testona;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Tree Item</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TreeItem#getParent <em>Parent</em>}</li>
 *   <li>{@link com.zalnono.testona.TreeItem#getChildren <em>Children</em>}</li>
 *   <li>{@link com.zalnono.testona.TreeItem#isCollapsed <em>Collapsed</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.zalnono.testona.TestonaPackage#getTreeItem()
 * @model abstract="true"
 * @generated
 */
public interface TreeItem extends GlobalSuperType
{

	public static final boolean COLLAPSED = true;
	public static final boolean EXPANDED = false;
	
	/**
     * Returns the value of the '<em><b>Parent</b></em>' reference.
     * <!-- begin-user-doc -->
     * <p>
     * If the meaning of the '<em>Parent</em>' containment reference isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- end-user-doc -->
     * @return the value of the '<em>Parent</em>' reference.
     * @see #setParent(TreeItem)
     * @see com.zalnono.testona.TestonaPackage#getTreeItem_Parent()
     * @model
     * @generated
     */
	TreeItem getParent();

	/**
     * Sets the value of the '{@link com.zalnono.testona.TreeItem#getParent <em>Parent</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Parent</em>' reference.
     * @see #getParent()
     * @generated
     */
	void setParent(TreeItem value);

	/**
     * Returns the value of the '<em><b>Children</b></em>' containment reference list.
     * The list contents are of type {@link com.zalnono.testona.TreeItem}.
     * <!-- begin-user-doc -->
     * <p>
     * If the meaning of the '<em>Children</em>' containment reference isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- end-user-doc -->
     * @return the value of the '<em>Children</em>' containment reference list.
     * @see com.zalnono.testona.TestonaPackage#getTreeItem_Children()
     * @model containment="true"
     * @generated
     */
	EList<TreeItem> getChildren();

	/**
     * Returns the value of the '<em><b>Collapsed</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <p>
     * If the meaning of the '<em>Collapsed</em>' attribute isn't clear,
     * there really should be more of a description here...
     * </p>
     * <!-- end-user-doc -->
     * @return the value of the '<em>Collapsed</em>' attribute.
     * @see #setCollapsed(boolean)
     * @see com.zalnono.testona.TestonaPackage#getTreeItem_Collapsed()
     * @model dataType="org.eclipse.emf.ecore.xml.type.Boolean"
     * @generated
     */
	boolean isCollapsed();

	/**
     * Sets the value of the '{@link com.zalnono.testona.TreeItem#isCollapsed <em>Collapsed</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Collapsed</em>' attribute.
     * @see #isCollapsed()
     * @generated
     */
	void setCollapsed(boolean value);

	void setPrefSizeChanged(boolean value);

	boolean isPrefSizeChanged();

	Dimension getPrefSize();

	void setPrefSize(Dimension dimension);

} // TreeItem
