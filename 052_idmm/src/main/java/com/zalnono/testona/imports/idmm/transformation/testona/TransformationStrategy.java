/*
 * Converts a Domain into a Testona composition tree; IDMMImporter obtains implementations through
 * TransformationStrategyFactory.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

import com.zalnono.shared.testing.iftest.model.Domain;
import com.zalnono.testona.TestonaComposition;

public interface TransformationStrategy {
	public TestonaComposition domainToComposition(Domain domain);
}
