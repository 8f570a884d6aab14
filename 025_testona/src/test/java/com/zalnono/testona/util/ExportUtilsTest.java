/*
 * Checks how a rule term is split for export. An id written as c followed by a tree element's id
 * becomes that element's name together with the element itself, and the operator between them is
 * kept as its own piece.
 */
package com.zalnono.testona.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestonaTestEnvironment;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The terms of the rules as the exporters print them: text pieces and the tree elements their ids
 * name.
 */
class ExportUtilsTest {

	@BeforeAll
	static void startPlugin() throws Exception {
		TestonaTestEnvironment.start();
	}

	@Test
	void aNumericRuleEndingWithAnElementKeepsIt() throws Exception {
		FileTestModel sample = new FileTestModel();
		sample.addTo(TestonaTestEnvironment.newResourceSet().createResource(URI.createURI("model.testona")));

		List<ExportUtils.RuleElement> term = ExportUtils.getTermElements(
				"c" + sample.fast.getId() + " < c" + sample.heavy.getId(), sample.model, true);
		// The pieces start with an empty one before the first element, and the spaces around the
		// operator become no-break spaces (U+00A0).
		assertEquals(List.of("", "fast", "\u00A0<\u00A0", "heavy"),
				term.stream().map(ExportUtils.RuleElement::getStringElement).toList());
		assertEquals(sample.heavy, term.get(3).getTreeElement());
	}
}
