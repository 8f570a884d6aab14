package com.zalnono.testona.testsequence.statechart;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testgenerator.GeneratorFixture;
import com.zalnono.testona.testgenerator.ui.TestGeneratorDialog;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;

/**
 * The tree of the generation tests with the allowed transitions of its classifications: Speed
 * (fast, slow) with fast and slow both ways, Color (red, blue, green) in the cycle red, green,
 * blue, Weather (rain, sun) both ways; each starts in its first class. Every classification got
 * its Arcs tag from the tag manager, as in an opened file. The registry holds the generator
 * extension point of the Generate dialog's plug-in too.
 */
public abstract class StatechartFixture extends GeneratorFixture {

	protected TestonaClass blue, green, rain, sun;

	private static boolean contributed;

	@BeforeEach
	void transitions() throws Exception {
		if (!contributed) {
			contributed = true;
			// the generator extension point, which this plug-in's Test Sequence tab extends
			TestonaTestEnvironment.contribute(TestGeneratorDialog.class, "com.zalnono.testona.testgenerator");
		}
		blue = (TestonaClass) color.getChildren().get(1);
		green = item(FACTORY.createTestonaClass(), color);
		green.setName("green");
		rain = (TestonaClass) weather.getChildren().get(0);
		sun = (TestonaClass) weather.getChildren().get(1);
		arcs(fast, slow, fast);
		arcs(red, green, blue, red);
		arcs(rain, sun, rain);
		for (TestonaClassification classification : List.of(speed, color, weather)) {
			tag(classification).addStart(classification.getChildren().get(0).getId());
		}
	}

	protected static Arcs tag(TreeItem classification) {
		return (Arcs) classification.getTagByType("Arcs");
	}

	/** Allows the transitions from each class to the next one given. */
	protected static void arcs(TestonaClass... path) {
		for (int i = 0; i + 1 < path.length; i++) {
			tag(path[i].getParent()).addArc(path[i].getId(), path[i + 1].getId());
		}
	}

	/** The generated group of test sequences, the last item of the test group. */
	protected TestGroup suite() {
		return (TestGroup) group.getTestItems().get(group.getTestItems().size() - 1);
	}

	/** The names of the classes each step of a sequence marks, e.g. [[fast, red, rain], ...]. */
	protected static List<List<Set<String>>> steps(TestGroup suite) {
		List<List<Set<String>>> result = new ArrayList<List<Set<String>>>();
		for (Object sequence : suite.getTestItems()) {
			List<Set<String>> steps = new ArrayList<Set<String>>();
			for (TestSequenceElement element : ((TestSequence) sequence).getTestSequenceElements()) {
				steps.add(((TestStep) element).getMarks().stream().map(m -> m.getClassRef().getName())
						.collect(Collectors.toCollection(LinkedHashSet::new)));
			}
			result.add(steps);
		}
		return result;
	}

	/** The classes the steps mark. */
	protected static Set<String> states(TestGroup suite) {
		Set<String> result = new HashSet<String>();
		steps(suite).forEach(sequence -> sequence.forEach(result::addAll));
		return result;
	}

	/** Pairs of classes marked in one step, as "a+b" in name order. */
	protected static Set<String> statePairs(TestGroup suite) {
		Set<String> result = new HashSet<String>();
		steps(suite).forEach(sequence -> sequence.forEach(step -> result.addAll(pairs(step))));
		return result;
	}

	/** The changes of class from one step to the next, as "a>b". */
	protected static Set<String> transitions(TestGroup suite) {
		Set<String> result = new HashSet<String>();
		steps(suite).forEach(sequence -> {
			for (int i = 0; i + 1 < sequence.size(); i++) {
				result.addAll(changes(sequence.get(i), sequence.get(i + 1)));
			}
		});
		return result;
	}

	/** Pairs of changes made by one move from a step to the next, as "a>b+c>d" in name order. */
	protected static Set<String> transitionPairs(TestGroup suite) {
		Set<String> result = new HashSet<String>();
		steps(suite).forEach(sequence -> {
			for (int i = 0; i + 1 < sequence.size(); i++) {
				result.addAll(pairs(changes(sequence.get(i), sequence.get(i + 1))));
			}
		});
		return result;
	}

	private static Set<String> changes(Set<String> from, Set<String> to) {
		List<String> before = new ArrayList<String>(from);
		List<String> after = new ArrayList<String>(to);
		Set<String> result = new LinkedHashSet<String>();
		for (int i = 0; i < before.size(); i++) {
			if (!before.get(i).equals(after.get(i))) {
				result.add(before.get(i) + ">" + after.get(i));
			}
		}
		return result;
	}

	private static Set<String> pairs(Set<String> items) {
		List<String> list = new ArrayList<String>(items);
		Set<String> result = new HashSet<String>();
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				result.add(list.get(i).compareTo(list.get(j)) < 0 ? list.get(i) + "+" + list.get(j)
						: list.get(j) + "+" + list.get(i));
			}
		}
		return result;
	}
}
