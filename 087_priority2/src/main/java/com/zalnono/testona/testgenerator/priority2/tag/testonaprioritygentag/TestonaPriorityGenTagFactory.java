package com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag;

import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.impl.TestonaPriorityGenTagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the priority weight tag model.
 * @generated
 */
public interface TestonaPriorityGenTagFactory extends EFactory {

	TestonaPriorityGenTagFactory eINSTANCE = TestonaPriorityGenTagFactoryImpl.init();

	TestonaPriorityGenTag createTestonaPriorityGenTag();

	TestonaPriorityGenTagPackage getTestonaPriorityGenTagPackage();
}
