package com.zalnono.testona.testgenerator.ecp.generator;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.bdd.api.BDDTestonaTuple;
import com.zalnono.testona.dependency.bdd.checker.TestonaBDDDependencyChecker;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.bdd.model.GenerationRuleHelper;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The generator of the ECP tab. With the default class per classification it generates as
 * {@link ECPGenerator} does. With equivalence classes the BDD of the tree and its active dependency
 * rules decide which classes can stand together: the valid test cases hold valid classes only and
 * cover every valid class, or, with a generation rule, every combination of valid classes the rule
 * names; then each invalid class gets one test case whose other classes are valid. Where asked, each
 * class still in no test case then gets one, combined with invalid classes where no valid ones fit.
 * The test cases are named and grouped as {@link ECPGenerator} does.
 */
public class ECPGeneratorBDD extends ECPGenerator {

	private final TestonaObject testonaObject;

	private final String tagTypeToUse;

	private boolean forAllInvalidClasses;

	private GeneratorRule rule;

	private TestonaBDDDependencyChecker checker;

	/** The leaf classes that are valid equivalence classes (they and their ancestor classes), in tree order. */
	private final Set<TestonaClass> valid = new LinkedHashSet<>();

	public ECPGeneratorBDD(String tgName, String tagTypeToUse, boolean transmitRequirements, boolean groupTC,
			ITestonaEditor editor) {
		super(editor.getTestonaObject(), tgName, tagTypeToUse, transmitRequirements, groupTC);
		this.testonaObject = editor.getTestonaObject();
		this.tagTypeToUse = tagTypeToUse;
	}

	/**
	 * @param forAll whether the classes left in no test case get one that may combine invalid classes
	 */
	public void generateForAllInvalidClasses(boolean forAll) {
		this.forAllInvalidClasses = forAll;
	}

	/**
	 * @param rule the combinations of valid classes to cover; null covers each valid class once
	 */
	public void setRule(GeneratorRule rule) {
		this.rule = rule;
	}

	@Override
	public TestGroup generate(IProgressMonitor monitor, boolean addToRootTG) throws GenerationImpossibleException {
		if (!EcpTag.TAG_TYPE.equals(tagTypeToUse)) {
			return super.generate(monitor, addToRootTG);
		}
		List<List<TestonaClass>> validTestCases = new ArrayList<>();
		List<List<TestonaClass>> invalidTestCases = new ArrayList<>();
		monitor.beginTask("Generating test cases.", IProgressMonitor.UNKNOWN);
		checker = new TestonaBDDDependencyChecker(testonaObject);
		try {
			List<TestonaClass> leaves = new ArrayList<>();
			for (TreeItem leaf : ModelHelper.getLeaveDescendants(testonaObject.getTree().getRootNode(), classList)) {
				leaves.add((TestonaClass) leaf);
				if (isValid(leaf)) {
					valid.add((TestonaClass) leaf);
				}
			}
			List<List<TestonaClass>> open = targets(monitor);
			while (!open.isEmpty() && !monitor.isCanceled()) {
				List<TestonaClass> testCase = widen(open);
				if (testCase != null) {
					validTestCases.add(testCase);
					monitor.subTask("Generated test cases: " + validTestCases.size());
				}
			}
			for (TestonaClass leaf : leaves) {
				if (!isValid(leaf)) {
					add(invalidTestCases, complete(List.of(leaf), valid));
				}
			}
			if (forAllInvalidClasses) {
				for (TestonaClass leaf : leaves) {
					if (!covered(leaf, validTestCases) && !covered(leaf, invalidTestCases)) {
						add(invalidTestCases, complete(List.of(leaf), leaves));
					}
				}
			}
		} finally {
			checker.cleanup();
			monitor.done();
		}
		TestGroup tg = createTG(validTestCases, invalidTestCases);
		if (addToRootTG) {
			((TestGroup) testonaObject.getTestElement()).addTestItem(tg);
		}
		return tg;
	}

	/**
	 * The tuples of valid classes to cover: each valid class, or the tuples of the rule's parents
	 * whose classes are all valid.
	 */
	private List<List<TestonaClass>> targets(IProgressMonitor monitor) throws GenerationImpossibleException {
		List<List<TestonaClass>> targets = new ArrayList<>();
		if (rule == null) {
			for (TestonaClass c : valid) {
				targets.add(List.of(c));
			}
			return targets;
		}
		List<List<TreeItem>> rules;
		try {
			rules = new GenerationRuleHelper(testonaObject).normalize(rule);
		} catch (KilledObjectException e) {
			throw new GenerationImpossibleException(e.getMessage());
		}
		for (List<TreeItem> parents : rules) {
			for (BDDTestonaTuple tuple : checker.getTuplesFor(new HashSet<>(parents), monitor, false)) {
				if (valid.containsAll(tuple.classes)) {
					targets.add(tuple.classes);
				}
			}
		}
		return targets;
	}

	/**
	 * A valid test case for the first open tuple that takes as many of the other open tuples as fit
	 * beside it; the tuples it covers are no longer open. Null if the first one fits in none.
	 */
	private List<TestonaClass> widen(List<List<TestonaClass>> open) {
		List<TestonaClass> fixed = new ArrayList<>(open.remove(0));
		List<TestonaClass> testCase = complete(fixed, valid);
		if (testCase == null) {
			return null;
		}
		for (List<TestonaClass> tuple : open) {
			List<TestonaClass> wider = new ArrayList<>(fixed);
			wider.addAll(tuple);
			List<TestonaClass> widened = testCase.containsAll(tuple) ? testCase : complete(wider, valid);
			if (widened != null) {
				fixed = wider;
				testCase = widened;
			}
		}
		open.removeIf(testCase::containsAll);
		return testCase;
	}

	private static boolean isValid(TreeItem leaf) {
		for (TreeItem item : ModelHelper.getTreePath(leaf)) {
			if (item instanceof TestonaClass && !((EcpTag) item.getTagByType(EcpTag.TAG_TYPE)).getValid()) {
				return false;
			}
		}
		return true;
	}

	private static boolean covered(TestonaClass leaf, List<List<TestonaClass>> testCases) {
		return testCases.stream().anyMatch(testCase -> testCase.contains(leaf));
	}

	private static void add(List<List<TestonaClass>> testCases, List<TestonaClass> testCase) {
		if (testCase != null) {
			testCases.add(testCase);
		}
	}

	/**
	 * A test case the dependency rules allow that holds the given leaf classes and, in each other
	 * classification it needs, one of the allowed classes (valid ones first); null if there is none.
	 */
	private List<TestonaClass> complete(List<TestonaClass> fixed, Collection<TestonaClass> allowed) {
		return complete(fixed, List.of(testonaObject.getTree().getRootNode()), allowed);
	}

	/**
	 * Depth first through the open items: a classification takes the child holding a chosen class,
	 * else each allowed leaf or refined child in turn; other items open their children.
	 */
	private List<TestonaClass> complete(List<TestonaClass> chosen, List<TreeItem> open,
			Collection<TestonaClass> allowed) {
		if (!checker.hasValidTestCases(chosen)) {
			return null;
		}
		if (open.isEmpty()) {
			return chosen;
		}
		TreeItem item = open.get(0);
		List<TreeItem> rest = open.subList(1, open.size());
		if (!(item instanceof TestonaClassification) || item.getChildren().isEmpty()) {
			return complete(chosen, join(item.getChildren(), rest), allowed);
		}
		List<TreeItem> options = new ArrayList<>(item.getChildren());
		options.sort(Comparator.comparing(option -> !valid.contains(option)));
		for (TestonaClass c : chosen) {
			for (TreeItem option : item.getChildren()) {
				if (ModelHelper.getTreePath(c).contains(option)) {
					options = List.of(option);
				}
			}
		}
		for (TreeItem option : options) {
			List<TestonaClass> testCase = null;
			if (!option.getChildren().isEmpty()) {
				testCase = complete(chosen, join(option.getChildren(), rest), allowed);
			} else if (chosen.contains(option)) {
				testCase = complete(chosen, rest, allowed);
			} else if (allowed.contains(option)) {
				List<TestonaClass> more = new ArrayList<>(chosen);
				more.add((TestonaClass) option);
				testCase = complete(more, rest, allowed);
			}
			if (testCase != null) {
				return testCase;
			}
		}
		return null;
	}

	private static List<TreeItem> join(List<TreeItem> first, List<TreeItem> then) {
		List<TreeItem> items = new ArrayList<>(first);
		items.addAll(then);
		return items;
	}
}
