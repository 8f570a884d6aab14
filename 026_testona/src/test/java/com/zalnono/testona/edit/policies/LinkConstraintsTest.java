/*
 * Checks the parent-link predicate on loose model objects, with no resource, editing domain or
 * diagram. The first argument is the child, the link's source, and the second is the would-be
 * parent, its target. One test fixes which item kinds may hang below which. The other checks that
 * cycles, self-links and any parent for a root item are refused, while a link whose target is
 * still open is allowed.
 */
package com.zalnono.testona.edit.policies;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.edit.policies.TestonaBaseItemSemanticEditPolicy.LinkConstraints;

import org.junit.jupiter.api.Test;

/**
 * The rules for a new parent link (SetParentHandler, the link tool, adding a child).
 */
class LinkConstraintsTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	private final LinkConstraints constraints = TestonaBaseItemSemanticEditPolicy.getLinkConstraints();

	@Test
	void keepsTheTreeGrammar() {
		TestonaComposition composition = FACTORY.createTestonaComposition();
		TestonaComposition otherComposition = FACTORY.createTestonaComposition();
		TestonaClassification classification = FACTORY.createTestonaClassification();
		TestonaClass clazz = FACTORY.createTestonaClass();

		// Worked rule set from these cases: a class may only hang below a classification, a
		// classification below a class or a composition, and a composition below another
		// composition.
		assertTrue(constraints.canCreateTreeItemParent_4002(clazz, classification));
		assertTrue(constraints.canCreateTreeItemParent_4002(classification, clazz));
		assertTrue(constraints.canCreateTreeItemParent_4002(classification, composition));
		assertTrue(constraints.canCreateTreeItemParent_4002(otherComposition, composition));
		assertFalse(constraints.canCreateTreeItemParent_4002(clazz, clazz));
		assertFalse(constraints.canCreateTreeItemParent_4002(clazz, composition));
		assertFalse(constraints.canCreateTreeItemParent_4002(classification, classification));
		assertFalse(constraints.canCreateTreeItemParent_4002(composition, classification));
	}

	@Test
	void refusesCyclesAndAParentForTheRoot() {
		TestonaComposition root = FACTORY.createTestonaComposition();
		root.setRoot(true);
		TestonaComposition upper = FACTORY.createTestonaComposition();
		TestonaComposition lower = FACTORY.createTestonaComposition();
		// Because upper is already lower's parent, making upper a child of lower would close a
		// cycle; linking upper to itself is refused too.
		lower.setParent(upper);

		assertFalse(constraints.canCreateTreeItemParent_4002(upper, lower));
		assertFalse(constraints.canCreateTreeItemParent_4002(upper, upper));
		// An item flagged as root gets no parent at all, even when the target is still null.
		assertFalse(constraints.canCreateTreeItemParent_4002(root, upper));
		assertFalse(constraints.canCreateTreeItemParent_4002(root, null));
		// an item with a parent may get another one; the link may still be open
		assertTrue(constraints.canCreateTreeItemParent_4002(lower, root));
		// A null target stands for a link being drawn that has no end yet.
		assertTrue(constraints.canCreateTreeItemParent_4002(lower, null));
	}
}
