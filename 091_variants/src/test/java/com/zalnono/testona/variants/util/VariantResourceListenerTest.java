package com.zalnono.testona.variants.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.variants.VariantsFixture;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * While a variant is active, the nodes a change adds are tagged before it commits: one below
 * a node the variant leaves out is left out of every variant, one below an untagged node belongs
 * to the active variant alone. The listener is attached to the editing domain as the Variant
 * perspective attaches it; the perspective itself would shade the nodes left out in the colour of
 * this plug-in's preferences, which stay out of reach here.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class VariantResourceListenerTest extends VariantsFixture {

	@Test
	void nodesAddedInOneChangeBelowALeftOutNodeAndBelowAnUntaggedNodeAreBothTagged() {
		addSmallAndLarge();
		VariantTagManager.addVariantToNodes(editor, small, List.of(speed));
		manager().activateVariant("Small");
		domain.addResourceSetListener(manager().getResourceListener());

		final TestonaClass medium = FACTORY.createTestonaClass();
		final TestonaClass green = FACTORY.createTestonaClass();
		edit(() -> {
			item(medium, speed);
			item(green, color);
		});
		assertEquals(List.of(id(small), id(large)), excluded(medium));
		assertEquals(List.of(id(large)), excluded(green));
	}
}
