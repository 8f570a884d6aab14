package com.zalnono.testona.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestModel;
import com.zalnono.testona.edit.commands.RenameItemCommand;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Renaming with the name manager the editor installs on its editing domain.
 */
class ItemNameManagerTest {

	@AfterEach
	void resetAnswer() {
		ItemNameManager.applyChilds = false;
	}

	/** A tree item renamed to a sibling's name gets a free suffix; test items may share names. */
	@Test
	void renamedTreeItemIsMadeUniqueAmongItsSiblings() throws Exception {
		TestModel m = new TestModel();
		m.domain.addResourceSetListener(new ItemNameManager(m.editor()));

		m.domain.getCommandStack().execute(new RenameItemCommand(m.domain, m.slow, "fast"));
		assertEquals("fast.1", m.slow.getName());
		m.domain.getCommandStack().undo();
		assertEquals("slow", m.slow.getName());

		m.domain.getCommandStack().execute(new RenameItemCommand(m.domain, m.case2, "case 1"));
		assertEquals("case 1", m.case2.getName());
	}

	/** With "apply for all" given, the children named after a renamed sequence follow it. */
	@Test
	void childrenNamedAfterARenamedSequenceFollowIt() throws Exception {
		TestModel m = new TestModel();
		m.domain.addResourceSetListener(new ItemNameManager(m.editor()));
		m.run(() -> m.step1.setName("Journey start"));
		ItemNameManager.applyChilds = true;

		m.run(() -> m.sequence.setName("Trip"));
		assertEquals("Trip start", m.step1.getName());
		assertEquals("brake", m.step2.getName());
	}
}
