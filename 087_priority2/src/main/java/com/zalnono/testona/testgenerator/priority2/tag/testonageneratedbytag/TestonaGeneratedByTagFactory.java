/*
 * Factory interface for the generated-by tag model. Its shared eINSTANCE comes from the
 * implementation's init, which prefers a factory already registered for the package namespace.
 */
package com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag;

import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.impl.TestonaGeneratedByTagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface TestonaGeneratedByTagFactory extends EFactory {

	TestonaGeneratedByTagFactory eINSTANCE = TestonaGeneratedByTagFactoryImpl.init();

	TestonaGeneratedByTag createTestonaGeneratedByTag();

	TestonaGeneratedByTagPackage getTestonaGeneratedByTagPackage();

}
