/*
 * Stand-in for the GMF notation model (bundle org.eclipse.gmf.runtime.notation), which no registry serves: a working
 * EMF model of only the classes and features that the project's code and diagram files use. Not the library's code.
 */

package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>View</b></em>': a notational element of a diagram that shows a
 * semantic element (or, when none is set, the one of the view that contains it).
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#isVisible <em>Visible</em>}</li>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#getType <em>Type</em>}</li>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#getSourceEdges <em>Source Edges</em>}</li>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#getTargetEdges <em>Target Edges</em>}</li>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#getPersistedChildren <em>Persisted Children</em>}</li>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#getTransientChildren <em>Transient Children</em>}</li>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#getStyles <em>Styles</em>}</li>
 *   <li>{@link org.eclipse.gmf.runtime.notation.View#getElement <em>Element</em>}</li>
 * </ul>
 * </p>
 *
 * @see org.eclipse.gmf.runtime.notation.NotationPackage#getView()
 * @model abstract="true"
 * @generated
 */
public interface View extends EModelElement {
	/**
	 * Returns the value of the '<em><b>Visible</b></em>' attribute.
	 * The default value is <code>"true"</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Visible</em>' attribute.
	 * @see #setVisible(boolean)
	 * @model default="true"
	 * @generated
	 */
	boolean isVisible();

	/**
	 * Sets the value of the '{@link org.eclipse.gmf.runtime.notation.View#isVisible <em>Visible</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Visible</em>' attribute.
	 * @see #isVisible()
	 * @generated
	 */
	void setVisible(boolean value);

	/**
	 * Returns the value of the '<em><b>Type</b></em>' attribute.
	 * The default value is <code>""</code>.
	 * <!-- begin-user-doc -->
	 * The view's type, a hint that tells the editor which kind of view this is.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Type</em>' attribute.
	 * @see #setType(String)
	 * @model default=""
	 * @generated
	 */
	String getType();

	/**
	 * Sets the value of the '{@link org.eclipse.gmf.runtime.notation.View#getType <em>Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Type</em>' attribute.
	 * @see #getType()
	 * @generated
	 */
	void setType(String value);

	/**
	 * Returns the value of the '<em><b>Source Edges</b></em>' reference list.
	 * The list contents are of type {@link org.eclipse.gmf.runtime.notation.Edge}.
	 * It is bidirectional and its opposite is '{@link org.eclipse.gmf.runtime.notation.Edge#getSource <em>Source</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Source Edges</em>' reference list.
	 * @see org.eclipse.gmf.runtime.notation.Edge#getSource
	 * @model type="org.eclipse.gmf.runtime.notation.Edge" opposite="source" transient="true" changeable="false"
	 * @generated
	 */
	EList getSourceEdges();

	/**
	 * Returns the value of the '<em><b>Target Edges</b></em>' reference list.
	 * The list contents are of type {@link org.eclipse.gmf.runtime.notation.Edge}.
	 * It is bidirectional and its opposite is '{@link org.eclipse.gmf.runtime.notation.Edge#getTarget <em>Target</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Target Edges</em>' reference list.
	 * @see org.eclipse.gmf.runtime.notation.Edge#getTarget
	 * @model type="org.eclipse.gmf.runtime.notation.Edge" opposite="target" transient="true" changeable="false"
	 * @generated
	 */
	EList getTargetEdges();

	/**
	 * Returns the value of the '<em><b>Persisted Children</b></em>' containment reference list.
	 * The list contents are of type {@link org.eclipse.gmf.runtime.notation.Node}.
	 * <!-- begin-user-doc -->
	 * The child views that are saved with the diagram; files name them <code>children</code>.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Persisted Children</em>' containment reference list.
	 * @model type="org.eclipse.gmf.runtime.notation.Node" containment="true"
	 * @generated
	 */
	EList getPersistedChildren();

	/**
	 * Returns the value of the '<em><b>Transient Children</b></em>' containment reference list.
	 * The list contents are of type {@link org.eclipse.gmf.runtime.notation.Node}.
	 * <!-- begin-user-doc -->
	 * The child views that are not saved.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Transient Children</em>' containment reference list.
	 * @model type="org.eclipse.gmf.runtime.notation.Node" containment="true" transient="true"
	 * @generated
	 */
	EList getTransientChildren();

	/**
	 * Returns the value of the '<em><b>Styles</b></em>' containment reference list.
	 * The list contents are of type {@link org.eclipse.gmf.runtime.notation.Style}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Styles</em>' containment reference list.
	 * @model type="org.eclipse.gmf.runtime.notation.Style" containment="true"
	 * @generated
	 */
	EList getStyles();

	/**
	 * Returns the value of the '<em><b>Element</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * The semantic element this view shows. While it is not set, the element of the containing view is returned;
	 * a view set to <code>null</code> shows no element.
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Element</em>' reference.
	 * @see #isSetElement()
	 * @see #unsetElement()
	 * @see #setElement(EObject)
	 * @model unsettable="true"
	 * @generated
	 */
	EObject getElement();

	/**
	 * Sets the value of the '{@link org.eclipse.gmf.runtime.notation.View#getElement <em>Element</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Element</em>' reference.
	 * @see #isSetElement()
	 * @see #unsetElement()
	 * @see #getElement()
	 * @generated
	 */
	void setElement(EObject value);

	/**
	 * Unsets the value of the '{@link org.eclipse.gmf.runtime.notation.View#getElement <em>Element</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetElement()
	 * @see #getElement()
	 * @see #setElement(EObject)
	 * @generated
	 */
	void unsetElement();

	/**
	 * Returns whether the value of the '{@link org.eclipse.gmf.runtime.notation.View#getElement <em>Element</em>}' reference is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Element</em>' reference is set.
	 * @see #unsetElement()
	 * @see #getElement()
	 * @see #setElement(EObject)
	 * @generated
	 */
	boolean isSetElement();

	/**
	 * <!-- begin-user-doc -->
	 * Returns the persisted children followed by the transient ones, as an unmodifiable list.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	EList getChildren();

	/**
	 * <!-- begin-user-doc -->
	 * Returns the diagram this view belongs to: the view itself if it is a diagram, else the nearest containing
	 * diagram, or <code>null</code>.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	Diagram getDiagram();

	/**
	 * <!-- begin-user-doc -->
	 * Appends the given view to the persisted children.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	void insertChild(View child);

	/**
	 * <!-- begin-user-doc -->
	 * Removes the given view from the children, persisted or transient.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	void removeChild(View child);

	/**
	 * <!-- begin-user-doc -->
	 * Returns the first style that is an instance of the given class, or <code>null</code>.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	Style getStyle(EClass eClass);

} // View
