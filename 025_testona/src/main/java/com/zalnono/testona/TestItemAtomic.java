package com.zalnono.testona;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Item Atomic</b></em>': a test item that
 * carries marks.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.TestItemAtomic#getMarks <em>Marks</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.TestonaPackage#getTestItemAtomic()
 * @model abstract="true"
 * @generated
 */
public interface TestItemAtomic extends TestItem {
	/**
	 * Returns the value of the '<em><b>Marks</b></em>' containment reference list.
	 * The list contents are of type {@link com.zalnono.testona.Mark}.
	 * @return the value of the '<em>Marks</em>' containment reference list.
	 * @see com.zalnono.testona.TestonaPackage#getTestItemAtomic_Marks()
	 * @model containment="true"
	 * @generated
	 */
	EList<Mark> getMarks();

	boolean addMark(Mark mark);

	boolean removeMark(Mark mark);

} // TestItemAtomic
