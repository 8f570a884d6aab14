package com.zalnono.testona.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * <!-- begin-user-doc --> The <b>Switch</b> for the model's inheritance
 * hierarchy. It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object and proceeding up the inheritance
 * hierarchy until a non-null result is returned, which is the result of the
 * switch. <!-- end-user-doc -->
 * 
 * @see com.zalnono.testona.TestonaPackage
 * @generated
 */
public class TestonaSwitch<T> extends Switch<T> {
	/**
	 * The cached model package <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	protected static TestonaPackage modelPackage;

	/**
	 * Creates an instance of the switch. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * 
	 * @generated
	 */
	public TestonaSwitch() {
		if (modelPackage == null) {
			modelPackage = TestonaPackage.eINSTANCE;
		}
	}

	/**
	 * Checks whether this is a switch for the given package. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param ePackage
	 *            the package in question.
	 * @return whether this is a switch for the given package.
	 * @generated
	 */
	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		if (ePackage == modelPackage) {
			return true;
		}
		return false;
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a
	 * non null result; it yields that result. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the first non-null result returned by a <code>caseXXX</code> call.
	 * @generated
	 */
	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
		case TestonaPackage.TESTONA_OBJECT: {
			TestonaObject testonaObject = (TestonaObject) theEObject;
			T result = caseTestonaObject(testonaObject);
			if (result == null)
				result = caseGlobalSuperType(testonaObject);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TESTONA_TREE: {
			TestonaTree testonaTree = (TestonaTree) theEObject;
			T result = caseTestonaTree(testonaTree);
			if (result == null)
				result = caseGlobalSuperType(testonaTree);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.GLOBAL_SUPER_TYPE: {
			GlobalSuperType globalSuperType = (GlobalSuperType) theEObject;
			T result = caseGlobalSuperType(globalSuperType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TREE_ITEM: {
			TreeItem treeItem = (TreeItem) theEObject;
			T result = caseTreeItem(treeItem);
			if (result == null)
				result = caseGlobalSuperType(treeItem);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TESTONA_CLASS: {
			TestonaClass testonaClass = (TestonaClass) theEObject;
			T result = caseTestonaClass(testonaClass);
			if (result == null)
				result = caseTreeItem(testonaClass);
			if (result == null)
				result = caseGlobalSuperType(testonaClass);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TESTONA_CLASSIFICATION: {
			TestonaClassification testonaClassification = (TestonaClassification) theEObject;
			T result = caseTestonaClassification(testonaClassification);
			if (result == null)
				result = caseTreeItem(testonaClassification);
			if (result == null)
				result = caseGlobalSuperType(testonaClassification);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TESTONA_COMPOSITION: {
			TestonaComposition testonaComposition = (TestonaComposition) theEObject;
			T result = caseTestonaComposition(testonaComposition);
			if (result == null)
				result = caseTreeItem(testonaComposition);
			if (result == null)
				result = caseGlobalSuperType(testonaComposition);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_ITEM: {
			TestItem testItem = (TestItem) theEObject;
			T result = caseTestItem(testItem);
			if (result == null)
				result = caseGlobalSuperType(testItem);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_CASE: {
			TestCase testCase = (TestCase) theEObject;
			T result = caseTestCase(testCase);
			if (result == null)
				result = caseTestItemAtomic(testCase);
			if (result == null)
				result = caseTestElement(testCase);
			if (result == null)
				result = caseTestItem(testCase);
			if (result == null)
				result = caseGlobalSuperType(testCase);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_SEQUENCE: {
			TestSequence testSequence = (TestSequence) theEObject;
			T result = caseTestSequence(testSequence);
			if (result == null)
				result = caseTestElement(testSequence);
			if (result == null)
				result = caseTestSequenceElement(testSequence);
			if (result == null)
				result = caseTestItem(testSequence);
			if (result == null)
				result = caseGlobalSuperType(testSequence);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_STEP: {
			TestStep testStep = (TestStep) theEObject;
			T result = caseTestStep(testStep);
			if (result == null)
				result = caseTestItemAtomic(testStep);
			if (result == null)
				result = caseTestSequenceElement(testStep);
			if (result == null)
				result = caseTestItem(testStep);
			if (result == null)
				result = caseGlobalSuperType(testStep);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_GROUP: {
			TestGroup testGroup = (TestGroup) theEObject;
			T result = caseTestGroup(testGroup);
			if (result == null)
				result = caseTestElement(testGroup);
			if (result == null)
				result = caseTestItem(testGroup);
			if (result == null)
				result = caseGlobalSuperType(testGroup);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_ITEM_ATOMIC: {
			TestItemAtomic testItemAtomic = (TestItemAtomic) theEObject;
			T result = caseTestItemAtomic(testItemAtomic);
			if (result == null)
				result = caseTestItem(testItemAtomic);
			if (result == null)
				result = caseGlobalSuperType(testItemAtomic);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_ELEMENT: {
			TestElement testElement = (TestElement) theEObject;
			T result = caseTestElement(testElement);
			if (result == null)
				result = caseTestItem(testElement);
			if (result == null)
				result = caseGlobalSuperType(testElement);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.MARK: {
			Mark mark = (Mark) theEObject;
			T result = caseMark(mark);
			if (result == null)
				result = caseGlobalSuperType(mark);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TAG: {
			Tag tag = (Tag) theEObject;
			T result = caseTag(tag);
			if (result == null)
				result = caseGlobalSuperType(tag);
			if (result == null)
				result = caseIAdaptableType(tag);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.STRING_TO_SERIALIZABLE_MAP_ENTRY: {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Serializable> stringToSerializableMapEntry = (Map.Entry<String, Serializable>) theEObject;
			T result = caseStringToSerializableMapEntry(stringToSerializableMapEntry);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.TEST_SEQUENCE_ELEMENT: {
			TestSequenceElement testSequenceElement = (TestSequenceElement) theEObject;
			T result = caseTestSequenceElement(testSequenceElement);
			if (result == null)
				result = caseTestItem(testSequenceElement);
			if (result == null)
				result = caseGlobalSuperType(testSequenceElement);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		case TestonaPackage.MARK_TYPE: {
			MarkType markType = (MarkType) theEObject;
			T result = caseMarkType(markType);
			if (result == null)
				result = defaultCase(theEObject);
			return result;
		}
		default:
			return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Object</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Object</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestonaObject(TestonaObject object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tree</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tree</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestonaTree(TestonaTree object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Global Super
	 * Type</em>'. <!-- begin-user-doc --> This implementation returns null; returning a
	 * non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Global Super
	 *         Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseGlobalSuperType(GlobalSuperType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tree Item</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tree Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTreeItem(TreeItem object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Class</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Class</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestonaClass(TestonaClass object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Classification</em>
	 * '. <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Classification</em>
	 *         '.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestonaClassification(TestonaClassification object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Composition</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Composition</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestonaComposition(TestonaComposition object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Item</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Item</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestItem(TestItem object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Case</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Case</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestCase(TestCase object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Sequence</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Sequence</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestSequence(TestSequence object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Step</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Step</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestStep(TestStep object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Group</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Group</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestGroup(TestGroup object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Item Atomic</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Item Atomic</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestItemAtomic(TestItemAtomic object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Element</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestElement(TestElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mark</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mark</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMark(Mark object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Tag</em>'. <!--
	 * begin-user-doc --> This implementation returns null; returning a non-null result will
	 * terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Tag</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTag(Tag object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>String To Serializable Map Entry</em>
	 * '. <!-- begin-user-doc --> This implementation returns null; returning a non-null
	 * result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>String To Serializable Map Entry</em>
	 *         '.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseStringToSerializableMapEntry(Map.Entry<String, Serializable> object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '
	 * <em>IAdaptable Type</em>'. <!-- begin-user-doc --> This implementation returns null;
	 * returning a non-null result will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '
	 *         <em>IAdaptable Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseIAdaptableType(IAdaptable object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Sequence Element</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Sequence Element</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseTestSequenceElement(TestSequenceElement object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Mark Type</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Mark Type</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	 * @generated
	 */
	public T caseMarkType(MarkType object) {
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * <!-- begin-user-doc --> This implementation returns null; returning a non-null result
	 * will terminate the switch, but this is the last case anyway. <!-- end-user-doc -->
	 * 
	 * @param object
	 *            the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * @see #doSwitch(org.eclipse.emf.ecore.EObject)
	 * @generated
	 */
	@Override
	public T defaultCase(EObject object) {
		return null;
	}

}
