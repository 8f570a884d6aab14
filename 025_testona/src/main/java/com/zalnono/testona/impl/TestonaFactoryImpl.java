/*
 * Turns EMF metaclass and datatype descriptors into Testona model objects and string values. init
 * returns the factory already registered for the package's namespace URI, or builds a fresh one
 * when the lookup yields nothing or fails. create switches on the classifier ID of the requested
 * EClass and hands off to a per-type method that instantiates the matching Impl class.
 * createFromString and convertToString switch the same way on EDataType IDs: they handle
 * ValidityType literals here and pass the serializable type to the inherited EFactoryImpl
 * conversion. Any classifier ID without a case raises IllegalArgumentException.
 */
package com.zalnono.testona.impl;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;

import java.io.Serializable;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class TestonaFactoryImpl extends EFactoryImpl implements TestonaFactory {
	/**
	 * Creates the default factory implementation.
	 */
	public static TestonaFactory init() {
		// The registry lookup can throw, for example a ClassCastException if the registered
		// factory is not a TestonaFactory. The exception is logged and execution falls through to
		// building a new instance.
		try {
			TestonaFactory theTestonaFactory = (TestonaFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.berner-mattner.com/testona"); 
			if (theTestonaFactory != null) {
				return theTestonaFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached both when nothing is registered and after a logged exception, so callers always
		// receive a usable factory.
		return new TestonaFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 */
	public TestonaFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass)
	{
		// Each case maps one TestonaPackage classifier constant to its creator. A metaclass with
		// no case here is rejected by the default branch.
		switch (eClass.getClassifierID())
		{
		case TestonaPackage.TESTONA_OBJECT: return createTestonaObject();
		case TestonaPackage.TESTONA_TREE: return createTestonaTree();
		case TestonaPackage.TREE_ITEM: return createTreeItem();
		case TestonaPackage.TESTONA_CLASS: return createTestonaClass();
		case TestonaPackage.TESTONA_CLASSIFICATION: return createTestonaClassification();
		case TestonaPackage.TESTONA_COMPOSITION: return createTestonaComposition();

		case TestonaPackage.TEST_CASE: return createTestCase();
		case TestonaPackage.TEST_SEQUENCE: return createTestSequence();
		case TestonaPackage.TEST_STEP: return createTestStep();


		case TestonaPackage.TEST_GROUP: return createTestGroup();
		case TestonaPackage.MARK: return createMark();
		case TestonaPackage.TAG: return createTag();

		// The map-entry creator is typed as Map.Entry rather than an EObject interface, so its
		// result is cast back to EObject for this method's return type.
		case TestonaPackage.STRING_TO_SERIALIZABLE_MAP_ENTRY: return (EObject)createStringToSerializableMapEntry();

		// MarkType is built as an object through create. ValidityType is instead an EDataType and
		// is produced from strings in createFromString.
		case TestonaPackage.MARK_TYPE: return createMarkType();

		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue)
	{
		// Parses serialized attribute values. Only the two data types with cases are accepted, and
		// any other ID throws.
		switch (eDataType.getClassifierID())
		{
		case TestonaPackage.VALIDITY_TYPE:
			return createValidityTypeFromString(eDataType, initialValue);
		case TestonaPackage.SERIALIZABLE_TYPE:
			return createSerializableTypeFromString(eDataType, initialValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		// The inverse of createFromString: each data type's converter must produce text that its
		// parser above accepts again.
		switch (eDataType.getClassifierID())
		{
		case TestonaPackage.VALIDITY_TYPE:
			return convertValidityTypeToString(eDataType, instanceValue);
		case TestonaPackage.SERIALIZABLE_TYPE:
			return convertSerializableTypeToString(eDataType, instanceValue);
		default:
			throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public TestonaTree createTestonaTree()
	{
		TestonaTreeImpl testonaTree = new TestonaTreeImpl();
		return testonaTree;
	}

	@Override
	public TreeItem createTreeItem()
	{
		TreeItemImpl treeItem = new TreeItemImpl();
		return treeItem;
	}

	@Override
	public TestonaClass createTestonaClass()
	{
		TestonaClassImpl testonaClass = new TestonaClassImpl();
		return testonaClass;
	}

	@Override
	public TestonaClassification createTestonaClassification()
	{
		TestonaClassificationImpl testonaClassification = new TestonaClassificationImpl();
		return testonaClassification;
	}

	@Override
	public TestonaComposition createTestonaComposition()
	{
		TestonaCompositionImpl testonaComposition = new TestonaCompositionImpl();
		return testonaComposition;
	}

	@Override
	public TestCase createTestCase()
	{
		TestCaseImpl testCase = new TestCaseImpl();
		return testCase;
	}

	@Override
	public TestSequence createTestSequence()
	{
		TestSequenceImpl testSequence = new TestSequenceImpl();
		return testSequence;
	}

	@Override
	public TestStep createTestStep()
	{
		TestStepImpl testStep = new TestStepImpl();
		return testStep;
	}

	@Override
	public TestGroup createTestGroup()
	{
		TestGroupImpl testGroup = new TestGroupImpl();
		return testGroup;
	}

	@Override
	public TestonaObject createTestonaObject()
	{
		TestonaObjectImpl testonaObject = new TestonaObjectImpl();
		return testonaObject;
	}

	@Override
	public Mark createMark()
	{
		MarkImpl mark = new MarkImpl();
		return mark;
	}

	@Override
	public Tag createTag()
	{
		TagImpl tag = new TagImpl();
		return tag;
	}

	public Map.Entry<String, Serializable> createStringToSerializableMapEntry()
	{
		StringToSerializableMapEntryImpl stringToSerializableMapEntry = new StringToSerializableMapEntryImpl();
		return stringToSerializableMapEntry;
	}

	@Override
	public MarkType createMarkType()
	{
		MarkTypeImpl markType = new MarkTypeImpl();
		return markType;
	}

	/**
	 * ValidityType.get maps the text to a literal. An unrecognized string, such as a misspelled
	 * literal, yields null, which is turned into an exception naming both the value and the data
	 * type.
	 */
	public ValidityType createValidityTypeFromString(EDataType eDataType, String initialValue)
	{
		ValidityType result = ValidityType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertValidityTypeToString(EDataType eDataType, Object instanceValue)
	{
		// Null stays null instead of becoming the text "null". Otherwise the enumerator's toString
		// is written, and ValidityType.get must accept that text for a round trip to work.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Serializable createSerializableTypeFromString(EDataType eDataType, String initialValue)
	{
		// Uses the inherited default conversion and casts the result. A produced value that is not
		// Serializable would fail here with ClassCastException.
		return (Serializable)super.createFromString(eDataType, initialValue);
	}

	public String convertSerializableTypeToString(EDataType eDataType, Object instanceValue)
	{
		return super.convertToString(eDataType, instanceValue);
	}

	@Override
	public TestonaPackage getTestonaPackage()
	{
		// Returns the package this factory instance is attached to, cast to TestonaPackage.
		return (TestonaPackage)getEPackage();
	}

	/**
	 * Static access to the package singleton eINSTANCE, independent of any factory instance.
	 */
	@Deprecated
	public static TestonaPackage getPackage()
	{
		return TestonaPackage.eINSTANCE;
	}

} //TestonaFactoryImpl
