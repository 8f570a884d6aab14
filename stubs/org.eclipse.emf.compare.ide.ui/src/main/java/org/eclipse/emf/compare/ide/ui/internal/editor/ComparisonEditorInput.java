/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.ide.ui.internal.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceState;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.domain.ICompareEditingDomain;
import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.emf.compare.ide.ui.internal.structuremergeviewer.provider.TreeNodeCompareInput;
import org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes.DiffNode;
import org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes.TreeNodeImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * A compare editor input on a finished comparison. Its input is a tree of
 * {@link TreeNodeCompareInput}s: the matches that hold differences (directly or below them), each
 * with a {@link DiffNode} per difference that is not discarded, then its submatches. With no such
 * difference there is nothing to show (the input is null).
 */
public class ComparisonEditorInput extends AbstractEMFCompareEditorInput {
	private final Comparison comparison;

	public ComparisonEditorInput(EMFCompareConfiguration configuration, Comparison comparison,
			ICompareEditingDomain editingDomain, AdapterFactory adapterFactory) {
		super(configuration, editingDomain, adapterFactory);
		this.comparison = comparison;
		configuration.setComparison(comparison);
		setTitle(title(comparison));
	}

	public Comparison getComparison() {
		return comparison;
	}

	@Override
	protected Object prepareInput(IProgressMonitor monitor) {
		TreeNodeImpl root = new TreeNodeImpl(comparison);
		for (Match match : comparison.getMatches()) {
			addMatch(root, match);
		}
		if (root.getChildren().isEmpty()) {
			return null;
		}
		return new TreeNodeCompareInput(root, null, getEditingDomain(), getAdapterFactory());
	}

	/**
	 * Adds the node of the match to the parent node if the match holds shown differences.
	 */
	private static void addMatch(TreeNodeImpl parent, Match match) {
		TreeNodeImpl node = new TreeNodeImpl(match);
		for (Diff diff : match.getDifferences()) {
			if (diff.getState() != DifferenceState.DISCARDED) {
				node.addChild(new DiffNode(diff));
			}
		}
		for (Match submatch : match.getSubmatches()) {
			addMatch(node, submatch);
		}
		if (!node.getChildren().isEmpty()) {
			parent.addChild(node);
		}
	}

	/**
	 * "Compare left with right" after the resource names of the first match with both sides.
	 */
	private static String title(Comparison comparison) {
		for (Match match : comparison.getMatches()) {
			String left = resourceName(match.getLeft());
			String right = resourceName(match.getRight());
			if (left != null && right != null) {
				return "Compare " + left + " with " + right;
			}
		}
		return "Compare";
	}

	private static String resourceName(EObject object) {
		return object != null && object.eResource() != null && object.eResource().getURI() != null
				? object.eResource().getURI().lastSegment() : null;
	}
}
