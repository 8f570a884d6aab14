/*
 * Builds the domain composition tree with every parameter included once, regardless of direction;
 * a domain without parameters yields null.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

import com.zalnono.shared.testing.iftest.model.Domain;
import com.zalnono.testona.TreeItem;

public class NoDistinctionTransformationStrategy extends AbstractTransformationStrategy implements
		TransformationStrategy {

	@Override
	protected TreeItem transformDomain(Domain domain) {
		return transformDomainNoDistinction(domain);
	}

}
