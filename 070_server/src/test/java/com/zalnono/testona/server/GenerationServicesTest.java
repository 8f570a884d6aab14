/*
 * Drives the four test generation services over RMI and checks their output in the model
 * afterwards. Each test looks up a service by interface name and makes its calls inside client, on
 * a thread of its own, while the test thread runs the event loop. The generated test group is then
 * read from the file's model through last and cases. Setup edits to the model, such as the arcs
 * for test sequences, go through edit before any remote call.
 */
package com.zalnono.testona.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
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

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: a client generates test cases and test sequences in the
 * open file with the four generators over RMI.
 */
class GenerationServicesTest extends ServerFixture {

	/**
	 * Must run inside client: the server hands each call to the event loop, which only runs while
	 * client waits.
	 */
	private ITestonaEditor car() throws Exception {
		return lookup(IWorkbenchService.class).getActiveTestonaEditor();
	}

	@Test
	void conventionalRulesAreAddedListedGeneratedFromAndRemoved() throws Exception {
		IConventionalTCGenService generator = lookup(IConventionalTCGenService.class);
		client(() -> {
			ITestonaEditor car = car();
			// Color's 3 classes times Weather's 2 give 6 combinations, the 6 cases checked below.
			ITestCaseGenerationRule all = generator.addRule(car, "colors", "Color * Weather");
			// An unparsable term is refused with a RemoteException whose message tells of the
			// evaluation error.
			assertTrue(assertThrows(RemoteException.class, () -> generator.addRule(car, "broken", "Color * ("))
					.getMessage().contains("Error evaluating the term"));
			// Goes through name because getName throws a checked exception, which a stream lambda
			// cannot throw.
			assertEquals(List.of("colors"), generator.getRules(car).stream().map(rule -> name(rule)).toList());
			ITestGroup generated = generator.generate(car, all, ComplementOpt.CreateNew, null,
					UnreferencedClassificationsOpt.Skipped, AdditionalVariationOpt.No, TransmitRequirementsOpt.No);
			assertEquals(6, generated.getElements().size());
			assertTrue(generator.removeRule(car, all));
			assertTrue(generator.getRules(car).isEmpty());
			return null;
		});
		// The class order inside a case name varies ("rain-red" beside "red-sun"), so cases are
		// compared as a set.
		assertEquals(Set.of("red-sun", "rain-red", "blue-sun", "blue-rain", "green-sun", "green-rain"), Set.copyOf(cases(last())));
	}

	@Test
	void prioritizedPairwiseGenerationCoversThePairs() throws Exception {
		IPrioritizedTCGenService generator = lookup(IPrioritizedTCGenService.class);
		// Per class name; Color's weights 0.5, 0.25 and 0.25 add up to 1 like the others'.
		Map<String, Float> occurrences = Map.of("fast", 0.5f, "slow", 0.5f, "red", 0.5f, "blue", 0.25f, "green", 0.25f,
				"rain", 0.5f, "sun", 0.5f);
		String name = client(() -> {
			ITestonaEditor car = car();
			// The items include the classifications, but only class names are keys, so only
			// classes are cast.
			for (ITreeItem item : car.getTestonaObject().getTree().getItems()) {
				if (occurrences.containsKey(item.getName())) {
					((ITestonaClass) item).getPriorityGenWeights().setOccurrenceProbability(occurrences.get(item.getName()));
				}
			}
			return generator.generate(car, GenerationAlgorithmOpt.PrioritizedPairwise, OptimizationCriterionOpt.Occurrence,
					0, 0, 20000).getName();
		});
		// The generated group is named after the algorithm and criterion.
		assertEquals("PPC occurrence", name);
		List<String> cases = cases(last());
		// the pairs of the weighted classes, none that the rule "red => fast" forbids
		assertTrue(cases.stream().anyMatch(c -> c.contains("green") && c.contains("slow")), cases.toString());
		// Pairwise coverage must still keep the logical rule "red => fast".
		assertFalse(cases.stream().anyMatch(c -> c.contains("red") && c.contains("slow")), cases.toString());
	}

	@Test
	void ecpGenerationGivesValidTestCasesAndOnePerInvalidClass() throws Exception {
		IEcpTCGenService generator = lookup(IEcpTCGenService.class);
		client(() -> {
			ITestonaEditor car = car();
			for (ITreeItem item : car.getTestonaObject().getTree().getItems()) {
				// Only the class slow is marked invalid; every other class stays valid.
				if ("slow".equals(item.getName())) {
					((ITestonaClass) item).setEcpValid(false);
				}
			}
			generator.generate(car, IEcpTCGenService.GenerationBasis.EcpTag, "Equivalence classes");
			return null;
		});
		assertEquals("Equivalence classes", last().getName());
		// valid test cases cover the valid classes; the invalid class "slow" stands in one test case
		List<String> cases = cases(last());
		// The invalid class appears in exactly one test case.
		assertEquals(1, cases.stream().filter(c -> c.contains("slow")).count(), cases.toString());
		for (String valid : List.of("fast", "red", "blue", "green", "rain", "sun")) {
			// Each valid class appears in at least one test case free of slow.
			assertTrue(cases.stream().anyMatch(c -> c.contains(valid) && !c.contains("slow")), valid + " " + cases);
		}
	}

	@Test
	void testSequencesCoverEveryClass() throws Exception {
		// Arcs link each class to the next and the last back to the first, so red→blue→green→red,
		// with the first class as start.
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
		Set<String> states = new HashSet<String>();
		// Collects the class of each mark on each step of each generated sequence; state coverage
		// must reach all seven classes.
		for (Object sequence : last().getTestItems()) {
			for (TestSequenceElement step : ((TestSequence) sequence).getTestSequenceElements()) {
				((TestStep) step).getMarks().forEach(mark -> states.add(mark.getClassRef().getName()));
			}
		}
		assertEquals(Set.of("fast", "slow", "red", "blue", "green", "rain", "sun"), states);
	}

	/**
	 * Turns the checked exception of the remote getName into an unchecked one for stream use.
	 */
	private static String name(ITestCaseGenerationRule rule) {
		try {
			return rule.getName();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
