package com.zalnono.testona.edit.policies;

import com.zalnono.testona.providers.TestonaElementTypes;

/**
 * Semantic edit policy of a classification: it destroys the classification, links it to its parent and
 * takes over parent links, as the class policy does.
 * 
 * @generated
 */
public class TestonaClassificationItemSemanticEditPolicy extends TestonaClassItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public TestonaClassificationItemSemanticEditPolicy() {
		super(TestonaElementTypes.TestonaClassification_2006);
	}
}
