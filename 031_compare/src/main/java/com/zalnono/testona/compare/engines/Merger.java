/*
 * Merges EMF Compare reference changes with extra handling for this model's tag managers,
 * dependency rules, duplicate IDs and diagram tree item relations. Each copy direction first runs
 * prepareDiff, which records whether the incoming value's ID already exists on the receiving side
 * and moves tag, tree item and node diffs onto the match of their container or diagram. Refining
 * diffs are then merged recursively, with the prepared field values saved and restored around
 * them. Tag manager and dependency rule cases are handled next, and then the superclass merge
 * runs, calling createCopy for new objects. postMerge always runs last: it redraws parent edges
 * for tree item relations, replays relations that were stored while their nodes were missing, and
 * puts back the original match.
 */
package com.zalnono.testona.compare.engines;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.compare.Utilities;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage;
import com.zalnono.testona.dependency.classic.common.model.DependencyRuleImpl;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.part.TestonaVisualIDRegistry;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.HighlightTag;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerPackage;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaResourceImplNew;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.ReferenceChange;
import org.eclipse.emf.compare.merge.ReferenceChangeMerger;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This merges the differences, handling Testona specific cases like TagManagers,
 * dependency rules and diagram tree item relations.
 */
public class Merger extends ReferenceChangeMerger {
	/**
	 * Set by prepareDiff for the diff being merged and read by createCopy to decide whether the
	 * copy needs a fresh ID.
	 */
	private boolean idAlreadyExists;

	/**
	 * Resource of the receiving TestonaObject, set only when a duplicate ID is found; createCopy
	 * draws the replacement ID from it with nextID.
	 */
	private TestonaResourceImplNew testonaResource;
	/**
	 * Element on the receiving side that already holds the incoming value's ID; createCopy names
	 * it in the information dialog.
	 */
	private GlobalSuperType originObject;

	/**
	 * Child to parent pairs whose diagram nodes did not exist yet when their relation diff was
	 * merged, kept across merges so postMerge can draw the edge once a node arrives.
	 */
	private EMap<TreeItem, TreeItem> changedRelations = new BasicEMap<>();

	/**
	 * The diff's own match while prepareDiff has moved the diff to another match, otherwise null;
	 * postMerge uses it to restore the diff.
	 */
	private Match originMatch;

	protected Merger() {
		super();
	}

	/**
	 * Merges into the right side. If prepareDiff returns false because a tag or tree item
	 * container has no match, nothing is merged, but postMerge still runs.
	 */
	@Override
	public void copyLeftToRight(Diff target, Monitor monitor) {
		final ReferenceChange diff = (ReferenceChange) target;

		if(prepareDiff(diff, monitor, true)) {
			final Match preparedMatch = originMatch;
			final boolean preparedIdExists = idAlreadyExists;
			final GlobalSuperType preparedOrigin = originObject;
			// Refining diffs re-enter this method and overwrite the shared fields, so this diff's
			// prepared values are saved first and restored afterwards for mergeSpecialCases,
			// createCopy and postMerge.
			for (Diff diffpart : diff.getRefines()) {
				copyLeftToRight(diffpart, monitor);
			}
			originMatch = preparedMatch;
			idAlreadyExists = preparedIdExists;
			originObject = preparedOrigin;

			mergeSpecialCases(diff, true);

			super.copyLeftToRight(diff, monitor);
		}

		postMerge(diff, true);
	}

	/**
	 * Mirror of copyLeftToRight that merges into the left side; the false flag flips which side
	 * prepareDiff and postMerge read.
	 */
	@Override
	public void copyRightToLeft(Diff target, Monitor monitor) {
		final ReferenceChange diff = (ReferenceChange) target;

		if(prepareDiff(diff, monitor, false)) {
			final Match preparedMatch = originMatch;
			final boolean preparedIdExists = idAlreadyExists;
			final GlobalSuperType preparedOrigin = originObject;
			for (Diff diffpart : diff.getRefines()) {
				copyRightToLeft(diffpart, monitor);
			}
			originMatch = preparedMatch;
			idAlreadyExists = preparedIdExists;
			originObject = preparedOrigin;

			mergeSpecialCases(diff, false);

			super.copyRightToLeft(diff, monitor);
		}

		postMerge(diff, false);
	}

	@Override
	protected EObject createCopy(EObject referenceObject) {
		EObject eobject = super.createCopy(referenceObject);

		// With a duplicate ID, a main item announces the change in a blocking dialog. Classes,
		// classifications and sequences also name the existing element that related merges will
		// reference. Every duplicate copy then gets the receiving resource's next ID.
		if (idAlreadyExists) {
			GlobalSuperType gst = ((GlobalSuperType) eobject);
			
			if(Utilities.isMainItem(eobject)) {
				String conflicts = "";
				
				if(eobject instanceof TestonaClass || eobject instanceof TestonaClassification || eobject instanceof TestSequence) {
					conflicts = String.format("When merging Elements related to this Element, they will reference \"%s\"!", 
							originObject.getName());
				}
				
				new MessageDialog(null, "Information ID changed", null,
						String.format(
								"The ID of the added Element \"%s\" changed, further comparisons per Identifier will not match this Element! %s",
								gst.getName(), conflicts),
						MessageDialog.INFORMATION, new String[] { "OK" }, 0).open();
			}
			
			gst.setId(testonaResource.nextID());
		}
		
		// Each copied node gets one child node whose type is the parent type plus 3000, for
		// example 2001 becomes "5001". Integer.valueOf throws NumberFormatException if the type is
		// not numeric.
		if (eobject instanceof Node) {
			Node node = (Node) eobject;

			// Child node for the edit part, its type is the node type plus 3000
			Node childNode = NotationFactory.eINSTANCE.createNode();
			String edittype = new StringBuilder(String.valueOf(Integer.valueOf(node.getType())
					+ 3000)).toString();
			childNode.setType(edittype);
			node.insertChild(childNode);
		}
		
		// For a tag source, one of the returns below hands back a new object of the tag's concrete
		// kind instead of the superclass copy. The kind is chosen by tag type, or for a default
		// tag by its toString text.
		if(Utilities.isTag(referenceObject)) {
			Tag tag = (Tag) referenceObject;
			
			if(tag.getTagType().equals("Highlight")) {
				return new HighlightTag();
			}

			if(tag.getTagType().equals("TestCaseSpecification")) {
				return new TestCaseSpecification();
			}
			
			if (tag.toString().contains("DefaultTag")) {
				return new DefaultTag(tag.getTagType());
			}
		}

		return eobject;
	}

	/**
	 * Prepares the diff for merging; tags, tree items and nodes are moved to the
	 * match of their container
	 * 
	 * @param diff
	 * @param monitor
	 * @return false, if Diff should not be merged
	 */
	private boolean prepareDiff(ReferenceChange diff, Monitor monitor, boolean leftToRight) {
		Comparison comparison = diff.getMatch().getComparison();
		// Runs for every diff, so createCopy never sees the duplicate flag left over from a
		// previous diff.
		idAlreadyExists = checkIfIDExists(comparison, diff, leftToRight);

		EObject diffValue = diff.getValue();

		// Cleared so postMerge never restores a match that belongs to an earlier diff.
		originMatch = null;

		// Diffs on view elements, tree item children or parent, and mark references keep their own
		// match; postMerge handles the relation references.
		if (!diff.getReference().equals(NotationPackage.Literals.VIEW__ELEMENT)
				&& !diff.getReference().equals(TestonaPackage.Literals.TREE_ITEM__CHILDREN)
				&& !diff.getReference().equals(TestonaPackage.Literals.TREE_ITEM__PARENT)
				&& !diff.getReference().equals(TestonaPackage.Literals.MARK__CLASS_REF)
				&& !diff.getReference().equals(TestonaPackage.Literals.MARK__CLASSIFICATION_REF)) {

			// Tags and tree items are merged under their container's match. An unmatched container
			// makes the method return false, so the caller skips the merge.
			if (Utilities.isTag(diffValue) || Utilities.isTreeItem(diffValue)) {
				Match m = comparison.getMatch(diffValue.eContainer());

				if (m == null) {
					return false;
				}

				originMatch = diff.getMatch();
				diff.setMatch(m);
			}

			// Nodes are moved to the match of their diagram.
			if (diffValue.eClass().equals(NotationPackage.Literals.NODE)) {
				Node node = (Node) diffValue;

				originMatch = diff.getMatch();
				diff.setMatch(comparison.getMatch(node.getDiagram()));
			}
		}

		return true;
	}

	private boolean checkIfIDExists(Comparison comparison, ReferenceChange diff, boolean leftToRight) {
		// Only values about to be created on the receiving side count: an ADD copied left to
		// right, or a DELETE copied right to left, which restores the value on the left.
		if (diff.getKind().equals(DifferenceKind.ADD) && leftToRight
				|| diff.getKind().equals(DifferenceKind.DELETE) && !leftToRight) {

			EObject diffValue = diff.getValue();

			if (!(diffValue instanceof GlobalSuperType)) {
				return false;
			}
			
			// Treats the comparison's first match as the root, and its left side must be a
			// TestonaObject. The ID lookup then runs on the receiving side's object.
			Match testonaObjectMatch = comparison.getMatches().get(0);

			if (!(testonaObjectMatch.getLeft() instanceof TestonaObject)) {
				return false;
			}

			TestonaObject testonaObject = leftToRight ? (TestonaObject) testonaObjectMatch.getRight()
					: (TestonaObject) testonaObjectMatch.getLeft();

			// Undirected Search
			GlobalSuperType gst = ((GlobalSuperType) diffValue);
			originObject = ModelHelper.getElementById(testonaObject, gst.getId());

			if (originObject != null) {
				testonaResource = (TestonaResourceImplNew) testonaObject.eResource();
				return true;
			}
		}

		return false;
	}

	private void mergeSpecialCases(ReferenceChange diff, boolean leftToRight) {
		EObject diffValue = diff.getValue();

		// For a customized tag map entry found in the left manager, left-to-right puts a copy into
		// the right manager with the left icon settings. Right-to-left removes the entry from the
		// left and discards diffs of that tag type. An entry not found on the left is handled the
		// mirrored way.
		if (diffValue.eClass().equals(TagmanagerPackage.Literals.STRING_TO_TAG_MAP)) {
			@SuppressWarnings("unchecked")
			BasicEMap.Entry<String, Tag> tagEntry = (BasicEMap.Entry<String, Tag>) diffValue;

			TagManagerTag leftTagManager = (TagManagerTag) diff.getMatch().getLeft();
			TagManagerTag rightTagManager = (TagManagerTag) diff.getMatch().getRight();

			// Map entries under any other reference return here without being marked merged.
			if (!diff.getReference().equals(TagmanagerPackage.Literals.TAG_MANAGER_TAG__CUSTOMIZED_TAGS)) {
				return;
			}

			// The entry value must be a CustomTagWrapper; a copy is stored so neither manager
			// shares the object.
			CustomTagWrapper tag = (CustomTagWrapper) EcoreUtil.copy(tagEntry.getValue());

			if (leftTagManager.getCustomizedTags().contains(tagEntry)) {
				if (leftToRight) {
					rightTagManager.getCustomizedTags().put(tag.getTagType(), tag);
					rightTagManager.replaceCustomTag(tag.getTagType(), tag.getTagType(), tag.getDataTag(),
							tag.getPermissions(), leftTagManager.getIconPath(tag.getTagType()),
							leftTagManager.getIconDirection(tag.getTagType()));
				} else {
					leftTagManager.removeCustomTag(tagEntry.getKey());
					discardAffectedTagDiffs(tag.getTagType(), diff.getMatch().getComparison());
				}
			} else {
				if (leftToRight) {
					rightTagManager.removeCustomTag(tagEntry.getKey());
					discardAffectedTagDiffs(tag.getTagType(), diff.getMatch().getComparison());
				} else {
					leftTagManager.getCustomizedTags().put(tag.getTagType(), tag);
					leftTagManager.replaceCustomTag(tag.getTagType(), tag.getTagType(), tag.getDataTag(),
							tag.getPermissions(), rightTagManager.getIconPath(tag.getTagType()),
							rightTagManager.getIconDirection(tag.getTagType()));
				}
			}

			diff.setState(DifferenceState.MERGED);
		}

		// Dependency Manager Entries
		if (diffValue instanceof DependencyRuleImpl && leftToRight) {
			try {
				((DependencyManagerClassicTag) diff.getMatch().getRight()).createNewRule(
						((DependencyRuleImpl) diffValue).getName(), ((DependencyRuleImpl) diffValue).getTerm(),
						((DependencyRuleImpl) diffValue).getExpr());
			} catch (APIMisuseException | KilledObjectException | InvalidTreeItemException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			diff.setState(DifferenceState.MERGED);
		}
	}

	/**
	 * Sets every reference change whose value is a tag of the given type to DISCARDED. For
	 * example, removing custom type "Risk" discards all remaining diffs for "Risk" tags, including
	 * ones already merged.
	 */
	private void discardAffectedTagDiffs(String tagType, Comparison comparison) {
		for (Diff difference : comparison.getDifferences()) {
			if (difference.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE)) {
				EObject diffValue = (EObject) MatchUtil.getValue(difference);

				if (Utilities.isTag(diffValue)) {
					if (((Tag) diffValue).getTagType().equals(tagType)) {
						difference.setState(DifferenceState.DISCARDED);
					}
				}
			}
		}
	}

	private void postMerge(ReferenceChange diff, boolean leftToRight) {
		Comparison comparison = diff.getMatch().getComparison();

		// When a view element or dependency rule arrives, replays every stored pair whose child or
		// parent is the matching tree item on the receiving side. A pair is redrawn once the child
		// has a node, and its parent either has a node or no parent is set.
		if (diff.getReference().equals(NotationPackage.Literals.VIEW__ELEMENT) || diff.getReference().equals(DependencyPackage.Literals.DEPENDENCY_TAG__RULES)) {
			Match treeItemMatch = comparison.getMatch(diff.getValue());

			TreeItem interestingTreeItem = leftToRight ? (TreeItem) treeItemMatch.getRight()
					: (TreeItem) treeItemMatch.getLeft();
			
			TreeItem treeItem = null;
			for (Iterator<Map.Entry<TreeItem, TreeItem>> iterator = changedRelations.iterator(); iterator.hasNext();) {
				Map.Entry<TreeItem, TreeItem> entry = iterator.next();
				// Pairs stored for a child without a parent have a null value and are skipped.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (!entry.getKey().equals(interestingTreeItem) && !entry.getValue().equals(interestingTreeItem)) {
					continue;
				}
				treeItem = entry.getKey();
				Node childNode = ModelHelper.getNodeByModelElement(treeItem);
				if (childNode == null || treeItem.getParent() != null
						&& ModelHelper.getNodeByModelElement(treeItem.getParent()) == null) {
					continue;
				}

				refreshEdge(childNode, treeItem);
			}
		}

		if (diff.getReference().equals(TestonaPackage.Literals.TREE_ITEM__CHILDREN)
				|| diff.getReference().equals(TestonaPackage.Literals.TREE_ITEM__PARENT)) {
			// For a children change the moved child is the diff value; for a parent change it is
			// the object owning the diff.
			Match parentIsChangingMatch = diff.getReference().equals(TestonaPackage.Literals.TREE_ITEM__CHILDREN)
					? comparison.getMatch(diff.getValue())
					: diff.getMatch();

			TreeItem treeItem = leftToRight ? (TreeItem) parentIsChangingMatch.getRight()
					: (TreeItem) parentIsChangingMatch.getLeft();

			Node childNode = ModelHelper.getNodeByModelElement(treeItem);

			// Without a parent, the child's own node stands in for the parent node, so only a
			// missing child node stores the pair.
			Node parentNode = childNode;
			if (treeItem.getParent() != null) {
				parentNode = ModelHelper.getNodeByModelElement(treeItem.getParent());
			}

			if (childNode == null || parentNode == null) {
				this.changedRelations.put(treeItem, treeItem.getParent());
				// This return skips the match restore below, which has nothing to do here because
				// prepareDiff leaves relation diffs on their own match.
				return;
			}

			refreshEdge(childNode, treeItem);
		}

		// Restore the match replaced in prepareDiff
		if (originMatch != null) {
			diff.setMatch(originMatch);
		}
	}

	/**
	 * Treats the child node's first source edge as its parent relation. The edge is destroyed when
	 * the parent is gone and retargeted to the new parent's node otherwise. A child with a parent
	 * but no edge gets a new edge.
	 */
	void refreshEdge(Node childNode, TreeItem treeItem) {
		if (!childNode.getSourceEdges().isEmpty()) {
			Edge relationEdge = ((Edge) childNode.getSourceEdges().get(0));

			if(treeItem.getParent() == null) {
				ViewUtil.destroy(relationEdge);
			} else {
				Node parentNode = ModelHelper.getNodeByModelElement(treeItem.getParent());

				relationEdge.setTarget(parentNode);
			}
		} else if (treeItem.getParent() != null) {
			createEdge(treeItem.getParent(), treeItem);
		}
	}

	/**
	 * Returns the diagram of an open editor showing the same TestonaObject as the tree item, or
	 * null.
	 */
	private Diagram getDiagram(TreeItem source) {
		TestonaObject testonaObj = ModelHelper.getTestonaObject(source);

		for (ITestonaEditor testonaEditor : EditorHelper.getAllOpenTestonaEditors()) {
			if (testonaEditor.getTestonaObject().equals(testonaObj)) {
				return testonaEditor.getTestonaDiagram().getDiagram();
			}
		}
		return null;
	}
	
	/**
	 * Despite the parameter names, target is the parent and source is the child. The edge runs
	 * from the child's node to the parent's node, matching how refreshEdge reads the child's
	 * source edges.
	 */
	private void createEdge(TreeItem target, TreeItem source) {
		Edge edge = NotationFactory.eINSTANCE.createEdge();

		edge.getStyles().add(NotationFactory.eINSTANCE.createRoutingStyle());
		edge.getStyles().add(NotationFactory.eINSTANCE.createFontStyle());

		RelativeBendpoints elements = NotationFactory.eINSTANCE.createRelativeBendpoints();

		ArrayList<RelativeBendpoint> points = new ArrayList<RelativeBendpoint>(2);
		points.add(new RelativeBendpoint());
		points.add(new RelativeBendpoint());

		elements.setPoints(points);
		edge.setBendpoints(elements);

		edge.setType(TestonaVisualIDRegistry.getType(TreeItemParentEditPart.VISUAL_ID));
		edge.setElement(null);

		Node sourceNode = ModelHelper.getNodeByModelElement(target);
		Node targetNode = ModelHelper.getNodeByModelElement(source);

		edge.setSource(targetNode);
		edge.setTarget(sourceNode);

		// Prefers an open editor's diagram and otherwise uses the child node's diagram; -1 appends
		// the edge at the end.
		Diagram diagram = getDiagram(target);
		if (diagram == null) {
			diagram = targetNode.getDiagram();
		}
		ViewUtil.insertChildView(diagram, edge, -1, false);
	}
}
