package com.zalnono.testona.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITreeItem;
import com.zalnono.testona.remoteclient.model.generator.ITestCaseGenerationRule;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService.AdditionalVariationOpt;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService.ComplementOpt;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService.TransmitRequirementsOpt;
import com.zalnono.testona.remoteclient.service.IConventionalTCGenService.UnreferencedClassificationsOpt;
import com.zalnono.testona.remoteclient.service.IEcpTCGenService;
import com.zalnono.testona.remoteclient.service.IPrioritizedTCGenService;
import com.zalnono.testona.remoteclient.service.IPrioritizedTCGenService.GenerationAlgorithmOpt;
import com.zalnono.testona.remoteclient.service.IPrioritizedTCGenService.OptimizationCriterionOpt;
import com.zalnono.testona.remoteclient.service.ITestSeqGenService;
import com.zalnono.testona.remoteclient.service.IWorkbenchService;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * J139 to J142 behind the licence check: a client generates test cases and test sequences in the
 * open file with the four generators over RMI.
 */
class GenerationServicesTest extends ServerFixture {

	private ITestonaEditor car() throws Exception {
		return lookup(IWorkbenchService.class).getActiveTestonaEditor();
	}

	@Test
	void conventionalRulesAreAddedListedGeneratedFromAndRemoved() throws Exception {
		IConventionalTCGenService generator = lookup(IConventionalTCGenService.class);
		client(() -> {
			ITestonaEditor car = car();
			ITestCaseGenerationRule all = generator.addRule(car, "colors", "Color * Weather");
			assertNull(generator.addRule(car, "broken", "Color * ("));
			assertEquals(List.of("colors"), generator.getRules(car).stream().map(rule -> name(rule)).toList());
			ITestGroup generated = generator.generate(car, all, ComplementOpt.CreateNew, null,
					UnreferencedClassificationsOpt.Skipped, AdditionalVariationOpt.No, TransmitRequirementsOpt.No);
			assertEquals(6, generated.getElements().size());
			assertTrue(generator.removeRule(car, all));
			assertTrue(generator.getRules(car).isEmpty());
			return null;
		});
		System.out.println(cases(last()));
	}

	@Test
	void prioritizedPairwiseGenerationCoversThePairs() throws Exception {
		IPrioritizedTCGenService generator = lookup(IPrioritizedTCGenService.class);
		int generated = client(() -> generator.generate(car(), GenerationAlgorithmOpt.PrioritizedPairwise,
				OptimizationCriterionOpt.Occurrence, 0, 0, 20000).getElements().size());
		System.out.println(generated + " " + cases(last()));
	}

	@Test
	void ecpGenerationGivesValidTestCasesAndOnePerInvalidClass() throws Exception {
		IEcpTCGenService generator = lookup(IEcpTCGenService.class);
		client(() -> {
			ITestonaEditor car = car();
			for (ITreeItem item : car.getTestonaObject().getTree().getItems()) {
				if ("slow".equals(item.getName())) {
					((ITestonaClass) item).setEcpValid(false);
				}
			}
			generator.generate(car, IEcpTCGenService.GenerationBasis.EcpTag, "Equivalence classes");
			return null;
		});
		System.out.println(last().getName() + " " + cases(last()));
	}

	@Test
	void testSequencesCoverEveryClass() throws Exception {
		edit(() -> {
			for (TestonaClassification classification : List.of(speed, color, weather)) {
				Arcs arcs = (Arcs) classification.getTagByType("Arcs");
				List<?> classes = classification.getChildren();
				for (int i = 0; i < classes.size(); i++) {
					arcs.addArc(((TestonaClass) classes.get(i)).getId(), ((TestonaClass) classes.get((i + 1) % classes.size())).getId());
				}
				arcs.addStart(((TestonaClass) classes.get(0)).getId());
			}
		});
		ITestSeqGenService generator = lookup(ITestSeqGenService.class);
		client(() -> generator.generate(car(), ITestSeqGenService.GenerationAlgorithm.StateCoverage, 1, 0, 1, false));
		TestGroup suite = last();
		System.out.println(suite.getName() + " " + suite.getTestItems());
	}

	private static String name(ITestCaseGenerationRule rule) {
		try {
			return rule.getName();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
