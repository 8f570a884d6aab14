package com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.impl;

import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTagFactory;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTagPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * @generated
 */
public class TestonaPriorityGenTagFactoryImpl extends EFactoryImpl implements TestonaPriorityGenTagFactory {

	public static TestonaPriorityGenTagFactory init() {
		try {
			TestonaPriorityGenTagFactory theFactory = (TestonaPriorityGenTagFactory)EPackage.Registry.INSTANCE.getEFactory(TestonaPriorityGenTagPackage.eNS_URI);
			if (theFactory != null) {
				return theFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TestonaPriorityGenTagFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case TestonaPriorityGenTagPackage.PRIORITY_GEN_TAG: return createTestonaPriorityGenTag();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public TestonaPriorityGenTag createTestonaPriorityGenTag() {
		return new TestonaPriorityGenTagImpl();
	}

	public TestonaPriorityGenTagPackage getTestonaPriorityGenTagPackage() {
		return (TestonaPriorityGenTagPackage)getEPackage();
	}
}
