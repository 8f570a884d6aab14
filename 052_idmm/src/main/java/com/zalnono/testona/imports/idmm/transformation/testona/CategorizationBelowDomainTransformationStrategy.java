/*
 * Places one In and one Out composition directly under the domain composition, each holding the
 * direction-filtered component tree.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

import com.zalnono.shared.testing.iftest.model.Domain;
import com.zalnono.testona.TreeItem;

public class CategorizationBelowDomainTransformationStrategy extends AbstractTransformationStrategy implements
		TransformationStrategy {

	@Override
	protected TreeItem transformDomain(Domain domain) {
		return transformDomainInOut(domain);
	}

}
