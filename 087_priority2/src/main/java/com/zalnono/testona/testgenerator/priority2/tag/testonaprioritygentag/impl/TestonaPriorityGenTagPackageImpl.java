package com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTagFactory;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTagPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * @generated
 */
public class TestonaPriorityGenTagPackageImpl extends EPackageImpl implements TestonaPriorityGenTagPackage {

	private EClass priorityGenTagEClass = null;

	private TestonaPriorityGenTagPackageImpl() {
		super(eNS_URI, TestonaPriorityGenTagFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	public static TestonaPriorityGenTagPackage init() {
		if (isInited) return (TestonaPriorityGenTagPackage)EPackage.Registry.INSTANCE.getEPackage(TestonaPriorityGenTagPackage.eNS_URI);

		TestonaPriorityGenTagPackageImpl thePackage = (TestonaPriorityGenTagPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof TestonaPriorityGenTagPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new TestonaPriorityGenTagPackageImpl());

		isInited = true;

		TestonaPackage.eINSTANCE.eClass();

		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();

		EPackage.Registry.INSTANCE.put(TestonaPriorityGenTagPackage.eNS_URI, thePackage);
		return thePackage;
	}

	public EClass getTestonaPriorityGenTag() {
		return priorityGenTagEClass;
	}

	public EAttribute getTestonaPriorityGenTag_OccurrenceProbability() {
		return (EAttribute)priorityGenTagEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTestonaPriorityGenTag_ErrorProbability() {
		return (EAttribute)priorityGenTagEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getTestonaPriorityGenTag_Cost() {
		return (EAttribute)priorityGenTagEClass.getEStructuralFeatures().get(2);
	}

	public TestonaPriorityGenTagFactory getTestonaPriorityGenTagFactory() {
		return (TestonaPriorityGenTagFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		priorityGenTagEClass = createEClass(PRIORITY_GEN_TAG);
		createEAttribute(priorityGenTagEClass, PRIORITY_GEN_TAG__OCCURRENCE_PROBABILITY);
		createEAttribute(priorityGenTagEClass, PRIORITY_GEN_TAG__ERROR_PROBABILITY);
		createEAttribute(priorityGenTagEClass, PRIORITY_GEN_TAG__COST);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage(TestonaPackage.eNS_URI);

		priorityGenTagEClass.getESuperTypes().add(theTestonaPackage.getTag());

		initEClass(priorityGenTagEClass, TestonaPriorityGenTag.class, "TestonaPriorityGenTag", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTestonaPriorityGenTag_OccurrenceProbability(), ecorePackage.getEFloat(), "OccurrenceProbability", null, 0, 1, TestonaPriorityGenTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTestonaPriorityGenTag_ErrorProbability(), ecorePackage.getEFloat(), "ErrorProbability", null, 0, 1, TestonaPriorityGenTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTestonaPriorityGenTag_Cost(), ecorePackage.getEFloat(), "Cost", null, 0, 1, TestonaPriorityGenTag.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		createResource(eNS_URI);
	}
}
