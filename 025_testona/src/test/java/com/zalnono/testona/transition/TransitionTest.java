/*
 * Checks the colour and style of a transition. An RGB colour is read from a hex string with or
 * without a leading hash and written back in upper case with a hash. A transition is restored
 * either from its own serialised map or from a single value string of semicolon-separated
 * key:value pairs.
 */
package com.zalnono.testona.transition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TransitionTest {

	private static final TransitionFactory FACTORY = TransitionFactory.eINSTANCE;

	@Test
	void colourIsReadFromAnHtmlColourAndWrittenBackAsOne() {
		RgbColor color = FACTORY.createRgbColor();
		color.setValues("#1A2B3C");
		// Each pair of hex digits gives one channel: 1A is 26, 2B is 43 and 3C is 60.
		assertEquals(26, color.getRed());
		assertEquals(43, color.getGreen());
		assertEquals(60, color.getBlue());

		color.setValues("ff8000");
		Transition transition = FACTORY.createTransition();
		// Without a colour, the colour string is null rather than empty.
		assertNull(transition.getColorString());
		transition.setColor(color);
		assertEquals("#FF8000", transition.getColorString());
	}

	@Test
	void transitionIsRestoredFromItsOwnAndTheImportedForm() {
		Transition saved = FACTORY.createTransition();
		saved.setTransition(TransitionType.COSINE);
		saved.setLine(LineType.DASH_DOT);
		RgbColor color = FACTORY.createRgbColor();
		color.setValues("#00C0FF");
		saved.setColor(color);

		Transition read = FACTORY.createTransition();
		read.unserialize(saved.serialize());
		assertEquals(TransitionType.COSINE, read.getTransition());
		assertEquals(LineType.DASH_DOT, read.getLine());
		assertEquals("#00C0FF", read.getColorString());

		// the form the CTE XL import builds from the type index 1 and the colour
		read.unserialize(Map.of("value", "transition:" + TransitionType.values()[1].getName() + "; line:"
				+ LineType.values()[1].getName() + "; color:#102030;"));
		assertEquals(TransitionType.SPLINE, read.getTransition());
		assertEquals(LineType.DASHED, read.getLine());
		assertEquals(16, read.getColor().getRed());

		// Unknown names fall back to LINEAR and SOLID, and a value with no colour entry leaves the
		// earlier colour #102030 in place.
		read.unserialize(Map.of("value", "transition:Wobbly; line:Zigzag;"));
		assertEquals(TransitionType.LINEAR, read.getTransition());
		assertEquals(LineType.SOLID, read.getLine());
		assertEquals("#102030", read.getColorString());
	}
}
