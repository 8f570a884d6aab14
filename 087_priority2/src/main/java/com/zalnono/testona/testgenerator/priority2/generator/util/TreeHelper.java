package com.zalnono.testona.testgenerator.priority2.generator.util;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testgenerator.priority2.tag.testonageneratedbytag.OptimizationCriterion;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.impl.TestonaPriorityGenTagImpl;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The weights of classes for the prioritized generators, read from their "PriorityGen" tags.
 * <p>
 * A class counts together with every class above it in the tree, since a test case only holds a
 * class if it holds the classes above it. For a set of classes, taken with the classes above them:
 * <ul>
 * <li>OCCURRENCE: the product of their occurrence probabilities, the probability that a test case
 * holds all of them;</li>
 * <li>ERROR: the probability that one of them reveals an error, 1 - (1 - e1) * (1 - e2) * ...;</li>
 * <li>RISK: that error probability times the sum of their costs.</li>
 * </ul>
 * A class without the tag weighs 0; {@link #checkTree} finds such classes before a generation.
 */
public final class TreeHelper {

	/** How far the occurrence probabilities of a classification may sum away from 1. */
	private static final float SUM_TOLERANCE = 0.001F;

	private TreeHelper() {
	}

	/**
	 * The weight of a single class, as {@link #getWeightOfClasses} gives it for the class alone.
	 */
	public static float getUnconditionalWeight(TestonaClass leafClass, OptimizationCriterion criterion) {
		return getWeightOfClasses(List.of(leafClass), criterion);
	}

	/**
	 * The weight of a tuple or test case for the criterion (see the class comment); 0 for no
	 * classes.
	 */
	public static float getWeightOfClasses(List<TestonaClass> classes, OptimizationCriterion criterion) {
		Set<TestonaClass> all = withClassesAbove(classes);
		if (all.isEmpty()) {
			return 0;
		}
		if (criterion == OptimizationCriterion.OCCURRENCE) {
			float product = 1;
			for (TestonaClass cl : all) {
				TestonaPriorityGenTag tag = getTag(cl);
				product *= tag == null ? 0 : tag.getOccurrenceProbability();
			}
			return product;
		}
		float noError = 1;
		for (TestonaClass cl : all) {
			TestonaPriorityGenTag tag = getTag(cl);
			noError *= 1 - (tag == null ? 0 : tag.getErrorProbability());
		}
		float error = 1 - noError;
		return criterion == OptimizationCriterion.RISK ? error * cost(all) : error;
	}

	/**
	 * The summed cost of the classes, taken with the classes above them.
	 */
	public static float getCostOfClasses(List<TestonaClass> classes) {
		return cost(withClassesAbove(classes));
	}

	private static float cost(Collection<TestonaClass> classes) {
		float sum = 0;
		for (TestonaClass cl : classes) {
			TestonaPriorityGenTag tag = getTag(cl);
			sum += tag == null ? 0 : tag.getCost();
		}
		return sum;
	}

	private static Set<TestonaClass> withClassesAbove(List<TestonaClass> classes) {
		Set<TestonaClass> result = new LinkedHashSet<TestonaClass>();
		for (TestonaClass cl : classes) {
			for (TreeItem item = cl; item != null; item = item.getParent()) {
				if (item instanceof TestonaClass) {
					result.add((TestonaClass) item);
				}
			}
		}
		return result;
	}

	private static TestonaPriorityGenTag getTag(TestonaClass cl) {
		Tag tag = cl.getTagByType(TestonaPriorityGenTagImpl.TAG_TYPE);
		return tag instanceof TestonaPriorityGenTag ? (TestonaPriorityGenTag) tag : null;
	}

	/**
	 * Checks that the classes below the root carry weights a generation for the criterion can use:
	 * each class has a "PriorityGen" tag with probabilities from 0 to 1 and a cost not below 0; for
	 * OCCURRENCE the probabilities of the classes of each classification add up to 1; and some
	 * leaf class weighs more than 0. The first violation found is returned.
	 */
	public static CheckResult checkTree(TestonaTree tree, OptimizationCriterion criterion) {
		for (TreeItem item : ModelHelper.getAllClasses(tree.getRootNode())) {
			TestonaPriorityGenTag tag = getTag((TestonaClass) item);
			if (tag == null) {
				return new CheckResult(CheckResult.Type.MissingTag, item);
			}
			if (!isProbability(tag.getOccurrenceProbability()) || !isProbability(tag.getErrorProbability())
					|| tag.getCost() < 0) {
				return new CheckResult(CheckResult.Type.InvalidValue, item);
			}
		}
		if (criterion == OptimizationCriterion.OCCURRENCE) {
			for (TestonaClassification classification : ModelHelper.getAllClassifications(tree.getRootNode())) {
				if (hasClasses(classification) && Math.abs(getOccurrenceSum(classification) - 1) > SUM_TOLERANCE) {
					return new CheckResult(CheckResult.Type.InvalidSum, classification);
				}
			}
		}
		for (TestonaClass leaf : ModelHelper.searchLeafClasses(tree)) {
			if (getUnconditionalWeight(leaf, criterion) > 0) {
				return new CheckResult(CheckResult.Type.Ok, null);
			}
		}
		return new CheckResult(CheckResult.Type.NoWeight, tree.getRootNode());
	}

	private static boolean isProbability(float value) {
		return value >= 0 && value <= 1;
	}

	private static boolean hasClasses(TreeItem classification) {
		return classification.getChildren().stream().anyMatch(TestonaClass.class::isInstance);
	}

	private static float getOccurrenceSum(TreeItem classification) {
		float sum = 0;
		for (TreeItem child : classification.getChildren()) {
			TestonaPriorityGenTag tag = child instanceof TestonaClass ? getTag((TestonaClass) child) : null;
			sum += tag == null ? 0 : tag.getOccurrenceProbability();
		}
		return sum;
	}

	/**
	 * The outcome of {@link TreeHelper#checkTree}: its type and the tree item that violates it.
	 */
	public static class CheckResult {

		public enum Type {
			Ok, MissingTag, InvalidValue, InvalidSum, NoWeight;

			/**
			 * What is wrong, in general.
			 */
			public static String getTypeDescription(Type type) {
				switch (type) {
					case MissingTag:
						return "A class has no priority weights.";
					case InvalidValue:
						return "A priority weight is out of range.";
					case InvalidSum:
						return "The occurrence probabilities of a classification do not add up to 1.";
					case NoWeight:
						return "No class has a weight above 0 for the chosen criterion.";
					default:
						return "The priority weights of the tree are complete.";
				}
			}

			/**
			 * What is wrong with the given tree item.
			 */
			public static String getExplaination(Type type, TreeItem item) {
				String name = item == null ? "" : item.getName();
				switch (type) {
					case MissingTag:
						return "The class '" + name + "' has no PriorityGen tag.";
					case InvalidValue:
						return "The class '" + name + "' needs occurrence and error probabilities from 0 to 1 and a cost of at least 0.";
					case InvalidSum:
						return "The occurrence probabilities of the classes of '" + name + "' add up to "
								+ getOccurrenceSum(item) + " instead of 1.";
					case NoWeight:
						return "Set the priority weights of the classes in the Properties view.";
					default:
						return getTypeDescription(type);
				}
			}
		}

		private final Type type;

		private final TreeItem violatingTreeItem;

		public CheckResult(Type type, TreeItem violatingTreeItem) {
			this.type = type;
			this.violatingTreeItem = violatingTreeItem;
		}

		public Type getType() {
			return type;
		}

		public TreeItem getViolatingTreeItem() {
			return violatingTreeItem;
		}
	}
}
