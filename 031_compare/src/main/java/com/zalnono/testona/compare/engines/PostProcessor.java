package com.zalnono.testona.compare.engines;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.compare.Utilities;
import com.zalnono.testona.compare.ValueHolder;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.styles.StylesPackage;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerPackage;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.util.TestonaResourceImplNew;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.variants.variant.datamodel.DatamodelPackage;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.TagPackage;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.diff.DiffBuilder;
import org.eclipse.emf.compare.postprocessor.IPostProcessor;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * Hooks into the EMF Compare phases to nest matches along the Testona tree, put every tag under
 * one "Tags" grouper per main item, and add or discard diffs so that what is shown can be merged.
 * Only postMatch, postDiff and postRequirements do work.
 */
public class PostProcessor implements IPostProcessor {

	public PostProcessor() {
	}

	@Override
	public void postEquivalences(org.eclipse.emf.compare.Comparison comparison, Monitor monitor) {
	}

	@Override
	public void postConflicts(org.eclipse.emf.compare.Comparison comparison, Monitor monitor) {
	}

	@Override
	public void postComparison(org.eclipse.emf.compare.Comparison comparison, Monitor monitor) {
	}

	/**
	 * the matches need to be rearranged according to the tree structure of Testona
	 */
	@Override
	public void postMatch(Comparison comparison, Monitor monitor) {

		// Must run before reorganizeMatches: getParentMatch finds a tag's new parent by searching
		// the container's submatches for the "Tags" grouper created here.
		createTagGrouperMatches(comparison.getMatches());

		reorganizeMatches(comparison.getMatches(), comparison);
	}

	/**
	 * only specific tag content comparison is handled here
	 * additionally the false differences are removed from the comparison
	 * 
	 */
	@Override
	public void postDiff(org.eclipse.emf.compare.Comparison comparisonEMF, Monitor monitor) {

		// Runs before any diff is built here, so only the diffs EMF Compare produced are filtered.
		// Diffs it drops are removed from their match entirely, not just marked DISCARDED.
		removeFalseDiffs(comparisonEMF);

		DiffBuilder diffBuilder = new DiffBuilder();

		// createMoveDiffsForParentChanges relies on the match nesting done in postMatch.
		// reorganizeDiffs only moves existing diffs to other matches; it builds none.
		reorganizeDiffs(comparisonEMF, diffBuilder);
		
		createDiffsForTagContent(comparisonEMF.getMatches(), diffBuilder);

		createDiffsForTagPermissions(comparisonEMF, diffBuilder);

		createURIandTimestampDiffs(comparisonEMF, diffBuilder);

		createMoveDiffsForParentChanges(comparisonEMF, diffBuilder);

		// Runs last so it also reaches diffs built above; the permission ValueHolder diffs from
		// createDiffsForTagPermissions end up DISCARDED here.
		discardDiffsWhichAreProblematicWhileMerging(comparisonEMF);
	}

	/**
	 * additional requirements are set
	 */
	@Override
	public void postRequirements(Comparison comparison, Monitor monitor) {

		setAdditionalRequirements(comparison);
	}

	/**
	 * rearranges the matches based on the parent information of every item
	 * 
	 * @param matches
	 *            is the matches structure of this branch within the tree structure
	 * @param comparison
	 *            is used to determine the parent matches
	 */
	private void reorganizeMatches(EList<Match> matches, Comparison comparison) {

		// Iterates a copy because matches found to have a parent are removed from this list inside
		// the loop. Submatches are handled first, so a match moves together with its already
		// rearranged subtree.
		for (Match match : ImmutableSet.copyOf(matches)) {

			reorganizeMatches(match.getSubmatches(), comparison);

			Match parentMatch = getParentMatch(match, comparison);

			if (parentMatch != null) {

				// addUnique skips the list's duplicate check; the match has just been removed from
				// its old list above.
				matches.remove(match);
				((InternalEList<Match>) parentMatch.getSubmatches()).addUnique(match);
			}
		}
	}

	/**
	 * creates for every treeitem match of two treeitems a new tag grouper match, so that every tag
	 * is under the same submatch within the comparison object
	 * 
	 * @param matchesForTags
	 *            are the matches for which has to be checked if a fake tag group has to be built for item match
	 */
	private void createTagGrouperMatches(Collection<Match> matchesForTags) {

		// Recursion runs before the grouper is appended, so the new grouper match is never visited
		// itself.
		for (Match match : ImmutableSet.copyOf(matchesForTags)) {

			createTagGrouperMatches(match.getSubmatches());

			EObject leftEObject = match.getLeft();
			EObject rightEObject = match.getRight();

			// Groupers are only made for matches where at least one side is a main item.
			if (!Utilities.isMainItem(leftEObject) && !Utilities.isMainItem(rightEObject)) {

				continue;
			}
			// Both the type and the name are "Tags"; getParentMatch and getTagGrouperMatch only
			// accept a grouper when both are "Tags". The same tag object is used on both sides,
			// but a side stays null when the item is missing there.
			final Tag tagGrouper = new DefaultTag("Tags");
			tagGrouper.setName("Tags");
			Match tagGrouperMatch = CompareFactory.eINSTANCE.createMatch();
			if (leftEObject != null) {

				tagGrouperMatch.setLeft(tagGrouper);
			}
			if (rightEObject != null) {

				tagGrouperMatch.setRight(tagGrouper);
			}
			((InternalEList<Match>) match.getSubmatches()).addUnique(tagGrouperMatch);
		}
	}

	/**
	 * determines the parent match of an actual match according to the information of the generated tree items
	 * from sub to super: unwrap every tag from its tag grouper, if present and add them to the super object of this grouper
	 * 
	 * @param match
	 *            is the actual match for which the parent match has to be determined
	 * @param comparison
	 *            is the comparison object, because it is needed for the emf match method call
	 * @return the parent match of the actual match
	 */
	protected Match getParentMatch(Match match, Comparison comparison) {

		// Uses the left side when present, otherwise the right; at least one side must be set.
		EObject eobject = match.getLeft() == null ? match.getRight() : match.getLeft();
		EObject parent;
		if (Utilities.isTreeItem(eobject)) {
			TreeItem treeItem = (TreeItem) eobject;
			// Falls back to the EMF container when the tree item has no explicit parent.
			parent = treeItem.getParent() != null ? treeItem.getParent() : eobject.eContainer();
		} else if (eobject.eClass().equals(NotationPackage.Literals.NODE)) {
			Node node = (Node) eobject;
			// A diagram node goes under the match of the element it shows.
			parent = node.getElement();
		} else if (eobject.eClass().equals(NotationPackage.Literals.DIAGRAM)) {

			Diagram diagram = (Diagram) eobject;
			parent = diagram.getElement().eContainer();
		} else if (Utilities.isTag(eobject)) {
			EObject tagContainer = eobject.eContainer();
			if (tagContainer == null) {
				// A tag with no container stays under the match that holds it now.
				return (Match) comparison.getMatch(eobject).eContainer();
			} 
			// Nested tags stay under their parent tag.
			if (Utilities.isTag(tagContainer)) {
				parent = tagContainer;
			} else {
				EObject tagGrouper = null;
				// Looks for the grouper among the submatches of the container's match. Without
				// one, for example when the container is not a main item, the tag goes directly
				// under the container.
				for (Match submatch : comparison.getMatch(tagContainer).getSubmatches()) {
					if (!Utilities.isTag(submatch.getLeft())
							&& !Utilities.isTag(submatch.getRight())) {

						continue;
					}
					Tag someTag = submatch.getLeft() != null ? (Tag) submatch.getLeft() : (Tag) submatch.getRight();

					if (someTag != null && someTag.getTagType().equals("Tags") && someTag.getName().equals("Tags")) {
						tagGrouper = (EObject) someTag;
						break;
					}
				}
				parent = tagGrouper != null ? tagGrouper : tagContainer;
			}
		} else {
			parent = eobject.eContainer();
		}
		// Null when the parent has no match; reorganizeMatches then leaves the match where it is.
		return comparison.getMatch(parent);
	}

	/**
	 * discards every diff of the given match which has the given value and structural feature
	 * 
	 * @param match
	 *            is the match whose diffs are checked
	 * @param diffValue
	 *            is the value the diff to discard has
	 * @param structuralFeature
	 *            is the structural feature the diff to discard has
	 */
	private void findAndDiscardDiff(Match match, Object diffValue, EReference structuralFeature) {

		for (Diff foundDiff : match.getDifferences()) {

			if (MatchUtil.getValue(foundDiff).equals(diffValue)
					&& MatchUtil.getStructuralFeature(foundDiff).equals(structuralFeature)) {

				foundDiff.setState(DifferenceState.DISCARDED);
			}
		}
	}

	/**
	 * moves the move diffs into the testona tree structural feature of the testona tree match if there is an change of
	 * a parent within the tree structure
	 * 
	 * @param comparisonEMF
	 *            is used to get the matches and differences
	 * @param diffBuilder
	 *            is used by Eclipse to handle the modifications of the EMFCompare trees properly
	 */
	private void createMoveDiffsForParentChanges(Comparison comparisonEMF, DiffBuilder diffBuilder) {

		// A parent change on an item present on both sides becomes a MOVE on the
		// TESTONA_TREE__ITEMS feature of the enclosing match. After postMatch, that enclosing
		// match is the one the item was nested under.
		for (Diff diff : comparisonEMF.getDifferences()) {

			if (MatchUtil.getStructuralFeature(diff).equals(TestonaPackage.Literals.TREE_ITEM__PARENT) &&
					diff.getKind().equals(DifferenceKind.CHANGE)) {

				Match match = diff.getMatch();
				if (match.getLeft() != null && match.getRight() != null) {

					EObject movedTreeItem = match.getLeft();
					Match parentMatch = (Match) match.eContainer();

					EReference structuralFeature = TestonaPackage.Literals.TESTONA_TREE__ITEMS;
					findAndDiscardDiff(parentMatch, movedTreeItem, structuralFeature);

					diffBuilder.referenceChange(parentMatch, structuralFeature,
							movedTreeItem, DifferenceKind.MOVE, DifferenceSource.LEFT);
				}
			}
		}
	}

	/**
	 * The differences which are detected as false in here cannot be merged through the merger
	 * 
	 * @param comparisonEMF
	 *            since it's the emf compare implementation, the comparison emf object is needed
	 */
	private void discardDiffsWhichAreProblematicWhileMerging(org.eclipse.emf.compare.Comparison comparisonEMF) {

		for (Diff diff : comparisonEMF.getDifferences()) {

			// Name diffs whose value starts with the XML declaration and contains a
			// QCAttributeMapping element.
			if (MatchUtil.getStructuralFeature(diff).equals(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME) &&
					MatchUtil.getValue(diff) instanceof String &&
					((String) MatchUtil.getValue(diff)).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>")
					&& ((String) MatchUtil.getValue(diff)).contains("<QCAttributeMapping>")) {

				// differences of QC attribute mapping values do not need to be considered
				diff.setState(DifferenceState.DISCARDED);
			}
			// Every diff on the dependency rules feature is discarded, whatever its kind.
			if (MatchUtil.getStructuralFeature(diff).equals(DependencyPackage.Literals.DEPENDENCY_TAG__RULES)) {

				diff.setState(DifferenceState.DISCARDED);
			}
			// This feature and holder type are exactly what createDiffsForTagPermissions builds,
			// so those diffs are always discarded.
			if (MatchUtil.getStructuralFeature(diff).equals(TestonaPackage.Literals.STRING_TO_SERIALIZABLE_MAP_ENTRY__VALUE)
					&& MatchUtil.getValue(diff) instanceof ValueHolder
					&& ((ValueHolder) MatchUtil.getValue(diff)).getHoldingType().equals(ValueHolder.Holder.Permissions)) {

				diff.setState(DifferenceState.DISCARDED);
			}
			if ((MatchUtil.getStructuralFeature(diff).equals(TagmanagerPackage.Literals.TAG_MANAGER_TAG__CUSTOMIZED_TAGS)
					&& MatchUtil.getValue(diff) instanceof EObject
					&& ((EObject) MatchUtil.getValue(diff)).eClass().equals(TagmanagerPackage.Literals.STRING_TO_TAG_MAP))
					|| (MatchUtil.getStructuralFeature(diff).equals(TagmanagerPackage.Literals.STRING_TO_ICON_MAP__VALUE)
							&& MatchUtil.getValue(diff) instanceof EObject
							&& ((EObject) MatchUtil.getValue(diff)).eClass().equals(TagmanagerPackage.Literals.ICON))
					|| (MatchUtil.getStructuralFeature(diff).equals(TagmanagerPackage.Literals.TAG_MANAGER_TAG__ICONS)
							&& MatchUtil.getValue(diff) instanceof EObject
							&& ((EObject) MatchUtil.getValue(diff)).eClass().equals(TagmanagerPackage.Literals.STRING_TO_ICON_MAP))) {

				diff.setState(DifferenceState.DISCARDED);
			}
			if ((MatchUtil.getStructuralFeature(diff).equals(DatamodelPackage.Literals.STRING_TO_VARIANT_MAP_ENTRY__VALUE)
					&& MatchUtil.getValue(diff) instanceof EObject
					&& ((EObject) MatchUtil.getValue(diff)).eClass().equals(DatamodelPackage.Literals.VARIANT))
					||
					(MatchUtil.getStructuralFeature(diff).equals(TagPackage.Literals.VARIANT_LIST_TAG__VARIANTS_ID_MAP)
							&& MatchUtil.getValue(diff) instanceof EObject
							&& ((EObject) MatchUtil.getValue(diff)).eClass()
									.equals(DatamodelPackage.Literals.STRING_TO_VARIANT_MAP_ENTRY))) {

				diff.setState(DifferenceState.DISCARDED);
			}
		}
	}

	/**
	 * clears the difference list from the reference changes which are useless for the user in this tool
	 * for comparison use cased it makes more sense that there are only differences displayed which are merge relevant
	 * 
	 * @param comparisonEMF
	 *            since it's the emf compare implementation, the comparison emf object is needed
	 */
	private void removeFalseDiffs(org.eclipse.emf.compare.Comparison comparisonEMF) {

		for (Diff diff : comparisonEMF.getDifferences()) {

			if (!diff.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE)) {

				continue;
			}
			EObject diffValue = (EObject) MatchUtil.getValue(diff);
			Match diffMatch = diff.getMatch();

			// Assumes every reference change value is an EObject.
			if (diffValue.eClass().equals(TagmanagerPackage.Literals.STRING_TO_ICON_MAP)) {

				// localicon objects without content are automatically added if a new custom tag is created. If the
				// localicon does not have
				// any content it is useless to display this information to the user.
				Icon iconToCheck = (Icon) diffValue.eGet(TagmanagerPackage.Literals.STRING_TO_ICON_MAP__VALUE);
				if (iconToCheck.getDirection() == null && iconToCheck.getPath() == null) {
					diff.getMatch().getDifferences().remove(diff);
				}
			} else if (diffValue.eClass().equals(TagmanagerPackage.Literals.ICON)) {

				BasicEMap.Entry<?, ?> stringToIconMapLeft = (BasicEMap.Entry<?, ?>) diffMatch.getLeft();
				BasicEMap.Entry<?, ?> stringToIconMapRight = (BasicEMap.Entry<?, ?>) diffMatch.getRight();
				if (stringToIconMapLeft != null && stringToIconMapRight != null) {

					Icon leftIcon = ((Icon) stringToIconMapLeft.getValue());
					Icon rightIcon = ((Icon) stringToIconMapRight.getValue());
					// Null is treated as "", so a null direction on one side and an empty one on
					// the other count as equal.
					String leftDirection = leftIcon.getDirection() != null ? leftIcon.getDirection() : "";
					String rightDirection = rightIcon.getDirection() != null ? rightIcon.getDirection() : "";
					String leftPath = leftIcon.getPath() != null ? leftIcon.getPath() : "";
					String rightPath = rightIcon.getPath() != null ? rightIcon.getPath() : "";

					// if there is no direction and no iconpath defined for either of them, it is possible, that
					// these values are
					// just not existing for the customized tag but the object exists in testona icon map, so to
					// avoid
					// displaying anything on UI
					if (leftDirection.equals(rightDirection) && leftPath.equals(rightPath)) {

						diffMatch.getDifferences().remove(diff);
					}
					// When both sides exist, the one-sided check below is skipped.
					continue;
				}
				// Only one side exists; the diff is removed when that icon has neither direction
				// nor path.
				Icon iconToCheck = stringToIconMapLeft != null
						? (Icon) stringToIconMapLeft.getValue() : (Icon) stringToIconMapRight.getValue();

				if (iconToCheck.getDirection() == null && iconToCheck.getPath() == null) {

					diffMatch.getDifferences().remove(diff);
				}
			} else if (diff.getKind().equals(DifferenceKind.CHANGE)) {

				EObject eobject = diffMatch.getLeft() == null ? diffMatch.getRight() : diffMatch.getLeft();
				// Assumes any map entry reaching here holds a Variant. Both sides must exist, and
				// entries with equal variant names drop the change.
				if (eobject instanceof Map.Entry) {

					Map.Entry<?, ?> entryLeft = (Map.Entry<?, ?>) diffMatch.getLeft();
					Map.Entry<?, ?> entryRight = (Map.Entry<?, ?>) diffMatch.getRight();

					if (entryLeft != null && entryRight != null &&
							((Variant) entryLeft.getValue()).getVariantName().equals(((Variant) entryRight.getValue()).getVariantName())) {

						diffMatch.getDifferences().remove(diff);
					}
				}
				// A tag inside a Mark is read as a Transition on both sides. The change is dropped
				// when red, green and blue all match.
				if (Utilities.isTag(eobject) && eobject.eContainer().eClass().equals(TestonaPackage.Literals.MARK)) {

					Transition transitionLeft = (Transition) diffMatch.getLeft();
					Transition transitionRight = (Transition) diffMatch.getRight();

					if (transitionLeft != null && transitionRight != null) {
						RgbColor colorLeft = transitionLeft.getColor();
						RgbColor colorRight = transitionRight.getColor();

						if (colorLeft.getBlue() == colorRight.getBlue() &&
								colorLeft.getRed() == colorRight.getRed() &&
								colorLeft.getGreen() == colorRight.getGreen()) {

							diffMatch.getDifferences().remove(diff);
						}
					}

				}

			}
		}
	}

	/**
	 * the standard tag compare has been supplemented by the QCAttributeMappingTag model objects
	 * this method compares the tag object manually in its serialized form which is a map of strings
	 * 
	 * @param matchesForTagContent
	 *            is the matches tree hierarchy, which is used for the iteration
	 * @param builder
	 *            is used by Eclipse to handle the modifications of the EMFCompare trees properly
	 */
	private void createDiffsForTagContent(EList<Match> matchesForTagContent, DiffBuilder builder) {

		// Recursion runs first, so the "Mapping" submatch added below is never visited.
		for (Match match : matchesForTagContent) {

			createDiffsForTagContent(match.getSubmatches(), builder);

			if (match.getLeft() instanceof Tag) {

				Tag tagLeft = (Tag) match.getLeft();

				// Only a QCAttributeMappingTag on the left with a right counterpart is compared.
				if (tagLeft.getTagType().equals("QCAttributeMappingTag") && match.getRight() != null) {

					String valueLeft = tagLeft.serialize().get("AttributeMapping");
					Tag tagRight = (Tag) match.getRight();
					String valueRight = tagRight.serialize().get("AttributeMapping");

					// since the serialize method cuts the attribute mapping out of the tag name, a new tag is
					// created, to be able
					// to display a correct visualization of the difference
					if (valueLeft != null && !valueLeft.equals(valueRight)) {

						Tag newTagLeft = new DefaultTag("Mapping");
						newTagLeft.setName(valueLeft);
						Tag newTagRight = new DefaultTag("Mapping");
						newTagRight.setName(valueRight);
						Match newMatch = CompareFactory.eINSTANCE.createMatch();
						newMatch.setLeft(newTagLeft);
						newMatch.setRight(newTagRight);
						match.getSubmatches().add(newMatch);

						builder.attributeChange(newMatch,
								TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME, valueLeft,
								DifferenceKind.CHANGE, DifferenceSource.LEFT);
					}
				}
			}
			if (match.getLeft() instanceof DependencyRule && match.getRight() instanceof DependencyRule) {

				DependencyRule ruleLeft = (DependencyRule) match.getLeft();
				DependencyRule ruleRight = (DependencyRule) match.getRight();

				// A differing term is reported as an ADD of the left rule on its containing
				// feature of the parent match.
				if (!ruleLeft.getTerm().equals(ruleRight.getTerm())) {

					// hier wird die gleiche diff gebaut um es in die liste der diffs zu schreiben, aber es
					// durchaus noetig, um in der Value View die korrekte value view anzeigen zu koennen.
					builder.referenceChange((Match) match.eContainer(),
							(EReference) ruleLeft.eContainingFeature(),
							ruleLeft, DifferenceKind.ADD, DifferenceSource.LEFT);
				}
			}
		}
	}

	/**
	 * builds the tag permission diff, because it is a complex structure, which consists of multiple different attributes
	 * to handle this in a suitable Testona way, this method creates a value holder object, to pretty print the tag
	 * permissions diff
	 * 
	 * @param comparisonEMF
	 *            since it's the emf compare implementation, the comparison emf object is needed to get the matches
	 * @param builder
	 *            is used by Eclipse to handle the modifications of the EMFCompare trees properly
	 */
	private void createDiffsForTagPermissions(Comparison comparisonEMF, DiffBuilder builder) {

		// Needs a root match whose left side is a TESTONA_OBJECT. Without one, testonaMatch stays
		// null and the dereference below fails.
		Match testonaMatch = null;
		for (Match rootmatch : comparisonEMF.getMatches()) {

			if (rootmatch.getLeft().eClass().equals(TestonaPackage.Literals.TESTONA_OBJECT)) {

				testonaMatch = rootmatch;
				break;
			}
		}
		TestonaObject testonaobject = (TestonaObject) testonaMatch.getLeft();
		// Both sides must carry a "TagManager" tag.
		TagManagerTag tagManagerLeft = (TagManagerTag) testonaobject.getTagByType("TagManager");
		TagManagerTag tagManagerRight = (TagManagerTag) ((TestonaObject) testonaMatch.getRight())
				.getTagByType("TagManager");

		EMap<String, Tag> map = tagManagerLeft.getCustomizedTags();
		// Only keys present on the left are checked; tags only on the right never yield a
		// permission diff.
		for (String entry : map.keySet()) {

			Tag lefttag = map.get(entry);
			Tag righttag = tagManagerRight.getCustomizedTags().get(entry);

			if (lefttag != null && righttag != null) {

				TestonaTagPermission leftpermission = lefttag.getPermissions();
				TestonaTagPermission rightpermission = righttag.getPermissions();

				if (leftpermission.getPermissionFlags() != rightpermission.getPermissionFlags()) {

					// The diff is attached to the match of the map entry at this key, not to the
					// tag itself.
					int index = tagManagerLeft.getCustomizedTags().indexOfKey(entry);
					BasicEMap.Entry<?, ?> parentObject = (BasicEMap.Entry<?, ?>) tagManagerLeft.getCustomizedTags().get(index);
					Match match = comparisonEMF.getMatch((EObject) parentObject);

					ValueHolder permissions = new ValueHolder(leftpermission, rightpermission, ValueHolder.Holder.Permissions, lefttag.getTagType());
					builder.attributeChange(match,
							TestonaPackage.Literals.STRING_TO_SERIALIZABLE_MAP_ENTRY__VALUE, permissions,
							DifferenceKind.CHANGE, DifferenceSource.LEFT);
				}
			}
		}
	}

	/**
	 * since the URI and timestamp are relevant information, they are transformed to a valueholder in order to use Testonas value views
	 * additionally the HOLDER_OBJECT_ID information is never relevant for a user, so it gets removed
	 * 
	 * @param comparisonEMF
	 *            since it's the emf compare implementation, the comparison emf object is needed
	 * @param diffBuilder
	 *            is used by Eclipse to handle the modifications of the EMFCompare trees properly
	 */
	private void createURIandTimestampDiffs(org.eclipse.emf.compare.Comparison comparisonEMF, DiffBuilder diffBuilder) {

		Match testonaMatch = null;
		for (Match rootmatch : comparisonEMF.getMatches()) {

			if (rootmatch.getLeft().eClass().equals(TestonaPackage.Literals.TESTONA_OBJECT)) {

				testonaMatch = rootmatch;
				break;
			}
		}
		TestonaResourceImplNew leftResource = (TestonaResourceImplNew) testonaMatch.getLeft().eResource();
		TestonaResourceImplNew rightResource = (TestonaResourceImplNew) testonaMatch.getRight().eResource();

		if (leftResource.getTimeStamp() != rightResource.getTimeStamp()) {

			ValueHolder timestamp = new ValueHolder(leftResource.getTimeStamp(), rightResource.getTimeStamp(), ValueHolder.Holder.Timestamps);

			// The same holder is set on both sides so a node exists to show it. The diff itself is
			// attached to testonaMatch.
			Match match = CompareFactory.eINSTANCE.createMatch();
			match.setLeft(timestamp);
			match.setRight(timestamp);
			testonaMatch.getSubmatches().add(match);

			diffBuilder.attributeChange(testonaMatch, TestonaPackage.Literals.STRING_TO_SERIALIZABLE_MAP_ENTRY__VALUE, timestamp, DifferenceKind.CHANGE, DifferenceSource.LEFT);
		}
		if (!leftResource.getURI().equals(rightResource.getURI())) {

			ValueHolder uris = new ValueHolder(leftResource.getURI(), rightResource.getURI(), ValueHolder.Holder.URIs);

			Match match = CompareFactory.eINSTANCE.createMatch();
			match.setLeft(uris);
			match.setRight(uris);
			testonaMatch.getSubmatches().add(match);

			diffBuilder.attributeChange(testonaMatch, TestonaPackage.Literals.STRING_TO_SERIALIZABLE_MAP_ENTRY__VALUE, uris, DifferenceKind.CHANGE, DifferenceSource.LEFT);
		}
		// the holderobjectid never needs to be part of the comparison
		for (Diff diff : testonaMatch.getDifferences()) {

			// Only diffs directly on testonaMatch are checked, by the string form of their value.
			if (MatchUtil.getValue(diff).toString().equals("HOLDER_OBJECT_ID")) {

				diff.setState(DifferenceState.DISCARDED);
			}
		}
	}

	/**
	 * moves the tag diffs to their fake tag group match and changes the match of every tree item and
	 * diagram node reference change to the match of its parent
	 * @param comparisonEMF is used to match a parent tree item from a compared one
	 * @param builder is used by Eclipse to handle the modifications of the EMFCompare trees properly
	 */
	private void reorganizeDiffs(org.eclipse.emf.compare.Comparison comparisonEMF, DiffBuilder builder) {

		Match testonaMatch = null;
		for (Match rootmatch : comparisonEMF.getMatches()) {

			if (rootmatch.getLeft().eClass().equals(TestonaPackage.Literals.TESTONA_OBJECT)) {

				testonaMatch = rootmatch;
				break;
			}
		}
		// Tag diffs are moved to their groupers before tree item and node diffs are reassigned
		// below.
		reorderTagDiffsToItsTagGrouperMatch(testonaMatch, builder);

		Match testonaTreeMatch = null;
		Match diagramMatch = null;
		// Both a TESTONA_TREE and a DIAGRAM submatch must exist. If there are several of one kind,
		// the last one wins.
		for (Match testonaObjectSubMatch : testonaMatch.getSubmatches()) {

			if (testonaObjectSubMatch.getLeft().eClass().equals(TestonaPackage.Literals.TESTONA_TREE)) {

				testonaTreeMatch = testonaObjectSubMatch;
			} else if (testonaObjectSubMatch.getLeft().eClass().equals(NotationPackage.Literals.DIAGRAM)) {

				diagramMatch = testonaObjectSubMatch;
			}
		}
		Map<Diff, Match> diffsWhichHaveToChangeTheirMatch = new HashMap<Diff, Match>();

		for (Diff diff : testonaTreeMatch.getDifferences()) {

			if (!diff.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE)) {

				continue;
			}
			EObject diffValue = (EObject) MatchUtil.getValue(diff);

			if (Utilities.isTreeItem(diffValue)) {

				Match treeItemMatch = comparisonEMF.getMatch(diffValue);
				// The item's match is now nested under its parent item's match, so the diff goes
				// to that parent.
				diffsWhichHaveToChangeTheirMatch.put(diff, (Match) treeItemMatch.eContainer());
			}
		}
		for (Diff diff : diagramMatch.getDifferences()) {

			if (!diff.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE)) {

				continue;
			}
			EObject diffValue = (EObject) MatchUtil.getValue(diff);

			if (diffValue.eClass().equals(NotationPackage.Literals.NODE)) {

				Match treeItemMatch = comparisonEMF.getMatch(((Node) diffValue).getElement());
				diffsWhichHaveToChangeTheirMatch.put(diff, treeItemMatch);
			}
		}

		// Reassigned only after both loops, because setMatch takes the diff out of the differences
		// list being iterated.
		for (Diff diff : diffsWhichHaveToChangeTheirMatch.keySet()) {

			diff.setMatch(diffsWhichHaveToChangeTheirMatch.get(diff));
		}
	}

	/**
	 * the fake tag group match of the current tag match gets its new diff addings
	 * 
	 * @param match
	 *            is the current match object for which the fake tag group match has to be retrieved
	 * @param builder
	 *            is used by Eclipse to handle the modifications of the EMFCompare trees properly
	 */
	private void reorderTagDiffsToItsTagGrouperMatch(Match match, DiffBuilder builder) {

		Match tagGrouperMatch = getTagGrouperMatch(match);

		for (Match subMatch : match.getSubmatches()) {

			reorderTagDiffsToItsTagGrouperMatch(subMatch, builder);
		}

		if (tagGrouperMatch != null && !match.getDifferences().isEmpty()) {

			// Iterates a copy because setMatch removes the diff from this match.
			for (Diff diff : ImmutableList.copyOf(match.getDifferences())) {

				if (!diff.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE)) {

					continue;
				}
				EObject diffValue = (EObject) MatchUtil.getValue(diff);

				if (Utilities.isTag(diffValue)) {

					Tag tag = (Tag) diffValue;
					// A tag diff is moved only when neither its type nor its name is "Tags".
					if (!tag.getTagType().equals("Tags")
							&& !"Tags".equals(tag.getName())) {

						diff.setMatch(tagGrouperMatch);
					}
				}
			}
			// Only diffs that stayed on this match are seen here, which includes any with the
			// grouper itself as value.
			for (Diff diff : match.getDifferences()) {

				if (!diff.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE)) {

					continue;
				}
				EObject diffValue = (EObject) MatchUtil.getValue(diff);

				if (Utilities.isTag(diffValue)) {

					Tag tag = (Tag) diffValue;
					if (tag.getTagType().equals("Tags") && tag.getName().equals("Tags")) {

						// this fake tag group is not understood as DifferenceSource by the diff builder,
						// so the whole diff has to be deleted to avoid this problems while merging
						diff.setState(DifferenceState.DISCARDED);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first submatch whose tag has both type and name "Tags", or null.
	 */
	private Match getTagGrouperMatch(Match match) {

		for (Match subMatch : match.getSubmatches()) {

			EObject eobject = subMatch.getLeft() == null ? subMatch.getRight() : subMatch.getLeft();
			if (!Utilities.isTag(eobject)) {

				continue;
			}
			Tag tag = subMatch.getLeft() == null ? (Tag) subMatch.getRight() : (Tag) subMatch.getLeft();
			if (tag.getTagType().equals("Tags") && tag
					.getName().equals("Tags")) {

				return subMatch;
			}
		}
		return null;
	}

	private void setAdditionalRequirements(org.eclipse.emf.compare.Comparison comparison) {

		for (Diff diff : comparison.getDifferences()) {

			// a rotation is unable to be set without additional sizes for width and height, since a
			// rotation onto the bounding box when the size will not be set would lead into a false visualization
			if (MatchUtil.getStructuralFeature(diff).equals(StylesPackage.Literals.ROTATION_STYLE__ROTATION) &&
					diff.getMatch().eContainer() instanceof Match) {

				for (Match match : ((Match) diff.getMatch().eContainer()).getSubmatches()) {

					EObject eobject = match.getLeft() != null ? match.getLeft() : match.getRight();

					if (!(eobject instanceof Bounds)) {

						continue;
					}
					for (Diff requiredDiff : match.getDifferences()) {

						if (MatchUtil.getStructuralFeature(requiredDiff).equals(NotationPackage.Literals.SIZE__WIDTH)
								|| MatchUtil.getStructuralFeature(requiredDiff).equals(NotationPackage.Literals.SIZE__HEIGHT)) {

							// The requirement is set both ways, so merging either the rotation or
							// a size diff brings in the other.
							diff.getRequires().add(requiredDiff);
							requiredDiff.getRequires().add(diff);
						}
					}
				}
			}
			// The icon rule below applies only to ADD and DELETE reference changes.
			if (!diff.getKind().equals(DifferenceKind.ADD) && !diff.getKind().equals(DifferenceKind.DELETE)) {

				continue;
			}
			if (!diff.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE)) {

				continue;
			}
			EObject diffValue = (EObject) MatchUtil.getValue(diff);

			if (MatchUtil.getStructuralFeature(diff).equals(TagmanagerPackage.Literals.TAG_MANAGER_TAG__ICONS)) {

				// The entry key is the custom tag type. The icon diff then requires the customized
				// tag diff with the same key, so an icon is never merged without its tag.
				Map.Entry<?, ?> iconForCustomTagEntry = (Map.Entry<?, ?>) diffValue;
				String customTagType = (String) iconForCustomTagEntry.getKey();

				for (Diff tagmanagerDiff : diff.getMatch().getDifferences()) {

					if (MatchUtil.getStructuralFeature(tagmanagerDiff).equals(TagmanagerPackage.Literals.TAG_MANAGER_TAG__CUSTOMIZED_TAGS)) {

						Map.Entry<?, ?> customTagEntry = (Map.Entry<?, ?>) MatchUtil.getValue(tagmanagerDiff);
						if (customTagType.equals(customTagEntry.getKey())) {

							diff.getRequires().add(tagmanagerDiff);
						}
					}
				}
			}
		}
	}
}
