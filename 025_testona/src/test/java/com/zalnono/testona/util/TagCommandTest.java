package com.zalnono.testona.util;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.impl.AttributesTagImpl;

import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.junit.jupiter.api.Test;

/**
 * The command the Tags menu runs for a tag adds a tag of that type to the selected elements,
 * and removes it when the menu item was checked.
 */
class TagCommandTest extends MarkTestFixture {

	private void run(String commandId, boolean checked) throws Exception {
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(List.of(first, second)));
		TestonaTagManager.handler.execute(new ExecutionEvent(new CommandManager().getCommand(commandId),
				Map.of(TestonaTagManager.CheckedParameter.PARAM_ID_CHECKED, String.valueOf(checked)), null, context));
	}

	@Test
	void theCommandOfABuiltInTagAddsThatTagAndRemovesItWhenChecked() throws Exception {
		// the id registerTagCommand gives the command of the tag registered as "Attributes"
		String id = AttributesTagImpl.class.getPackage().getName() + ".AttributesCreateCommand";

		run(id, false);
		assertInstanceOf(AttributesTag.class, first.getTagByType("Attributes"));
		assertInstanceOf(AttributesTag.class, second.getTagByType("Attributes"));

		run(id, true);
		assertNull(first.getTagByType("Attributes"));
		assertNull(second.getTagByType("Attributes"));
	}
}
