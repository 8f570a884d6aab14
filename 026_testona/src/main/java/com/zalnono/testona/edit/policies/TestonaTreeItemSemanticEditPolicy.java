package com.zalnono.testona.edit.policies;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.edit.commands.TestonaTreeItemCreateCommand;
import com.zalnono.testona.providers.TestonaElementTypes;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

/**
 * Semantic edit policy of the diagram: it creates the classes, classifications and compositions
 * in the tree.
 * 
 * @generated
 */
public class TestonaTreeItemSemanticEditPolicy extends TestonaBaseItemSemanticEditPolicy {

	/**
	 * @generated
	 */
	public TestonaTreeItemSemanticEditPolicy() {
		super(TestonaElementTypes.TestonaTree_1000);
	}

	/**
	 * @generated
	 */
	@Override
	protected Command getCreateCommand(CreateElementRequest req) {
		if (TestonaElementTypes.TestonaClass_2004 == req.getElementType()
				|| TestonaElementTypes.TestonaComposition_2005 == req.getElementType()
				|| TestonaElementTypes.TestonaClassification_2006 == req.getElementType()) {
			if (req.getContainmentFeature() == null) {
				req.setContainmentFeature(TestonaPackage.eINSTANCE.getTestonaTree_Items());
			}
			return getGEFWrapper(new TestonaTreeItemCreateCommand(req));
		}
		return super.getCreateCommand(req);
	}
}
