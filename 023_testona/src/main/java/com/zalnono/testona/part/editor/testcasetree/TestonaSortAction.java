/*
 * Reorders test items in the test case tree by one criterion, running the reorder as an EMF
 * recording command. run() gathers the selected items, or the active editor's root test element
 * when nothing is selected, executes a SortCommand through the editing domain with tree updates
 * turned off, then refreshes the tree and restores the selection and expanded paths. SortCommand
 * groups the items by their container's id, rebuilds each container's child order from a
 * comparator, and recurses into nested groups and sequences. The action's Type chooses which
 * comparison doCompare applies.
 */
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Menu action for one sort criterion; its label comes from the Type passed to the constructor.
 */
public class TestonaSortAction extends Action {

	/**
	 * Suffixes appended to a PriorityGen tag's type to form the property keys read in
	 * getDesiredWeight.
	 */
	private static final String OCCURENCE_PROPERTY = "Occurrence Probability";
	private static final String ERROR_PROPERTY = "Error Probability";
	private static final String COST_PROPERTY = "Cost";

	/**
	 * Chooses the branch taken in doCompare for every comparison made by this action's commands.
	 */
	private Type type;
	private ITestonaTestCaseTree testcaseTree;

	public TestonaSortAction(Type type, ITestonaTestCaseTree testCaseTree) {
		super();
		this.type = type;
		this.testcaseTree = testCaseTree;
		setText(type.toString());
	}

	@Override
	public void run() {
		TreeViewer treeViewer = testcaseTree.getTreeViewer();
		// Captured before sorting so the same nodes can be reopened once the tree has been
		// refreshed.
		TreePath[] expandedTreePaths = treeViewer.getExpandedTreePaths();
		ISelection selection = treeViewer.getSelection();

		List<TestItem> selectedTestItems = new ArrayList<TestItem>();

		// With no selection, the editor's root test element is cast to TestGroup and sorted as a
		// whole, recursively.
		if (selection.isEmpty()) {
			selectedTestItems.add((TestGroup) EditorHelper
					.getActiveTestonaEditor().getTestonaObject()
					.getTestElement());
		} else if (selection instanceof IStructuredSelection) {
			List<?> selectionList = ((IStructuredSelection) selection).toList();
			for (Object object : selectionList) {
				// The selection is expected to hold only TestItem objects; any other element makes
				// this cast throw ClassCastException.
				selectedTestItems.add((TestItem) object);
			}
		}

		TransactionalEditingDomain domain = EditorHelper
				.getActiveTestonaEditor().getEditingDomain();
		SortCommand cmd = new SortCommand(domain, "Sort", selectedTestItems);
		// Tree updates are switched off only while the command runs and switched back on right
		// after it.
		testcaseTree.setUpdatesEnabled(false);
		ModelHelper.executeEMFCommand(domain, cmd);
		testcaseTree.setUpdatesEnabled(true);

		// With a selection, only the containers of the selected items are refreshed, since those
		// are the nodes whose child order changed.
		if (!selection.isEmpty()) {
			for (TestItem testItem : selectedTestItems) {
				treeViewer.refresh(testItem.eContainer());
			}

		} else {
			testcaseTree.refresh();
		}

		treeViewer.setSelection(selection);
		treeViewer.setExpandedTreePaths(expandedTreePaths);
	}

	/**
	 * Sort criteria; toString supplies the action label, and its default branch is not reached by
	 * any declared constant.
	 */
	public static enum Type {
		BY_NAME, BY_MARKS, BY_HIGHLIGHT_TOP, BY_HIGHLIGHT_BOTTOM, BY_VALIDITY, BY_RISK_WEIGHTS, BY_ERROR_WEIGHTS, BY_OCCURRENCE_WEIGHTS;
		@Override
		public String toString() {
			switch (this) {
			case BY_NAME:
				return "by Testcase Name";
			case BY_MARKS:
				return "by Testcase Marks";
			case BY_HIGHLIGHT_TOP:
				return "by Highlight (Top)";
			case BY_HIGHLIGHT_BOTTOM:
				return "by Highlight (Bottom)";
			case BY_VALIDITY:
				return "by Validity";
			case BY_RISK_WEIGHTS:
				return "by Risk Weights";
			case BY_ERROR_WEIGHTS:
				return "by Error Weights";
			case BY_OCCURRENCE_WEIGHTS:
				return "by Occurrence Weights";
			default:
				return "";
			}
		}
	};

	/**
	 * Option codes passed to getDesiredWeight to pick which PriorityGen property is read.
	 */
	private final int ERROR_OPTION = 1;
	private final int COST_OPTION = 2;
	private final int OCCURRENCE_OPTION = 3;

	/**
	 * Because it is a RecordingCommand, the model changes made in doExecute are recorded by the
	 * transactional editing domain, which lets the whole reorder be undone as one step.
	 */
	public class SortCommand extends RecordingCommand {

		private List<TestItem> selectedTestItems;

		public SortCommand(TransactionalEditingDomain domain, String label,
				List<TestItem> selectedTestItems) {
			super(domain, label);
			this.selectedTestItems = selectedTestItems;
		}

		@Override
		protected void doExecute() {
			// sort all parents separately
			Map<Integer, List<TestItem>> parentIdToTestItems = new HashMap<Integer, List<TestItem>>();
			// Items are bucketed by their container's id, so siblings selected together are sorted
			// as one list and items from different containers never get compared.
			for (TestItem testItem : selectedTestItems) {
				GlobalSuperType parent = (GlobalSuperType) testItem
						.eContainer();
				List<TestItem> itemsPerParent = parentIdToTestItems
						.get(parent.getId());
				if (itemsPerParent == null) {
					itemsPerParent = new ArrayList<TestItem>();
					parentIdToTestItems.put(parent.getId(), itemsPerParent);
				}
				itemsPerParent.add(testItem);
			}

			for (List<TestItem> testItems : parentIdToTestItems.values()) {
				// A bucket that mixes groups or sequences with atomic items matches neither check
				// below and is left untouched.
				if (containsOnlyTestGroupOrTestSequences(testItems)) {
					for (TestItem testItem : testItems) {
						if (testItem instanceof TestGroup)
							sort((TestGroup) testItem);
						else
							sort((TestSequence) testItem);
					}
				}
				if (containsOnlyAtomicTestItems(testItems)) {
					// Several atomic siblings are sorted among themselves and re-inserted from
					// index 0, ahead of any unselected siblings in the same container.
					if (testItems.size() > 1) {
						sort(testItems);
					} else {
						// A single selected atomic item has nothing to be ordered against, so its
						// whole container is sorted instead.
						TestItem testItem = testItems.get(0);
						EObject eContainer = testItem.eContainer();
						if (eContainer instanceof TestGroup)
							sort((TestGroup) eContainer);
						if (eContainer instanceof TestSequence)
							sort((TestSequence) eContainer);
					}
				}
			}
		}

		private boolean containsOnlyTestGroupOrTestSequences(
				List<TestItem> testItems) {
			for (TestItem testItem : testItems) {
				if (!(testItem instanceof TestGroup
						|| testItem instanceof TestSequence))
					return false;
			}
			return true;
		}

		private boolean containsOnlyAtomicTestItems(List<TestItem> testItems) {
			for (TestItem testItem : testItems) {
				if (!(testItem instanceof TestItemAtomic))
					return false;
			}
			return true;
		}

		private int comparePositions(Comparator<TestItem> comp, TestItem te1,
				TestItem te2) {
			// entries that rank equal keep their order within the parent
			// container; if the container is neither a group nor a sequence,
			// the given comparator decides
			EObject eContainer = te1.eContainer();
			// indexOf returns -1 rather than null for an absent item, so these stay null only when
			// the container is neither a group nor a sequence. This runs inside Collections.sort,
			// before any item is removed, so the indexes are the current positions.
			Integer pos1 = null;
			Integer pos2 = null;
			if (eContainer instanceof TestGroup) {
				TestGroup testGroup = (TestGroup) eContainer;
				pos1 = testGroup.getTestItems().indexOf(te1);
				pos2 = testGroup.getTestItems().indexOf(te2);
			} else if (eContainer instanceof TestSequence) {
				TestSequence testSequence = (TestSequence) eContainer;
				pos1 = testSequence.getTestSequenceElements().indexOf(te1);
				pos2 = testSequence.getTestSequenceElements().indexOf(te2);
			}
			if (pos1 != null && pos2 != null) {
				return pos1.compareTo(pos2);
			} else {
				return comp.compare(te1, te2);
			}
		}

		/**
		 * Returns a negative value when te1 should come first. Weight cases that cannot decide
		 * fall through the switch and end in the name comparison.
		 */
		private int doCompare(TestItem te1, TestItem te2) {

			StringComparator<TestItem> nameComparator = new StringComparator<TestItem>() {
				@Override
				public String getValue(TestItem arg) {
					return arg.getName();
				}
			};

			switch (type) {
			case BY_NAME:
				return nameComparator.compare(te1, te2);
			case BY_MARKS:
				// Mark strings are compared character by character; see getMarksAsString for how
				// each rank is encoded.
				return getMarksAsString(te1).compareTo(getMarksAsString(te2));
			// Highlighted items move up: if te1 has the tag and te2 does not, tag2 is null and -1
			// puts te1 first. When both or neither are highlighted, their current order is kept.
			case BY_HIGHLIGHT_TOP: {
				Tag tag1 = te1.getTagByType("Highlight");
				Tag tag2 = te2.getTagByType("Highlight");
				if ((tag1 == null && tag2 == null)
						|| (tag1 != null && tag2 != null)) {
					return comparePositions(nameComparator, te1, te2);
				} else {
					if (tag1 == null) {
						return 1;
					} else {
						return -1;
					}
				}
			}
			// Mirror of the top case: items without the Highlight tag come first.
			case BY_HIGHLIGHT_BOTTOM: {
				Tag tag1 = te1.getTagByType("Highlight");
				Tag tag2 = te2.getTagByType("Highlight");
				if ((tag1 == null && tag2 == null)
						|| (tag1 != null && tag2 != null)) {
					return comparePositions(nameComparator, te1, te2);
				} else {
					if (tag1 == null) {
						return -1;
					} else {
						return 1;
					}
				}
			}
			// Order is VALID, then UNKNOWN, then any other value. For example, UNKNOWN against
			// VALID gives 1, so the VALID item comes first; equal validity keeps the current
			// order.
			case BY_VALIDITY: {
				ValidityType validity1 = te1.getValidity();
				ValidityType validity2 = te2.getValidity();

				if (validity1.equals(validity2)) {
					return comparePositions(nameComparator, te1, te2);
				} else {
					if (validity1 == ValidityType.VALID) {
						return -1;
					} else if (validity1 == ValidityType.UNKNOWN) {
						if (validity2 == ValidityType.VALID) {
							return 1;
						} else
							return -1;
					} else {
						if (validity2 == ValidityType.UNKNOWN
								|| validity2 == ValidityType.VALID) {
							return 1;
						} else
							return -1;
					}
				}
			}
			case BY_RISK_WEIGHTS: {
				double cost1 = 0;
				double cost2 = 0;
				double errorOne = 0;
				double errorTwo = 0;
				double risk1 = 0;
				double risk2 = 0;

				// Risk is cost times error weight, and the higher risk comes first. For example,
				// cost 2 and error 3 give 6, while cost 4 and error 1 give 4, so te1 returns -1
				// and leads.
				cost1 = getDesiredWeight(te1, COST_OPTION);
				cost2 = getDesiredWeight(te2, COST_OPTION);
				errorOne = getDesiredWeight(te1, ERROR_OPTION);
				errorTwo = getDesiredWeight(te2, ERROR_OPTION);

				// When either weight is zero or both risks are equal, control falls through into the
				// next case, so risk ordering falls back to error weight, then occurrence weight, and
				// finally to the name comparison after the switch.
				if (cost1 != 0 && cost2 != 0 && errorOne != 0 && errorTwo != 0
						&& cost1 * errorOne != cost2 * errorTwo) {
					risk1 = cost1 * errorOne;
					risk2 = cost2 * errorTwo;
					if (risk1 > risk2)
						return -1;
					else
						return 1;
				}
			}
			case BY_ERROR_WEIGHTS: {
				double error1 = 0;
				double error2 = 0;

				// Higher error weight sorts first; a zero weight, meaning no weight, or a tie
				// falls through to occurrence.
				error1 = getDesiredWeight(te1, ERROR_OPTION);
				error2 = getDesiredWeight(te2, ERROR_OPTION);
				if (error1 != 0 && error2 != 0 && error1 != error2) {
					if (error1 > error2)
						return -1;
					else
						return 1;
				}
			}
			case BY_OCCURRENCE_WEIGHTS: {
				double occ1 = 0;
				double occ2 = 0;

				// Higher occurrence weight sorts first; a zero or a tie falls through to default
				// and then to the name comparison.
				occ1 = getDesiredWeight(te1, OCCURRENCE_OPTION);
				occ2 = getDesiredWeight(te2, OCCURRENCE_OPTION);

				if (occ1 != 0 && occ2 != 0 && occ1 != occ2) {
					if (occ1 > occ2)
						return -1;
					else
						return 1;
				}
			}
			default:
			}

			return nameComparator.compare(te1, te2);
		}

		private Float getDesiredWeight(TestItem testItem, int option) {
			// Zero marks a missing weight: groups, sequences and items without a PriorityGen tag
			// return 0, which the weight cases skip.
			if (!(testItem instanceof TestItemAtomic))
				return 0.0f;

			Tag tag = testItem.getTagByType("PriorityGen");
			if (tag == null)
				return 0.0f;

			// Each value is read as a String property keyed by tag type plus suffix and parsed
			// with Float.valueOf, which throws NumberFormatException on non-numeric text and
			// NullPointerException on null.
			IPropertySource adapter = tag
					.getAdapter(IPropertySource.class);
			switch (option) {
			case ERROR_OPTION:
				return Float.valueOf((String) adapter
						.getPropertyValue(tag.getTagType()
								+ ERROR_PROPERTY));
			case COST_OPTION:
				return Float.valueOf((String) adapter
						.getPropertyValue(tag.getTagType()
								+ COST_PROPERTY));

			case OCCURRENCE_OPTION:
				return Float.valueOf((String) adapter
						.getPropertyValue(tag.getTagType()
								+ OCCURENCE_PROPERTY));
			default:
				return 0.0f;
			}

		}

		private void sort(List<TestItem> testItems) {

			Comparator<TestItem> comparator = new Comparator<TestItem>() {

				public int compare(TestItem te1, TestItem te2) {
					return doCompare(te1, te2);
				}
			};

			// The sorted copy fixes the final order before the model is touched; the removal and
			// re-insertion loops then walk it.
			List<TestItem> sortList = new ArrayList<TestItem>(testItems);
			Collections.sort(sortList, comparator);

			Map<TestItem, TestItem> parents = new HashMap<TestItem, TestItem>();
			// Every item is detached first so that the later add-at calls count indexes only among
			// the remaining and re-added children. Each parent is recorded so re-insertion does
			// not rely on eContainer() after removal.
			for (TestItem te : sortList) {
				// keep track from whom the children are removed
				if (te.eContainer() instanceof TestGroup) {
					TestGroup tgrp = (TestGroup) te.eContainer();
					parents.put(te, tgrp);
					tgrp.removeTestItem((TestElement) te);
				} else {
					// Any container that is not a TestGroup is treated as a TestSequence here.
					TestSequence tsq = (TestSequence) te.eContainer();
					parents.put(te, tsq);
					tsq.removeTestSequenceElement((TestSequenceElement) te);
				}
			}

			// Re-insertion starts at 0, so sorted items take the first positions of their parent
			// in comparator order.
			int index = 0;
			for (TestItem te : sortList) {
				// re-add them
				TestItem parent = parents.get(te);
				if (parent instanceof TestGroup) {
					((TestGroup) parent).addTestItemAt((TestElement) te, index);
				} else {
					((TestSequence) parent).addTestSequenceElementAt((TestSequenceElement) te,
							index);
				}
				index++;
			}

			// Recursion applies the same Type to every nested group and sequence, down the whole
			// subtree.
			for (TestItem testElement : sortList) {
				if (testElement instanceof TestGroup)
					sort((TestGroup) testElement);
				if (testElement instanceof TestSequence)
					sort((TestSequence) testElement);
			}

		}

		private void sort(TestGroup testGroup) {
			EList<TestElement> tgElements = testGroup.getTestItems();

			// Copies the EList's elements into a TestItem list, the type that sort(List) accepts.
			List<TestItem> tgItems = new ArrayList<TestItem>();
			for (TestElement te : tgElements) {
				tgItems.add(te);
			}

			sort(tgItems);
		}

		private void sort(TestSequence testSequence) {
			// Reference sequences are skipped, leaving their elements in place.
			if (testSequence.isReferenceElement())
				return;
			EList<TestSequenceElement> testSequenceElements = testSequence
					.getTestSequenceElements();

			List<TestItem> tsItems = new ArrayList<TestItem>();
			for (TestSequenceElement testSequenceElement : testSequenceElements) {
				tsItems.add(testSequenceElement);
			}

			sort(tsItems);
		}

		/**
		 * Builds one numeric chunk per visible leaf, and lower chunks sort first: Marked 50000,
		 * Mixed 60000, DontCare 70000, NoMark 80000, DontKnow 90000. For groups and sequences, the
		 * child count is subtracted from Marked, Mixed and DontKnow. For example, a group of 3
		 * marked on a leaf gives "49997", which sorts before an atomic item's "50000".
		 * Character-wise comparison follows numeric order only while every chunk has five digits.
		 */
		private String getMarksAsString(TestItem test) {
			VisualMarkRepresentation cteMarkManager = (VisualMarkRepresentation) ModelHelper
					.getTestonaObject(test).getTagByType(
							"VisualMarkRepresentation");
			LinkedList<Class> classes = new LinkedList<Class>();
			classes.add(TestonaClass.class);
			classes.add(TestonaClassImpl.class);
			List<TreeItem> leaves = ModelHelper.getLeaves(
					ModelHelper.getTestonaObject(test), classes);
			for (Iterator<TreeItem> iterator = leaves.iterator(); iterator
					.hasNext();) {
				TreeItem treeItem = iterator.next();
				// Leaves not visible in the active editor's diagram are dropped, so hidden classes
				// do not affect the order.
				if (!DiagramHelper.isVisible(EditorHelper
						.getActiveTestonaEditor(), treeItem))
					iterator.remove();
			}

			// A fixed leaf order makes chunk i of every item's string refer to the same leaf.
			ModelHelper.sortLeaves(leaves);
			// one rank per visible leaf; lower values sort first
			StringBuilder sb = new StringBuilder();
			for (TreeItem ti : leaves) {
				VisualMarkState ms = cteMarkManager.getMarkState(test, ti);
				switch (ms) {
				case NoMark:
					sb.append("80000");
					break;
				case DontCare:
					sb.append("70000");
					break;
				case DontKnow:
					if (test instanceof TestGroup) {
						sb.append(90000 - ((TestGroup) test).getTestItems().size());
					} else if (test instanceof TestSequence) {
						sb.append(90000 - ((TestSequence) test).getTestSequenceElements().size());
					} else
						sb.append("90000");
					break;
				case Mixed:
					if (test instanceof TestGroup) {
						sb.append(60000 - ((TestGroup) test).getTestItems().size());
					} else if (test instanceof TestSequence) {
						sb.append(60000 - ((TestSequence) test).getTestSequenceElements().size());
					} else
						sb.append("60000");
					break;
				case Marked:
					if (test instanceof TestGroup) {
						sb.append(50000 - ((TestGroup) test).getTestItems().size());
					} else if (test instanceof TestSequence) {
						sb.append(50000 - ((TestSequence) test).getTestSequenceElements().size());
					} else
						sb.append("50000");
					break;
				}
			}
			return sb.toString();
		}
	}
}
