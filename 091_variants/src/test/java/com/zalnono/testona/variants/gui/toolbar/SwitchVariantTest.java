package com.zalnono.testona.variants.gui.toolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.variants.VariantsFixture;
import com.zalnono.testona.variants.handler.ShowNextVariantHandler;
import com.zalnono.testona.variants.handler.ShowPreviousVariantHandler;
import com.zalnono.testona.variants.handler.SyncPagePropertyTester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The active variant of the editor is switched from the toolbar: its combo lists Generic and
 * the variants by name, the next and previous buttons step through them in that order and are
 * enabled while there is a variant to step to.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class SwitchVariantTest extends VariantsFixture {

	/** The toolbar's combo, as the workbench makes it for its window. */
	private Combo combo() {
		final VariantComboViewer viewer = new VariantComboViewer();
		viewer.setWorkbenchWindow(window);
		return (Combo) viewer.delegateCreateControl(shell);
	}

	private static void choose(Combo combo, String name) {
		combo.select(combo.indexOf(name));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	private static Object run(IHandler handler) throws Exception {
		return handler.isEnabled() ? handler.execute(new ExecutionEvent()) : "disabled";
	}

	@Test
	void theComboListsGenericAndTheVariantsAndActivatesTheChosenOne() {
		final Combo empty = combo();
		assertEquals(List.of("No Variants"), Arrays.asList(empty.getItems()));
		assertFalse(empty.isEnabled());

		manager().addVariant("small");
		manager().addVariant("Large");
		final Combo combo = combo();
		assertEquals(List.of("Generic", "Large", "small"), Arrays.asList(combo.getItems()));
		assertEquals("Generic", combo.getText());

		choose(combo, "small");
		assertEquals("small", manager().getVariantFilter().getName());
		assertEquals(List.of(SyncPagePropertyTester.NAMESPACE), evaluations());
		// another toolbar of the window follows the switch
		choose(combo, "Large");
		assertEquals("Large", combo().getText());
	}

	@Test
	void nextAndPreviousStepThroughGenericAndTheVariantsByName() throws Exception {
		manager().addVariant("Small");
		manager().addVariant("large");
		final Combo combo = combo();
		final IHandler next = new ShowNextVariantHandler();
		final IHandler previous = new ShowPreviousVariantHandler();
		final List<Boolean> changes = new ArrayList<>();
		next.addHandlerListener(event -> changes.add(event.isEnabledChanged()));

		assertFalse(previous.isEnabled());
		final List<String> forward = new ArrayList<>();
		while (!"disabled".equals(run(next))) {
			forward.add(manager().getVariantFilter().getName() + "=" + combo.getText());
		}
		assertEquals(List.of("large=large", "Small=Small"), forward);
		// the button is told when it finds the editor's manager and after each switch
		assertEquals(List.of(true, true, true), changes);
		assertTrue(new SyncPagePropertyTester().test(null, SyncPagePropertyTester.PROP_ISACTIVE, null, null));

		run(previous);
		run(previous);
		assertEquals("Generic", manager().getVariantFilter().getName());
		assertEquals("Generic", combo.getText());
		assertFalse(previous.isEnabled());
	}
}
