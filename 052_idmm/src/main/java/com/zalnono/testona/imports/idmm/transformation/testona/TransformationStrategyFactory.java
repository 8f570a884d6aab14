/*
 * Maps each input/output transformation type to a fresh instance of its matching strategy; the
 * private constructor leaves only the static factory method.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

public class TransformationStrategyFactory {
	private TransformationStrategyFactory() {
		super();
	}
	
	public static TransformationStrategy createStrategy(InputOutputTransformationType ioTransformationType) {
		switch (ioTransformationType) {
		case NoDistinction:
			return new NoDistinctionTransformationStrategy();
		case CategorizationBelowComponent:
			return new CategorizationBelowComponentTransformationStrategy();
		case CategorizationBelowDomain:
			return new CategorizationBelowDomainTransformationStrategy();
		// Any constant without a case lands here; a null argument throws a NullPointerException at
		// the switch instead.
		default:
			throw new IllegalArgumentException("Unkown TransformationStrategy: " + ioTransformationType);
		}
	}
}
