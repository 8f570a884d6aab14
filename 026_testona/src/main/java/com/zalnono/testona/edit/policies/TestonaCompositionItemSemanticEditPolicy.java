package com.zalnono.testona.edit.policies;

import com.zalnono.testona.providers.TestonaElementTypes;

/**
 * Semantic edit policy of a composition: it destroys the composition, links it to its parent and
 * takes over parent links, as the class policy does.
 * 
 * @generated
 */
public class TestonaCompositionItemSemanticEditPolicy extends TestonaClassItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public TestonaCompositionItemSemanticEditPolicy() {
		super(TestonaElementTypes.TestonaComposition_2005);
	}
}
