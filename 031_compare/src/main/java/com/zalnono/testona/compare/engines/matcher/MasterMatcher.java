/*
 * Pairs the objects of a left and a right model for an EMF Compare comparison, using a strategy
 * and a name flag read from the preferences. Objects are first keyed by identifier strings built
 * from their class, their container chain, their ids and optionally their names. Marks are set
 * aside per owning test and paired by class or classification reference. What stays unpaired
 * becomes one-sided matches or, in the mixed and proximity strategies, goes to EMF Compare's
 * proximity matcher. A last pass splits diagram node matches whose semantic elements ended up in
 * different matches; matchPerId must run before computeMarkMatches because it fills the mark maps.
 */
package com.zalnono.testona.compare.engines.matcher;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.compare.Activator;
import com.zalnono.testona.compare.Utilities;
import com.zalnono.testona.compare.engines.matcher.weightprovider.WeightProviderRegistry;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.CompareFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.ComparisonCanceledException;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.match.eobject.CachingDistance;
import org.eclipse.emf.compare.match.eobject.EditionDistance;
import org.eclipse.emf.compare.match.eobject.IEObjectMatcher;
import org.eclipse.emf.compare.match.eobject.ProximityEObjectMatcher;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * {@link IEObjectMatcher IEObjectMatcher} that matches elements by computed
 * identifiers and/or by proximity, depending on the configured strategy.
 */

public class MasterMatcher implements IEObjectMatcher {

	// Save the tests ids assigned to the marks of the left model
	private HashMap<String, List<Mark>> leftMarks;

	// Save the tests ids assigned to the marks of the right model
	private HashMap<String, List<Mark>> rightMarks;

	// Take into consideration the GlobalSuperTypes names if set to true
	private boolean withName;

	// Selected way of matching
	private String matchingStrategy;

	/**
	 * Both settings are read once here, so a preference change only affects instances created
	 * afterwards.
	 */
	public MasterMatcher() {
		matchingStrategy = Activator.getDefault().getPreferenceStore().getString("How to match");
		withName = Activator.getDefault().getPreferenceStore().getBoolean("MATCHING_WITH_NAME");
	}

	public void createMatches(Comparison comparison, Iterator<? extends EObject> leftEObjects,
			Iterator<? extends EObject> rightEObjects, Iterator<? extends EObject> originEObjects, Monitor monitor) {
		// Cancellation is checked only on entry; after that, the monitor is only passed on to the
		// proximity matcher.
		if (monitor.isCanceled()) {
			throw new ComparisonCanceledException();
		}
		Set<Match> matches = null;
		Collection<EObject> notMatchedLeftEObjects = new ArrayList<EObject>();
		Collection<EObject> notMatchedRightEObjects = new ArrayList<EObject>();
		switch (matchingStrategy) {
		// Identifier-only mode turns every leftover object into a one-sided match and returns
		// before proximity matching and node correction.
		case "MATCHING_WITH_ID":
			matches = matchPerId(leftEObjects, rightEObjects, notMatchedLeftEObjects, notMatchedRightEObjects);
			computeMarkMatches(matches);
			createNotMatchedItems(matches, notMatchedLeftEObjects, notMatchedRightEObjects);
			Iterables.addAll(comparison.getMatches(), matches);
			return;

		// Leftovers stay in the two lists for the proximity pass below; objects whose identifier
		// is null are in neither list, so they reach no matcher.
		case "MATCHING_WITH_ID_AND_PROXIMITY":
			matches = matchPerId(leftEObjects, rightEObjects, notMatchedLeftEObjects, notMatchedRightEObjects);
			computeMarkMatches(matches);
			Iterables.addAll(comparison.getMatches(), matches);
			break;

		case "MATCHING_WITH_PROXIMITY":
			// Copying the iterators drains them, so matchPerId then sees no objects: it only
			// resets the mark maps and returns an empty set, and every object, marks included,
			// goes to proximity matching.
			notMatchedLeftEObjects.addAll(Lists.newArrayList(leftEObjects));
			notMatchedRightEObjects.addAll(Lists.newArrayList(rightEObjects));
			matches = matchPerId(leftEObjects, rightEObjects, notMatchedLeftEObjects, notMatchedRightEObjects);
			computeMarkMatches(matches);
			Iterables.addAll(comparison.getMatches(), matches);
			break;

		// For any other strategy value both lists stay empty, so the proximity matcher receives no
		// objects.
		default:
			break;
		}

		// Match the unmatched EObjects based on the proximity method
		EditionDistance defaultEditionDist = new EditionDistance(new WeightProviderRegistry());
		// The caching wrapper reuses distances already computed for the same pair of objects
		// during the proximity search.
		CachingDistance cacheDist = new CachingDistance(defaultEditionDist);
		ProximityEObjectMatcher matcher = new ProximityEObjectMatcher(cacheDist);
		// An empty origin iterator makes this a two-way comparison.
		matcher.createMatches(comparison, notMatchedLeftEObjects.iterator(), notMatchedRightEObjects.iterator(),
				Collections.<EObject>emptyIterator(), monitor);
		// Correction runs over every top-level match, including those the proximity matcher just
		// added.
		correctNodeMatches(comparison.getMatches(), comparison);

	}

	// If two Node objects that are matched with each other have not the same
	// element parent, it means that their element Parents are not matched.
	// Therefore, they are matched after matching their element Parents
	private void correctNodeMatches(Collection<Match> matches, Comparison comparison) {
		// Iterates over a snapshot because matches may be removed from this collection and
		// submatches moved below; recursing first fixes children before their parent.
		for (Match match : ImmutableSet.copyOf(matches)) {
			correctNodeMatches(match.getSubmatches(), comparison);
			EObject left = match.getLeft();
			EObject right = match.getRight();
			if (left == null || right == null) {
				continue;
			}

			// Only exact Node instances are checked; Bounds and Style children are handled as
			// submatches through correctSubmatches.
			if (left.eClass().equals(NotationPackage.Literals.NODE)) {
				Match leftParentMatch = comparison.getMatch(((Node) left).getElement());
				Match rightParentMatch = comparison.getMatch(((Node) right).getElement());

				// Example: if left node N1 shows element E1 and right node N2 shows F2, and E1 and
				// F2 sit in different matches, the N1–N2 pairing is split into a left-only and a
				// right-only match.
				if (!leftParentMatch.equals(rightParentMatch)) {
					Match newLeftMatch = CompareFactory.eINSTANCE.createMatch();
					// Each half is filed under the match of its own element; addUnique appends
					// without the list's uniqueness check.
					newLeftMatch.setLeft(left);
					((InternalEList<Match>) leftParentMatch.getSubmatches()).addUnique(newLeftMatch);

					Match newRightMatch = CompareFactory.eINSTANCE.createMatch();
					newRightMatch.setRight(right);
					((InternalEList<Match>) rightParentMatch.getSubmatches()).addUnique(newRightMatch);

					// The old match's children are shared out before the old match is dropped.
					correctSubmatches(match.getSubmatches(), newLeftMatch, newRightMatch);
					matches.remove(match);
				}
			}
		}
	}

	/**
	 * Moves each child of a split node match to the side it belongs to, one level deep: the left
	 * object keeps its original match object (and with it any deeper submatches), while the right
	 * object gets a fresh right-only match with no children.
	 */
	private void correctSubmatches(EList<Match> submatches, Match leftParentMatch, Match rightParentMatch) {

		for (Match subMatchForLeftMatch : ImmutableSet.copyOf(submatches)) {
			// A child that only has a left side creates nothing under the right parent.
			if (subMatchForLeftMatch.getRight() != null) {
				Match newSubMatchForRight = CompareFactory.eINSTANCE.createMatch();
				newSubMatchForRight.setRight(subMatchForLeftMatch.getRight());
				((InternalEList<Match>) rightParentMatch.getSubmatches()).addUnique(newSubMatchForRight);
			}
			// Clearing the right side turns the original submatch into a left-only match before it
			// is re-added under the new left parent.
			if (subMatchForLeftMatch.getLeft() != null) {
				// remove right
				subMatchForLeftMatch.setRight(null);
				((InternalEList<Match>) leftParentMatch.getSubmatches()).addUnique(subMatchForLeftMatch);
			}

		}
	}

	/**
	 * Wraps every leftover object in a one-sided match and then empties both lists.
	 */
	private void createNotMatchedItems(Collection<Match> matches, Collection<EObject> notMatchedLeftEObjects,
			Collection<EObject> notMatchedRightEObjects) {

		for (EObject eObject : notMatchedLeftEObjects) {
			Match match = CompareFactory.eINSTANCE.createMatch();
			match.setLeft(eObject);
			matches.add(match);
		}
		for (EObject eObject : notMatchedRightEObjects) {
			Match match = CompareFactory.eINSTANCE.createMatch();
			match.setRight(eObject);
			matches.add(match);
		}
		// Clean lists
		notMatchedLeftEObjects.removeAll(notMatchedLeftEObjects);
		notMatchedRightEObjects.removeAll(notMatchedRightEObjects);
	}

	/**
	 * Pairs the marks gathered by matchPerId within each test id. A class reference match is
	 * preferred, and a classification reference match is the fallback. Example: left A(classRef
	 * 5), B(classRef 7, classification 3) and right X(classRef 5), Y(classRef 9, classification 3)
	 * give A–X by class and B–Y by classification.
	 */
	private void computeMarkMatches(Set<Match> matches) {

		for (String testID : leftMarks.keySet()) {
			List<Mark> listOfLeftMarks = leftMarks.get(testID);
			List<Mark> listOfRightMarks = rightMarks.get(testID);
			// No right marks share this test id, so every left mark becomes a left-only match.
			if (listOfRightMarks == null) {
				for (Mark leftMark : listOfLeftMarks) {
					Match match = CompareFactory.eINSTANCE.createMatch();
					match.setLeft(leftMark);
					matches.add(match);
				}

			} else {
				Map<Mark, Mark> classRefMatch = Maps.newHashMap();
				Map<Mark, Mark> classificationRefMatch = Maps.newHashMap();
				for (Mark leftMark : listOfLeftMarks) {

					for (Mark rightMark : listOfRightMarks) {

						// The first right mark with an equal class reference id wins and ends the
						// scan; a classification hit does not end it, so a later equal
						// classification overwrites an earlier one.
						if (leftMark.getClassRef() != null && rightMark.getClassRef() != null
								&& leftMark.getClassRef().getId() == rightMark.getClassRef().getId()) {

							classRefMatch.put(leftMark, rightMark);
							break;
						} else if (leftMark.getClassificationRef() != null
								&& rightMark.getClassificationRef() != null) {
							if (leftMark.getClassificationRef().getId() == rightMark.getClassificationRef().getId()) {
								classificationRefMatch.put(leftMark, rightMark);
							}
						}
					}

				}
				for (Mark leftMark : listOfLeftMarks) {
					Match match = CompareFactory.eINSTANCE.createMatch();
					match.setLeft(leftMark);
					matches.add(match);
					// A candidate is used only while it is still in the right list; removing it
					// stops a second left mark from taking it. A null candidate leaves the match
					// left-only.
					Mark rightMark = (classRefMatch.get(leftMark) != null) ? classRefMatch.get(leftMark)
							: classificationRefMatch.get(leftMark);
					if (rightMarks.get(testID).contains(rightMark)) {
						match.setRight(rightMark);
						rightMarks.get(testID).remove(rightMark);
					}
				}
			}
		}
		// Right marks that no left mark claimed, including whole test ids absent on the left,
		// become right-only matches.
		for (String testID : rightMarks.keySet()) {
			List<Mark> listOfRightMarks = rightMarks.get(testID);
			for (Mark rightMark : listOfRightMarks) {
				Match match = CompareFactory.eINSTANCE.createMatch();
				match.setRight(rightMark);
				matches.add(match);
			}
		}

	}

	private Set<Match> matchPerId(Iterator<? extends EObject> leftEObjects, Iterator<? extends EObject> rightEObjects,
			Collection<EObject> notMatchedLeftEObjects, Collection<EObject> notMatchedRightEObjects) {

		// A linked set keeps the matches in the order they were found.
		Set<Match> matches = Sets.newLinkedHashSet();

		// The mark maps are rebuilt on each call; isMark fills them while the loops below run.
		leftMarks = Maps.newHashMap();
		rightMarks = Maps.newHashMap();

		HashMap<String, EObject> matchForId = new HashMap<String, EObject>();

		while (leftEObjects.hasNext()) {
			EObject left = leftEObjects.next();
			if (isMark(left, leftMarks)) {
				continue;
			}

			String identifier = getIdentifier(left, withName);
			// Objects with no identifier are not recorded as unmatched either.
			if (identifier == null) {
				continue;
			}
			// On a duplicate left identifier the later object replaces the earlier one, which then
			// is listed as unmatched.
			EObject replaced = matchForId.put(identifier, left);
			if (replaced != null) {
				notMatchedLeftEObjects.add(replaced);
			}
		}
		while (rightEObjects.hasNext()) {
			EObject right = rightEObjects.next();

			if (isMark(right, rightMarks)) {
				continue;
			}

			String identifier = getIdentifier(right, withName);
			if (identifier == null) {
				continue;
			}
			// Removing the identifier lets each left object pair at most once. Example: left ids
			// {a, b} and right ids {b, c} give a b pair, c as unmatched right and, below, a as
			// unmatched left; a second right b would also be unmatched.
			EObject leftEobject = matchForId.get(identifier);
			matchForId.remove(identifier);
			if (leftEobject != null) {
				Match match = CompareFactory.eINSTANCE.createMatch();
				match.setLeft(leftEobject);
				match.setRight(right);
				matches.add(match);
			} else {
				notMatchedRightEObjects.add(right);
			}
		}

		// Whatever left objects remain in the map found no right partner.
		notMatchedLeftEObjects.addAll(matchForId.values());

		return matches;
	}

	/**
	 * Puts a mark into the list for its container's identifier and returns true so that the caller
	 * skips it. A container with no identifier yields a null key, which groups all such marks
	 * together.
	 */
	private boolean isMark(EObject eobject, HashMap<String, List<Mark>> testIdToMarkListMap) {

		if (eobject.eClass().equals(TestonaPackage.Literals.MARK)) {
			String testID = getIdentifier(eobject.eContainer(), withName);
			List<Mark> markList = testIdToMarkListMap.get(testID);
			if (markList == null) {
				markList = Lists.newArrayList();
			}
			markList.add((Mark) eobject);
			testIdToMarkListMap.put(testID, markList);
			return true;
		}

		return false;
	}

	/**
	 * Tests the object's kind in order and uses the first case that applies. Objects that fit no
	 * case get null and take no part in identifier matching.
	 */
	private static String getIdentifier(EObject eobject, boolean withName) {
		String identifier = null;

		if (Utilities.isTreeItem(eobject) || Utilities.isTestItem(eobject)) {
			// A test group held directly by the top-level object gets a fixed constant, so the two
			// root groups pair whatever their ids.
			if (TestonaPackage.Literals.TESTONA_OBJECT.equals(eobject.eContainer().eClass())
					&& eobject.eClass().equals(TestonaPackage.Literals.TEST_GROUP)) {
				// Root of testonaTree
				identifier = "UNIQUE_IDENTIFIER_FOR_ROOTTESTGRUP";
			} else {
				identifier = computeUniqueString(eobject, withName);
			}

		} else if (eobject.eClass().equals(NotationPackage.Literals.DIAGRAM)
				|| eobject.eClass().equals(NotationPackage.Literals.DIAGRAM_STYLE)
				|| eobject.eClass().equals(TestonaPackage.Literals.TESTONA_OBJECT)
				|| eobject.eClass().equals(TestonaPackage.Literals.TESTONA_TREE)) {
			// These kinds are keyed by class alone, so one instance per side pairs with the other.
			identifier = "" + eobject.eClass();
		} else if (eobject.eClass().equals(NotationPackage.Literals.NODE)) {
			identifier = computeUniqueString(((Node) eobject).getElement(), withName) + eobject.eClass().toString();
		} else if (eobject.eClass().equals(NotationPackage.Literals.BOUNDS)
				|| eobject.eClass().getEAllSuperTypes().contains(NotationPackage.Literals.STYLE)) {
			// The container is cast to Node, so Bounds and Style objects are keyed by the element
			// of the node that holds them.
			identifier = computeUniqueString(((Node) eobject.eContainer()).getElement(), withName)
					+ eobject.eClass().toString();
		} else if (Utilities.isTag(eobject)) {
			// A tag nested in another tag is identified through both tag types
			if (Utilities.isTag(eobject.eContainer())) {
				identifier = computeUniqueString(eobject.eContainer().eContainer(), withName)
						+ eobject.eClass().toString() + ((Tag) eobject).getTagType()
						+ ((Tag) eobject.eContainer()).getTagType();
			} else {
				identifier = computeUniqueString(eobject.eContainer(), withName) + ((Tag) eobject).getTagType()
						+ eobject.eClass().toString();
			}

		} else if (eobject instanceof java.util.Map.Entry<?, ?>) {
			// A map entry is keyed by its tag's owner, its container's class, its feature and
			// class, the tag type, the key and its class, and the value's class.
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) eobject;
			identifier = computeUniqueString(eobject.eContainer().eContainer(), withName)
					+ eobject.eContainer().eClass().toString() + eobject.eContainingFeature().toString()
					+ eobject.eClass().toString() + ((Tag) eobject.eContainer()).getTagType()
					+ entry.getKey().toString() + entry.getKey().getClass().toString()
					+ entry.getValue().getClass().toString();
		} else if (eobject instanceof DependencyRule) {
			// Dependency rules are told apart by name within the same grandparent and feature.
			identifier = computeUniqueString(eobject.eContainer().eContainer(), withName)
					+ ((DependencyRule) eobject).getName() + eobject.eContainer().eClass().toString()
					+ eobject.eContainingFeature().toString() + eobject.eClass().toString();
		} else if (eobject.eContainer() instanceof java.util.Map.Entry<?, ?>) {
			// An object held in a map entry reuses that entry's key parts, anchored one container
			// level higher.
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) eobject.eContainer();
			identifier = computeUniqueString(eobject.eContainer().eContainer().eContainer(), withName)
					+ eobject.eContainer().eClass().toString() + eobject.eContainingFeature().toString()
					+ eobject.eClass().toString() + ((Tag) eobject.eContainer().eContainer()).getTagType()
					+ entry.getKey().toString() + entry.getKey().getClass().toString()
					+ entry.getValue().getClass().toString();

		}
		return identifier;
	}

	/**
	 * Example: with names on, a global-type object named "Login" with id 42 gives "Login42"
	 * followed by its class string, and without names "42" followed by the class string.
	 */
	private static String computeUniqueString(EObject eobject, boolean withName) {
		String identifier;
		// getEAllSuperTypes does not include the class itself, so only subclasses of the global
		// super type get id-based strings; all other objects of one class share the class string.
		if (eobject.eClass().getEAllSuperTypes().contains(TestonaPackage.Literals.GLOBAL_SUPER_TYPE)) {
			GlobalSuperType globalSuperType = (GlobalSuperType) eobject;
			identifier = (withName) ? globalSuperType.getName() + globalSuperType.getId() + globalSuperType.eClass()
					: globalSuperType.getId() + globalSuperType.eClass().toString();

		} else {
			identifier = eobject.eClass().toString();
		}
		return identifier;
	}

}
