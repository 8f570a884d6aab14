package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.customtagwrapper.impl.CustomTagWrapperImpl;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.impl.TestonaClassificationImpl;
import com.zalnono.testona.impl.TestonaCompositionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.stream.Collectors;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;

/**
 * Helper class for all kind of model operations
 */
public final class ModelHelper {

	/**
	 * Holds static helpers only and is never instantiated.
	 */
	private ModelHelper() {
	}

	/**
	 * Returns a list of all siblings to the specified TreeItem, e.g. other
	 * TreeItem children of the same parent, but not the specified TreeItem
	 * itself. Returns the empty list if there are none.
	 */
	public static List<TreeItem> getSiblingsWithoutSelf(TreeItem t) {
		LinkedList<TreeItem> result = new LinkedList<>();
		if (t.getParent() != null) {
			result.addAll(t.getParent().getChildren());
			// remove(Object) drops the first element equal to t.
			result.remove(t); // without self
		}
		return result;
	}

	/**
	 * Returns a list of all siblings to the specified TreeItem, e.g. other
	 * TreeItem children of the same parent, but not the specified TreeItem
	 * itself. Only siblings of the given class will be returned. Returns the
	 * empty list if there are none.
	 */
	public static List<TreeItem> getSiblingsWithoutSelf(TreeItem t, Class<?> clazz) {
		LinkedList<TreeItem> result = new LinkedList<>();
		if (t.getParent() != null) {
			for (TreeItem ti : t.getParent().getChildren()) {
				// Compares canonical class names, so only items of exactly that class match, not
				// subclasses. The item itself is removed only if it matched.
				if (ti.getClass().getCanonicalName().equals(clazz.getCanonicalName())) {
					result.add(ti);
				}
			}
			result.remove(t); // without self
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Returns a list of all TreeItems that are a subnode of any TreeItem in the
	 * given List, including the given pivot nodes themselves.
	 */
	@Deprecated
	public static List<TreeItem> getDescendants(List<TreeItem> pivots) {
		LinkedList<TreeItem> result = new LinkedList<>();
		for (TreeItem t : pivots) {
			result.addAll(getDescendants(t));
		}
		return result;
	}

	/**
	 * Returns a list of all TreeItems of a given Class that are a subnode of
	 * any TreeItem in the given List, including the given pivot nodes
	 * themselves if they match.
	 */
	@Deprecated
	public static List<TreeItem> getDescendants(List<TreeItem> pivots, List<Class> classes) {
		LinkedList<TreeItem> result = new LinkedList<>();
		for (TreeItem t : pivots) {
			result.addAll(getDescendants(t, classes));
		}
		return result;
	}

	/**
	 * Returns a complete list of all TreeItems that are a subnode of the given
	 * pivot node, including the pivot node itself.
	 */
	public static List<TreeItem> getDescendants(TreeItem pivot) {
		// Implementation classes are listed because the overload below matches exact runtime
		// classes.
		LinkedList<Class> list = new LinkedList<Class>();
		list.add(TestonaClassImpl.class);
		list.add(TestonaClassificationImpl.class);
		list.add(TestonaCompositionImpl.class);
		return getDescendants(pivot, list);
	}

	/**
	 * Returns a list of all TreeItems of a given Class that are a subnode of
	 * the given pivot node, including the pivot node itself if it matches.
	 */
	public static List<TreeItem> getDescendants(TreeItem pivot, List<Class> classes) {
		LinkedList<TreeItem> result = new LinkedList<>();
		// contains() compares the exact runtime class, so the list has to hold implementation
		// classes such as TestonaClassImpl. Results are in pre-order.
		if (classes.contains(pivot.getClass())) {
			result.add(pivot);
		}
		for (TreeItem t : pivot.getChildren()) {
			result.addAll(getDescendants(t, classes));
		}
		return result;
	}

	/**
	 * Returns a complete list of all TreeItems that are a leave subnode of the
	 * given pivot node, including the pivot node itself if it is a leave.
	 * 
	 * @see #getLeaveDescendants(TreeItem, List)
	 * @see #isLeafTreeItem(TreeItem)
	 */
	@Deprecated
	public static List<TreeItem> getLeaveDescendants(TreeItem pivot) {
		LinkedList<Class> list = new LinkedList<Class>();
		list.add(TestonaClassImpl.class);
		list.add(TestonaClassificationImpl.class);
		list.add(TestonaCompositionImpl.class);
		return getLeaveDescendants(pivot, list);
	}

	/**
	 * Returns a list of all leave TreeItems of a given Class that are a subnode
	 * of the given pivot node, including the pivot node itself if it matches.
	 * 
	 * @see #isLeafTreeItem(TreeItem)
	 */
	public static List<TreeItem> getLeaveDescendants(TreeItem pivot, List<Class> classes) {
		LinkedList<TreeItem> result = new LinkedList<>();
		if (classes.contains(pivot.getClass())) {
			if (pivot.getChildren().isEmpty()) {
				result.add(pivot);
			}
		}
		for (TreeItem t : pivot.getChildren()) {
			result.addAll(getLeaveDescendants(t, classes));
		}
		return result;
	}

	/**
	 * Returns TransactionalEditingDomain of the specified GlobalSuperType
	 */
	public static TransactionalEditingDomain getEditingDomain(GlobalSuperType gst) {
		// A null element yields a null domain.
		if (gst == null) {
			return null;
		}

		return TransactionUtil.getEditingDomain(gst);
	}

	/**
	 * 
	 * @deprecated Use {@link #getMarkForTestItem(List, TestItemAtomic)}
	 *             instead.
	 */
	@Deprecated
	public static boolean containsTestItem(List<Mark> marks, TestItemAtomic t) {
		for (Mark m : marks) {
			if (t == m.eContainer()) { // Not sure whether
										// "m.getParent().equals(t)" does work
										// as excepted. Using == to compare
										// pointers instead
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first Mark contained in the specified TestItemAtomic, or null
	 * if no such Mark exists.
	 */
	public static Mark getMarkForTestItem(List<Mark> marks, TestItemAtomic t) {
		for (Mark m : marks) {
			if (t == m.eContainer()) { // Not sure whether
										// "m.getParent().equals(t)" does work
										// as excepted. Using == to compare
										// pointers instead
				return m;
			}
		}
		return null;
	}

	/**
	 * Returns a list of all Marks that are associated with the specified
	 * TreeItem. It works on the TestonaObject the treeItem is contained in.
	 * The result will not included Marks associated with ancestorTreeItems.
	 * <p>
	 * If you want to include Marks that are (indirectly) associated with
	 * ancestor TreeItems, use {@link #getAncestorMarks(TreeItem)}.
	 * 
	 * @see ModelHelper#getAncestorMarks(TreeItem)
	 */
	public static List<Mark> getMarks(TreeItem treeItem) {
		return getMarks(treeItem, getTestonaObject(treeItem));
	}

	/**
	 * Gets all marks for the given {@link TreeItem} and {@link TestItemAtomic}.
	 */
	public static List<Mark> getMarks(TreeItem treeItem, TestItemAtomic testItem) {
		List<Mark> marks = new ArrayList<Mark>();

		EList<Mark> testItemMarks = testItem.getMarks();
		for (Mark mark : testItemMarks) {
			// References are compared by identity with the tree item.
			if (mark.getClassRef() == treeItem || mark.getClassificationRef() == treeItem) {
				marks.add(mark);
			}
		}

		return marks;
	}

	/**
	 * Gets all marks for the given {@link TreeItem} and {@link TestItemAtomic}
	 * and their children recursive.
	 */
	public static List<Mark> getMarksRecursive(TreeItem treeItem, TestItemAtomic testItem) {
		List<Mark> marks = getMarks(treeItem, testItem);
		EList<TreeItem> children = treeItem.getChildren();
		if (children.size() > 0) {
			for (TreeItem child : children) {
				List<Mark> marksRecursive = getMarksRecursive(child, testItem);
				for (Mark mark : marksRecursive) {
					// contains() keeps a mark that is found through several children from being
					// listed twice. The item's own marks come first, then those of its children in
					// pre-order.
					if (!marks.contains(mark)) {
						marks.add(mark);
					}
				}
			}
		} else {
			return marks;
		}
		return marks;
	}

	/**
	 * Gets all marks for the given {@link TreeItem} and {@link TestonaObject}.
	 */
	public static List<Mark> getMarks(TreeItem treeItem, TestonaObject testonaObject) {
		List<Mark> marks = new ArrayList<Mark>();
		// A tree item outside any TestonaObject yields an empty list and only a debug log entry.
		if (testonaObject == null) {
			Logger.debug("Null testonaObject while trying to get marks for treeItem: " + treeItem);
			return marks;
		}

		List<TestItem> testItems = ModelHelper.getTestItems(testonaObject);
		for (TestItem testItem : testItems) {
			if (!(testItem instanceof TestItemAtomic)) {
				continue;
			}
			EList<Mark> testItemMarks = ((TestItemAtomic) testItem).getMarks();
			for (Mark mark : testItemMarks) {
				if (mark.getClassRef() == treeItem || mark.getClassificationRef() == treeItem) {
					marks.add(mark);
				}
			}
		}
		return marks;
	}

	/**
	 * Gets all marks for the given {@link TreeItem} and {@link TestonaObject}
	 * and their children recursive.
	 */
	public static List<Mark> getMarksRecursive(TreeItem treeItem, TestonaObject testonaObject) {
		List<Mark> marks = getMarks(treeItem, testonaObject);
		EList<TreeItem> children = treeItem.getChildren();
		if (children.size() > 0) {
			for (TreeItem child : children) {
				List<Mark> marksRecursive = getMarksRecursive(child, testonaObject);
				for (Mark mark : marksRecursive) {
					if (!marks.contains(mark)) {
						marks.add(mark);
					}
				}
			}
		} else {
			return marks;
		}
		return marks;
	}

	/**
	 * Gets all marks for the given {@link TreeItem} and their children
	 * recursive.
	 */
	public static List<Mark> getMarksRecursive(TreeItem treeItem) {
		return getMarksRecursive(treeItem, getTestonaObject(treeItem));
	}

	/**
	 * Gets all Marks of the given TestItemAtomic that refer to an ancestor of
	 * the given {@link TreeItem}, without including the TreeItems marks itself.
	 */
	public static List<Mark> getAncestorMarks(TreeItem treeItem, TestItemAtomic testItem) {
		List<TreeItem> pathToRoot = getTreePath(treeItem);
		// getTreePath starts with the item itself, so removing it leaves the ancestors, nearest
		// first.
		pathToRoot.remove(treeItem);
		List<Mark> derivedMarks = new ArrayList<Mark>();
		for (TreeItem ancestor : pathToRoot) {
			derivedMarks.addAll(getMarks(ancestor, testItem));
		}
		return derivedMarks;
	}

	/**
	 * Gets all Marks of all TestItemAtomics of the TestonaObject the given
	 * {@link TreeItem} is contained in that refer to an ancestor of the
	 * TreeItem, without including the TreeItems marks itself.
	 */
	public static List<Mark> getAncestorMarks(TreeItem treeItem) {
		List<Mark> marks = new ArrayList<Mark>();
		List<TestItem> testItems = getTestItems(getTestonaObject(treeItem));

		for (TestItem testItem : testItems) {
			if (!((testItem) instanceof TestItemAtomic)) {
				continue;
			}
			marks.addAll(getAncestorMarks(treeItem, (TestItemAtomic) testItem));
		}
		return marks;
	}

	/**
	 * Checks whether a parent {@link TreeItem} is collapsed. If a TreeItem is
	 * collapsed, its children should not be shown in the TreeOverview.
	 */
	public static boolean isAncestorCollapsed(TreeItem t) {
		if (t.getParent() == null) {
			return false;
		}
		// Only ancestors are checked; whether t itself is collapsed does not count.
		if (t.getParent().isCollapsed()) {
			return true;
		} else {
			return isAncestorCollapsed(t.getParent());
		}
	}

	/**
	 * Returns whether the provided {@code ancestor} has the same ID as the
	 * {@code child} or one of its ancestors. This method works with TreeItems.
	 */
	public static boolean isAncestor(TreeItem child, TreeItem ancestor) {
		List<TreeItem> treePath = ModelHelper.getTreePath(child);
		for (TreeItem treeItem : treePath) {
			// Matches by id rather than by object, and the child's own id counts, so an item is
			// its own ancestor here.
			if (treeItem.getId() == ancestor.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches for the given {@link GlobalSuperType} and returns the
	 * GlobalSuperType with this ID or null if none of the children has this ID.
	 * 
	 * @param obj
	 *            Element that contains the element with given ID
	 * @param id
	 *            ID of the wanted {@link GlobalSuperType}
	 * @return GlobalSuperType that corresponds to the ID or null if none found
	 */
	public static GlobalSuperType getElementById(TestonaObject obj, int id) {
		// Depth-first over everything contained in obj, but not obj itself. The first element with
		// the id wins.
		TreeIterator<EObject> treeIt = obj.eAllContents();
		while (treeIt.hasNext()) {
			EObject eo = treeIt.next();
			if (eo instanceof GlobalSuperType) {
				GlobalSuperType gst = (GlobalSuperType) eo;
				if (gst.getId() == id) {
					return gst;
				}
			}
		}
		return null;
	}

	/**
	 * Searches for the leave nodes with a parent of a given TestonaObject and
	 * returns them in a List
	 */
	public static List<TreeItem> getLeaves(TestonaObject obj, List<Class> classes) {
		List<TreeItem> result = new LinkedList<>();
		EList<TreeItem> nodes = obj.getTree().getItems();
		TreeItem node = null;
		int nodeCount = nodes.size();
		for (int j = 0; j < nodeCount; j++) {
			node = nodes.get(j);
			if (node.getParent() != null) {
				// Parentless items are left out, unlike in getAllLeaves. The class check uses the
				// exact runtime class, so subclasses of a listed class do not match.
				if (node.getChildren().isEmpty() && classes.contains(node.getClass())) {
					result.add(node);
				}
			}
		}
		// distinct keeps the first occurrence of each item, in tree order.
		result = result.stream().distinct().collect(Collectors.toList());
		return result;
	}

	/**
	 * Searches for the all leave nodes of a given TestonaObject and returns
	 * them in a List
	 */
	public static List<TreeItem> getAllLeaves(TestonaObject obj, List<Class> classes) {
		List<TreeItem> result = new LinkedList<>();
		EList<TreeItem> nodes = obj.getTree().getItems();
		TreeItem node = null;
		int nodeCount = nodes.size();
		for (int j = 0; j < nodeCount; j++) {
			node = nodes.get(j);
			if (node.getChildren().isEmpty() && classes.contains(node.getClass())) {
				result.add(node);
			}
		}
		result = result.stream().distinct().collect(Collectors.toList());
		return result;
	}

	/**
	 * Searches for all the test children of a given TestElement and returns
	 * them in a List
	 */
	public static List<TestItem> getAllTestChildren(TestItem item) {
		List<TestItem> result = new LinkedList<>();
		// The item itself comes first, followed by its descendants in pre-order.
		result.add(item);
		if ((item) instanceof TestSequence) {
			for (TestItem s : ((TestSequence) item).getTestSequenceElements()) { // may
																					// contain
																					// Teststeps
				result.addAll(getAllTestChildren(s));
			}
		}
		if ((item) instanceof TestGroup) {
			for (TestElement s : ((TestGroup) item).getTestItems()) {
				result.addAll(getAllTestChildren(s));
			}
		}
		return result;
	}

	/**
	 * Returns the TestonaObject this {@link EObject} is part of or null if none
	 * is found (e. g. if GlobalSuperType is a managed object without hierarchy
	 * in a Resource). Note that the returned TestonaObject may be the given
	 * Object itself.
	 * 
	 * @param eObject
	 *            containing Object to find TestonaObject for
	 */
	public static TestonaObject getTestonaObject(EObject eObject) {
		if (eObject == null) {
			return null;
		}
		// The root container is returned even when it is eObject itself. A root of any other type
		// gives null.
		EObject root = EcoreUtil.getRootContainer(eObject);
		if (root instanceof TestonaObject) {
			return (TestonaObject) root;
		}
		return null;
	}

	/**
	 * Returns the path to the {@link TestonaObject} for the given
	 * {@link GlobalSuperType}.
	 */
	@Deprecated
	public static List<GlobalSuperType> getPath(GlobalSuperType g) {
		LinkedList<GlobalSuperType> result = new LinkedList<>();
		if (g instanceof TreeItem) {
			result.addAll(getTreePath((TreeItem) g));
			// The last entry of the tree path is the topmost item. If its container is a
			// TestonaTree, the path continues upward from there.
			TreeItem last = (TreeItem) result.getLast();
			if (last != null && last.eContainer() != null) {
				if (last.eContainer() instanceof TestonaTree) {
					result.addAll(getPath((TestonaTree) last.eContainer()));
				}
			}
		} else {
			result.add(g);
			if (g.eContainer() != null && g.eContainer() instanceof GlobalSuperType) {
				result.addAll(getPath((GlobalSuperType) g.eContainer()));
			}
		}
		return result;
	}

	/**
	 * Returns the path to the TestonaObject root node for the given TreeItem
	 * includes the given TreeItem if it is not null
	 * 
	 * @param t
	 *            TreeItem object
	 * @return list of TreeItem
	 */
	public static List<TreeItem> getTreePath(TreeItem t) {
		LinkedList<TreeItem> result = new LinkedList<>();
		result.add(t);
		if (t.getParent() != null) {
			result.addAll(getTreePath(t.getParent()));
		}
		return result;
	}

	/**
	 * Returns the path to the TestonaObject root node for the given TestItem
	 * includes the given TestItem if it is not null
	 * 
	 * @param t
	 *            TestItem object
	 * @return list of TestItem
	 */
	public static List<TestItem> getTestPath(TestItem t) {
		LinkedList<TestItem> result = new LinkedList<>();
		result.add(t);
		// Stops at the first container that is not a TestItem, so the object holding the root test
		// element is not included.
		if (t.eContainer() != null) {
			if (t.eContainer() instanceof TestItem) {
				result.addAll(getTestPath((TestItem) t.eContainer()));
			}
		}
		return result;
	}

	/**
	 * Returns the siblings of every {@link TestonaClass} on the path from the
	 * given TreeItem up to the root node.
	 * 
	 * @param pivot
	 *            TreeItem to start from
	 * @return List of siblings of the ancestral TestonaClasses
	 */
	public static List<TreeItem> findAncestorClassSiblings(TreeItem pivot) {
		List<TreeItem> result = new LinkedList<>();
		findAncestorClassSiblings(pivot, result);
		return result;
	}

	private static void findAncestorClassSiblings(TreeItem pivot, List<TreeItem> result) {
		// Siblings are collected level by level from pivot upward, so a TestonaClass pivot
		// contributes its own siblings first.
		if (pivot instanceof TestonaClass) {
			result.addAll(ModelHelper.getSiblingsWithoutSelf(pivot));
		}
		if (pivot.getParent() != null) {
			TreeItem parent = pivot.getParent();
			findAncestorClassSiblings(parent, result);
		}
	}

	/**
	 * Returns an Iterable for a {@link TreeItem} iterating in a depth-first
	 * manner (DFS) from top to bottom.
	 */
	public static Iterable<TreeItem> getTreeItemDFSIterable(TreeItem root) {
		return new Iterable<TreeItem>() {
			@Override
			public Iterator<TreeItem> iterator() {
				return new TreeItemDFSIterator(root);
			}
		};
	}

	/**
	 * Returns an Iterable for a {@link TreeItem} iterating in a reverse
	 * depth-first manner from to bottom to top.
	 */
	public static Iterable<TreeItem> getReverseTreeItemDFSIterable(TreeItem root, boolean ignoreFolded) {
		return new Iterable<TreeItem>() {
			@Override
			public Iterator<TreeItem> iterator() {
				return new ReverseTreeItemDFSIterator(root, ignoreFolded);
			}
		};
	}

	/**
	 * Searches for the {@link TreeItem} given by a name in the list of children
	 *
	 * @return child with specified name
	 */
	public static TreeItem getTreeItemChildByName(TreeItem item, String name) {
		TreeItem result = null;
		for (TreeItem child : item.getChildren()) {
			// Searches direct children only and returns the first child with the name, or null if
			// there is none.
			if (child.getName().equals(name)) {
				result = child;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns a {@link List} that contains all {@link TreeItem} objects that
	 * describe the hierarchy flow down from a {@link TreeItem} that eventually
	 * reaches a {@link TestonaClassification}. Works similar to getTreePath()
	 * 
	 * @param ancestors
	 *            {@link List} of ancestors of which the hierarchy shall be
	 *            examined
	 * @return {@link List} that contains specific hierarchy
	 */
	public static List<TreeItem> findClassificationDescendants(List<TreeItem> ancestors) {
		List<TreeItem> result = new LinkedList<>();

		for (TreeItem ancestor : ancestors) {
			if (ancestor instanceof TestonaClassification) {
				result.add(ancestor);
			}
			findClassificationDescendants(ancestor, result);
		}

		return result;
	}

	/**
	 * Helper method for {@link #findClassificationDescendants(List)}. Does the
	 * same but for a single item. It does not return a {@link List} because
	 * recursion can be easier handled with one output mechanism that does not
	 * need to be resolved multiple times.
	 * 
	 * @param parent
	 *            List with current ancestor
	 * @param result
	 *            List of items that contain a hierarchy that eventually reaches
	 *            a classification
	 */
	private static void findClassificationDescendants(TreeItem parent, List<TreeItem> result) {
		if (parent instanceof TestonaClassification) {
			result.add(parent);
		}
		for (TreeItem child : parent.getChildren()) {
			findClassificationDescendants(child, result);
		}
	}

	/**
	 * Returns the leaf classifications below every classification on the path
	 * from the given classification up to the root, skipping the branch the
	 * path comes from.
	 */
	public static Collection<TestonaClassification> getExcludingClassifications(TestonaClassification classification) {
		// Walks from the classification up to the root. At each classification on the way, all
		// leaf classifications below it are collected, except those under the child the walk came
		// from. At the start nothing is skipped, so the given classification's own leaves are
		// included. Take L under class c1 under K, where K also holds class c2 with leaf
		// classification M: the result holds L's leaves and M.
		Collection<TestonaClassification> classifications = new ArrayList<>(50);
		TreeItem parentItem = classification;
		TreeItem prevTreeItem = null;

		while (parentItem != null) {
			if (parentItem instanceof TestonaClassification) {
				findAllLeafClassifications(parentItem, classifications, prevTreeItem);
			}
			prevTreeItem = parentItem;
			parentItem = parentItem.getParent();
		}
		return classifications;
	}

	/**
	 * Returns collection of leaf classifications which are descendants of the
	 * given TreeItem.
	 */
	public static Collection<TestonaClassification> getLeafClassifications(TreeItem treeItem) {
		Collection<TestonaClassification> classifications = new ArrayList<>(50);
		findAllLeafClassifications(treeItem, classifications);
		return classifications;
	}

	private static void findAllLeafClassifications(TreeItem treeItem, Collection<TestonaClassification> classifications) {
		if (treeItem instanceof TestonaClassification && isLeafClassification(treeItem)) {
			classifications.add((TestonaClassification) treeItem);
		}
		for (TreeItem child : treeItem.getChildren()) {
			findAllLeafClassifications(child, classifications);
		}
	}

	public static void findAllLeafClassifications(TreeItem treeItem, Collection<TestonaClassification> classifications,
			TreeItem ignore) {
		if (treeItem instanceof TestonaClassification && isLeafClassification(treeItem)) {
			classifications.add((TestonaClassification) treeItem);
		}
		for (TreeItem child : treeItem.getChildren()) {
			// Only the direct child given as ignore is skipped. Deeper levels use the two-argument
			// overload, which excludes nothing.
			if (child != ignore) {
				findAllLeafClassifications(child, classifications);
			}
		}
	}

	/**
	 * A TreeItem counts as leaf classification if it has no children or at
	 * least one child without children of its own.
	 */
	private static boolean isLeafClassification(TreeItem treeItem) {
		// One childless child is enough. A classification whose classes have no subtrees is a
		// leaf; one where every class carries further items is not.
		for (TreeItem child : treeItem.getChildren()) {
			if (child.getChildren().isEmpty()) {
				return true;
			}
		}
		return treeItem.getChildren().isEmpty();
	}

	/**
	 * Returns true if the given tree item does not have any children.
	 */
	public static boolean isLeafTreeItem(TreeItem item) {
		return item.getChildren().isEmpty();
	}

	/**
	 * Returns true if the given tree item does not have any children or is
	 * collapsed.
	 */
	public static boolean isLeafOrCollapsedTreeItem(TreeItem item) {
		return ModelHelper.isLeafTreeItem(item) || item.isCollapsed();
	}

	/**
	 * Returns the ideal path from the root node for a unique representation of
	 * the given {@link TreeItem t} as list. This list only contains t itself if
	 * there are no identically named {@link TreeItem}s in the Testona tree.
	 */
	private static List<TreeItem> getUniquePath(TreeItem t) {
		// Builds the path child first. It adds only as many ancestors as are needed to tell t
		// apart from every other tree item with the same name. For a tree holding R/A/x and R/B/x,
		// the path for A/x is [x, A], shown as "A/x" or "x::A".
		LinkedList<TreeItem> result = new LinkedList<>();
		result.add(t);
		TreeItem parent = t.getParent();
		if (parent == null) {
			return result;
		}
		TestonaObject tObj = getTestonaObject(t);
		TestonaTree tree = tObj.getTree();
		LinkedList<TreeItem> duplicates = new LinkedList<>();
		for (TreeItem pivot : tree.getItems()) {
			if (pivot != t && t.getName().equals(pivot.getName())) {
				duplicates.add(pivot);
			}
		}
		// Each entry in duplicates tracks an ancestor of a same-named item at the current level.
		// An entry stays while that ancestor has the same parent as t's current ancestor, or the
		// same name. It is dropped once the names differ. The loop ends when no rival is left or
		// t's topmost ancestor has been added.
		while (!duplicates.isEmpty() && parent != null) {
			result.add(parent);
			// Walks backwards so that remove(i) does not shift entries that are still to be
			// visited.
			for (int i = duplicates.size() - 1; i >= 0; i--) {
				TreeItem pivot = duplicates.get(i);
				if (parent == pivot.getParent() || parent.getName().equals(pivot.getParent().getName())) {
					duplicates.set(i, pivot.getParent());
				} else {
					duplicates.remove(i);
				}
			}
			parent = parent.getParent();
		}
		return result;
	}

	/**
	 * @return String with name-representation for {@link TreeItem}
	 */
	public static String buildRepresentation(TreeItem t, RepresentationStyle representation) {
		switch (representation) {
		case SHORT:
			return t.getName();

		case UNIQUE:
			// The casts rely on getUniquePath and getTreePath building LinkedLists. Those paths
			// are child first, so pollLast yields the root first. pollLast empties the list, which
			// does no harm because each call builds a fresh one.
			LinkedList<TreeItem> path = (LinkedList<TreeItem>) getUniquePath(t);
			StringBuilder sb = new StringBuilder();
			while (!path.isEmpty()) {
				TreeItem pathItem = path.pollLast();
				sb.append(pathItem.getName());
				if (!path.isEmpty()) {
					sb.append("/");
				}
			}
			return sb.toString();

		case REVERSE_UNIQUE:
			path = (LinkedList<TreeItem>) getUniquePath(t);
			sb = new StringBuilder();
			// Child first, with "::" between names. For R > C > x this gives "x::C::R", while PATH
			// gives "R/C/x".
			for (TreeItem ti : path) {
				sb.append(ti.getName());
				// The identity check against the last element works because a path holds each tree
				// item only once.
				if (ti != path.getLast()) {
					sb.append("::");
				}
			}
			return sb.toString();

		case PATH:
			path = (LinkedList<TreeItem>) getTreePath(t);
			sb = new StringBuilder();
			while (!path.isEmpty()) {
				TreeItem pathItem = path.pollLast();
				sb.append(pathItem.getName());
				if (!path.isEmpty()) {
					sb.append("/");
				}
			}
			return sb.toString();

		case REVERSE_PATH:
			path = (LinkedList<TreeItem>) getTreePath(t);
			sb = new StringBuilder();
			for (TreeItem ti : path) {
				sb.append(ti.getName());
				if (ti != path.getLast()) {
					sb.append("::");
				}
			}
			return sb.toString();

		// Any other style falls back to the id as text.
		default:
			return t.getId() + "";
		}
	}

	/** public interface for constructing {@link #searchLeafClasses(TreeItem)} */
	public static List<TestonaClass> searchLeafClasses(TestonaTree tree) {
		List<TestonaClass> result = new ArrayList<TestonaClass>();
		searchLeafClasses(tree.getRootNode(), result);
		return result;
	}

	public static List<TestonaClass> searchLeafClasses(TreeItem parentItem) {
		List<TestonaClass> result = new ArrayList<TestonaClass>();
		searchLeafClasses(parentItem, result);
		return result;
	}

	/**
	 * Searches for all {@link TestonaClass}es without {@link TreeItem}s as
	 * children
	 *
	 * @param parentItem
	 *            : {@link TreeItem} that shall be examined for
	 *            {@link TestonaClass}es
	 * @param result
	 *            : {@link List} of classes
	 */
	private static void searchLeafClasses(TreeItem parentItem, List<TestonaClass> result) {
		// A null root or list is ignored, so a tree without a root node yields an empty list.
		if (result == null || parentItem == null) {
			return;
		}
		// A childless class ends the branch. Any other item, including a class with children, is
		// searched further.
		if ((parentItem instanceof TestonaClass) && (parentItem.getChildren().isEmpty())) {
			result.add((TestonaClass) parentItem);
		} else {
			for (TreeItem child : parentItem.getChildren()) {
				searchLeafClasses(child, result);
			}
		}
	}

	/**
	 * Creates a (deep) copy of the given Element, but does NOT add it to the
	 * belonging TestonaObject and does not copy references from/to this new
	 * element.
	 * <p>
	 * It can be used as follows:
	 * <p>
	 * 
	 * <pre>
	 * TestCase tc = (TestCase ) copy(tc);
	 * tc.setName(WHATEVER...)
	 * Mark m = (Mark ) ModelHelper.copy(oldMark);
	 * tc.getMarks.Add(m);
	 * </pre>
	 * 
	 * @param orgElem
	 *            Element to copy
	 * @return GlobalSuperType New GlobalSuperType object
	 */
	public static GlobalSuperType copy(GlobalSuperType orgElem) {
		GlobalSuperType newElem = null;
		GlobalSuperType newChild;
		// Tags are not created through the Testona factory. The same runtime class is
		// instantiated, first by reflection. If reflection gives nothing, a matching registered
		// TestonaTag extension is used.
		if ((orgElem instanceof Tag)) {
			Tag t = (Tag) orgElem;
			String tagName = t.getClass().getCanonicalName();
			try {
				newElem = (Tag) Class.forName(tagName).newInstance();
			} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
				// nothing to do here
			}
			if (newElem == null) {
				// Looks for an extension whose TestonaTagClass attribute names the same class and
				// lets the platform create it. A CoreException only moves the search on to the
				// next entry.
				IExtensionRegistry registry = Platform.getExtensionRegistry();
				IConfigurationElement[] config = registry
						.getConfigurationElementsFor("com.zalnono.testona.TestonaTag");
				for (IConfigurationElement e : config) {
					if (e.getAttribute("TestonaTagClass").equals(tagName)) {
						Object o;
						try {
							o = e.createExecutableExtension("TestonaTagClass");
							if (o instanceof Tag) {
								newElem = (Tag) o;
								break;
							}
						} catch (CoreException ce) {
							// nothing to do here
						}
					}
				}
			}
			// Returns null when neither route produced a tag. The child loop below skips null
			// copies.
			if (newElem != null) {
				newElem.setId(t.getId());
				if ((t instanceof CustomTagWrapper)) {
					// A CustomTagWrapper is rebuilt around a deep copy of its data tag. The
					// serialized parameters are then applied to that new wrapper.
					newElem = new CustomTagWrapperImpl(t.getTagType(),
							(Tag) copy(((CustomTagWrapper) t).getDataTag()));
				}
				Map<String, String> params = t.serialize();
				if ((params != null) && (!params.isEmpty())) {
					((Tag) newElem).unserialize(params);
				}
			}
			return newElem;
		}
		// Non-tag elements are created from the same EClass and keep their id and name. Ids in the
		// copy therefore match the original, and they are used below to rewire references.
		newElem = (GlobalSuperType) TestonaFactory.eINSTANCE.create(orgElem.eClass());

		newElem.setId(orgElem.getId());
		newElem.setName(orgElem.getName());
		for (Object orgChild : orgElem.eContents().toArray()) {
			if ((orgChild instanceof GlobalSuperType)) {
				newChild = copy((GlobalSuperType) orgChild);
				if (newChild != null) {
					if ((newChild instanceof Tag)) {
						newElem.addTag((Tag) newChild);
					} else if ((newChild instanceof TreeItem)) {
						((TestonaTree) newElem).addItem((TreeItem) newChild);

						// Restores the root flag and the tree's root node.
						if (((orgChild instanceof TestonaComposition)) && (((TestonaComposition) orgChild).isRoot())) {
							((TestonaComposition) newChild).setRoot(true);
							((TestonaTree) newElem).setRootNode((TestonaComposition) newChild);
						}
					} else if ((newChild instanceof TestonaTree)) {
						((TestonaObject) newElem).setTree((TestonaTree) newChild);
						// Each copied item is linked to the copied item that has its original
						// parent's id. The lookup in newElem works only because setTree has just
						// attached the copied tree.
						for (TreeItem item : ((TestonaTree) newChild).getItems()) {
							TreeItem parent = ((TreeItem) getElementById((TestonaObject) orgElem, item.getId()))
									.getParent();
							if (parent != null) {
								item.setParent(
										(TreeItem) getElementById((TestonaObject) newElem, parent.getId()));
							}
						}
					} else if ((newChild instanceof Mark)) {
						((TestItemAtomic) newElem).addMark((Mark) newChild);
					} else if ((newChild instanceof TestStep)) {
						((TestSequence) newElem).addTestSequenceElement((TestStep) newChild);
					} else if ((newChild instanceof TestSequence)) {
						if ((newElem instanceof TestSequence)) {
							if (((TestSequence) orgChild).getSequenceReference() != null) {
								// A sequence that is itself a reference is logged and left out of
								// the copy.
								Logger.warn("WARNING: ModelHelper.copy() with TestSequenceReferences is NOT supported!");
							} else {
								((TestSequence) newElem).addTestSequenceElement((TestSequence) newChild);
							}
						} else {
							((TestGroup) newElem).addTestItem((TestElement) newChild);
						}
					} else if ((newChild instanceof TestElement)) {
						if ((newElem instanceof TestGroup)) {
							((TestGroup) newElem).addTestItem((TestElement) newChild);
						} else {
							((TestonaObject) newElem).setTestElement((TestElement) newChild);

							// Marks in the copied test element still refer to the original tree,
							// so they are re-pointed by id to the copied tree items. This needs
							// the copied tree to be attached to newElem already, so the tree must
							// come before the test element in eContents().
							TreeIterator<EObject> treeIt = ((TestElement) newChild).eAllContents();
							TreeIterator<EObject> treeIteratorOld = ((TestElement) orgChild).eAllContents();
							EObject eObjNew = null;
							EObject eObjOrg = null;

							Map<Integer, TreeItem> treeItems = new HashMap<Integer, TreeItem>();
							if ((newElem instanceof TestonaObject)) {
								for (TreeItem item : ((TestonaObject) newElem).getTree().getItems()) {
									treeItems.put(Integer.valueOf(item.getId()), item);
								}
							}
							// Both iterators walk the same containment structure in the same
							// order. For each mark of the copy the original one is advanced past
							// non-mark objects until it reaches the matching mark, so content the
							// copied tags have and the originals lack does not shift the pairs.
							while (treeIt.hasNext()) {
								eObjNew = treeIt.next();
								if ((eObjNew instanceof Mark)) {
									eObjOrg = treeIteratorOld.next();
									while (!((eObjOrg instanceof Mark))) {
										eObjOrg = treeIteratorOld.next();
									}
									Mark m = (Mark) eObjNew;
									Mark orgMark = (Mark) eObjOrg;
									if (orgMark.getClassificationRef() != null) {
										m.setClassificationRef((TestonaClassification) treeItems
												.get(Integer.valueOf(orgMark.getClassificationRef().getId())));
									}
									if (orgMark.getClassRef() != null) {
										m.setClassRef((TestonaClass) treeItems
												.get(Integer.valueOf(orgMark.getClassRef().getId())));
									}
								}
							}
						}
					} else {
						// Any other contained element is appended to eContents() as it is.
						newElem.eContents().add(newChild);
					}
				}
			}
		}
		return newElem;
	}

	/**
	 * Returns all (direct) TestCases of the given selectedTestGroup,
	 */
	public static List<TestCase> getTestCases(TestGroup selectedTestGroup) {
		List<TestCase> result = new ArrayList<>();

		for (TestItem singleTestItem : selectedTestGroup.getTestItems()) {
			if (!(singleTestItem instanceof TestCase)) {
				continue;
			}
			TestCase singleTestCase = (TestCase) singleTestItem;

			result.add(singleTestCase);
		}
		return result;
	}

	/**
	 * Returns a list of classes which can be found via {@link Mark}ings of the
	 * given {@link TestItemAtomic}
	 */
	public static List<TestonaClass> getTestItemClasses(TestItemAtomic tc) {
		List<TestonaClass> result = new ArrayList<>();

		for (Mark m : tc.getMarks()) {
			if (m.getClassRef() != null) {
				result.add(m.getClassRef());
			}
		}

		return result;
	}

	/**
	 * Returns a list of classes children of the given pivot node which can be
	 * found via {@link Mark}ings of the given {@link TestItemAtomic} object
	 */
	public static List<TestonaClass> getTestItemClasses(TestItemAtomic tc, TreeItem pivot) {
		List<TestonaClass> testItemClasses = getTestItemClasses(tc);
		List<TestonaClass> filteredClasses = new ArrayList<TestonaClass>();

		for (TestonaClass testonaClass : testItemClasses) {
			List<TreeItem> treePath = getTreePath(testonaClass);
			// The tree path includes the class itself, so a class equal to pivot is kept.
			if (treePath.contains(pivot)) {
				filteredClasses.add(testonaClass);
			}
		}

		return filteredClasses;
	}

	/**
	 * @see #executeEMFCommand(TransactionalEditingDomain, Command,
	 *      IProgressMonitor)
	 */
	public static void executeEMFCommand(TransactionalEditingDomain domain, Command cmd) {
		executeEMFCommand(domain, cmd, new NullProgressMonitor());
	}

	/**
	 * Creates and executes an EMFCommandOperation with the given arguments.
	 */
	public static void executeEMFCommand(TransactionalEditingDomain domain, Command cmd, IProgressMonitor monitor) {
		EMFCommandOperation operation = new EMFCommandOperation(domain, cmd);
		try {
			// Runs through the operation history, so a successful command is recorded there and
			// can be undone like other operations.
			OperationHistoryFactory.getOperationHistory().execute(operation, monitor, null);
		} catch (AssertionFailedException e) {
			// deliberately ignored
		} catch (ExecutionException e) {
			Logger.error("Could not execute EMF command: " + cmd.getLabel());
			Logger.error(e.getCause());
		}
	}

	/**
	 * Creates and executes an EMFCommandOperation in a separated Job, using
	 * {@link CommandJob}.
	 */
	public static void executeEMFCommandInJob(TransactionalEditingDomain domain, Command cmd) {
		// schedule() returns at once; the command runs later on the job's thread.
		CommandJob job = new CommandJob(domain, cmd);
		job.schedule();
	}

	/**
	 * @return IProgressMonitor for currently running Job or a NullProgressMonitor
	 *         if the current Job is no instance of CommandJob.
	 */
	public static IProgressMonitor getCurrentMonitor() {
		Job job = Job.getJobManager().currentJob();

		// Only code running inside a CommandJob gets its monitor. Every other caller gets a fresh
		// NullProgressMonitor.
		if (!(job instanceof CommandJob)) {
			return new NullProgressMonitor();
		}
		return ((CommandJob) job).getMonitor();
	}

	/**
	 * Returns a list of all leaf {@link TreeItem}s contained in the subTree
	 * with the given subTreeRootId parameter in the given
	 * {@link TestonaObject}. As leaf {@link TreeItem}s we define all
	 * {@link TreeItem}s which have no children or are marked as collapsed.
	 * 
	 * @param testonaObject
	 *            The {@link TestonaObject} which contains the subTree which
	 *            childs shall be returned.
	 * @param subTreeRootId
	 *            ID of the subTree that shall be searched
	 * @return List of leaf {@link TreeItem}s
	 */
	public static List<TreeItem> searchLeafTreeItems(TestonaObject testonaObject, int subTreeRootId) {
		if (testonaObject == null) {
			return Collections.emptyList();
		}
		List<TreeItem> result = new ArrayList<>();
		// An id of -1 makes every parentless item of the tree a root. Otherwise only the children
		// of that item are searched, so the anchor itself is never returned, and an unknown id
		// gives an empty list.
		if (subTreeRootId == -1) {
			// We search for all leaves of all root items if a subTreeRootId of
			// -1 is specified.
			List<TreeItem> parentItems = new ArrayList<>();
			for (TreeItem item : testonaObject.getTree().getItems()) {
				if (item.getParent() == null) {
					parentItems.add(item);
				}
			}
			for (TreeItem parent : parentItems) {
				searchLeafTreeItems(parent, result);
			}
			return result;
		} else {
			// Otherwise we only search for leaves in the subTree of the given
			// subTreeRootId.
			TreeItem anchorNode = (TreeItem) getElementById(testonaObject, subTreeRootId);
			if (anchorNode != null) {
				for (TreeItem child : anchorNode.getChildren()) {
					searchLeafTreeItems(child, result);
				}
				return result;
			} else
				return result;
		}
	}

	/**
	 * Finds all leaf {@link TreeItem}s for the given parent {@link TreeItem}.
	 */
	private static void searchLeafTreeItems(TreeItem parentItem, List<TreeItem> result) {
		assert (parentItem != null);
		assert (result != null);
		// Descent stops at a collapsed item, which counts as a leaf even when it has children.
		if (parentItem.isCollapsed() || parentItem.getChildren().isEmpty()) {
			result.add(parentItem);
		} else {
			for (TreeItem child : parentItem.getChildren()) {
				searchLeafTreeItems(child, result);
			}
		}
	}

	/**
	 * Gets position of the given child in the List of TestItems of its parent
	 * 
	 * @return position as int or -1 if child could not be found
	 */
	public static int getTestItemIndex(TestItem testItem) {
		if (testItem == null) {
			throw new IllegalArgumentException("parent must not be null");
		}
		// Returns -1 when the container is neither a TestGroup nor a TestSequence, as for the root
		// test element.
		EObject parentItem = testItem.eContainer();
		int position = -1;
		if ((parentItem instanceof TestGroup)) {
			position = ((TestGroup) parentItem).getTestItems().indexOf(testItem);
		}
		if ((parentItem instanceof TestSequence)) {
			position = ((TestSequence) parentItem).getTestSequenceElements().indexOf(testItem);
		}
		return position;
	}

	/**
	 * Gets nth TestItem in the List of children TestItems of the given parent
	 * 
	 * @return TestItem
	 */
	public static TestItem getTestItemAt(TestElement parent, int index) {
		if (parent == null) {
			throw new IllegalArgumentException("parent must not be null");
		}
		// An index out of range throws the list's IndexOutOfBoundsException.
		if ((parent instanceof TestGroup)) {
			return ((TestGroup) parent).getTestItems().get(index);
		}
		if ((parent instanceof TestSequence)) {
			return ((TestSequence) parent).getTestSequenceElements().get(index);
		}
		throw new IllegalArgumentException(
				"parent must be either a TestGroup or a TestSequence, but not a '" + parent.getClass() + "'");
	}

	/**
	 * @return list including all {@link TestItem}s of a structure.
	 */
	public static List<TestItem> getTestItems(TestonaObject testonaObject) {
		List<TestItem> result = new ArrayList<TestItem>();
		TestItem root = testonaObject.getTestElement();
		// The root test element itself is not added, only its descendants in pre-order.
		// getAllTestChildren, by contrast, includes the item it starts from.
		ModelHelper.getTestItems(result, root);
		return result;
	}

	/**
	 * Returns a List with direct children of the given parent which can be
	 * either of Type {@link TestGroup} or {@link TestSequence}. The resulting
	 * List will be empty if the parent does not have any children.
	 */
	public static List<TestItem> getTestItems(TestItem parent) {
		List<TestItem> result = new ArrayList<TestItem>();
		if ((parent instanceof TestGroup)) {
			for (TestItem child : ((TestGroup) parent).getTestItems()) {
				result.add(child);
			}
			return result;
		}
		if ((parent instanceof TestSequence)) {
			for (TestItem child : ((TestSequence) parent).getTestSequenceElements()) {
				result.add(child);
			}
			return result;
		}
		return result;
	}

	/**
	 * Recursively add all children of the given parent TestItem to the given
	 * List
	 */
	private static void getTestItems(List<TestItem> result, TestItem parent) {
		assert (result != null);
		assert (parent != null);
		if ((parent instanceof TestGroup)) {
			for (TestItem child : ((TestGroup) parent).getTestItems()) {
				result.add(child);
				ModelHelper.getTestItems(result, child);
			}
		}
		if ((parent instanceof TestSequence)) {
			for (TestItem child : ((TestSequence) parent).getTestSequenceElements()) {
				result.add(child);
				ModelHelper.getTestItems(result, child);
			}
		}
	}

	/**
	 * Returns a list of all {@link TestItemAtomic} elements in the given
	 * parameter. This means all {@link TestItemAtomic}s including all
	 * {@link TestItemAtomic}s which are part of a container class
	 */
	public static List<? extends TestItemAtomic> getAllAtomicTestItems(Iterable<? extends TestItem> testItems) {
		List<TestItemAtomic> result = new ArrayList<TestItemAtomic>();
		for (TestItem ti : testItems) {
			// Groups are searched at every depth. Of a TestSequence, only the direct atomic
			// children are taken; a sequence inside a sequence is not looked into.
			if (ti instanceof TestItemAtomic) {
				result.add((TestItemAtomic) ti);
			}
			if (ti instanceof TestGroup) {
				for (TestItemAtomic tia : getAllAtomicTestItems(((TestGroup) ti).getTestItems())) {
					result.add(tia);
				}
			} else if (ti instanceof TestSequence) {
				for (TestItem child : ((TestSequence) ti).getTestSequenceElements()) {
					if (child instanceof TestItemAtomic) {
						result.add((TestItemAtomic) child);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Counts the number of {@link TestItem} entries in a given {@link TestItem}
	 * tree structure.
	 */
	public static int countTestItems(TestItem testItem) {
		// Counts the item itself. A group with two cases and one sequence of three steps gives 1 +
		// 2 + 1 + 3 = 7.
		int count = 1;
		List<? extends TestItem> childs = null;
		if (testItem instanceof TestGroup) {
			childs = ((TestGroup) testItem).getTestItems();
		} else if (testItem instanceof TestSequence) {
			childs = ((TestSequence) testItem).getTestSequenceElements();
		} else { // TestCase or TestStep
			return count;
		}
		for (TestItem child : childs) {
			count += countTestItems(child);
		}
		return count;
	}

	/**
	 * Searches the diagram of the given {@link GlobalSuperType} for its
	 * corresponding {@link Node}.
	 */
	public static Node getNodeByModelElement(GlobalSuperType gst) {

		Diagram d = getDiagramFromModelElement(gst); // first diagram in the
														// element's resource
		if (d == null) {
			return null;
		}
		return getNodeByModelElement(d, gst);
	}

	/**
	 * Get the diagram which belongs to the given {@link GlobalSuperType} element.
	 * 
	 * @return Diagram object
	 */
	private static Diagram getDiagramFromModelElement(GlobalSuperType gst) {
		if (gst != null) {
			Resource resource = gst.eResource();
			if (resource != null) {
				// Only the first Diagram among the resource's top-level contents is used.
				for (EObject eObject : resource.getContents()) {
					if (eObject instanceof Diagram) {
						return (Diagram) eObject;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the {@link Node} of the given {@link GlobalSuperType} object from the
	 * diagram
	 * 
	 * @return the Node or null if none found
	 */
	private static Node getNodeByModelElement(View element, GlobalSuperType search) {
		if (element instanceof Diagram) {
			for (Object child : ((Diagram) element).getChildren()) {
				// Below the diagram only Node children are followed, and below a node only
				// NodeImpl children. The search is depth-first and returns the first node whose
				// element equals the search element.
				if (child instanceof Node) {
					Node result = getNodeByModelElement((View) child, search);
					if (result != null) {
						return result;
					}
				}
			}
		} else if ((element instanceof Node)) {
			Node nodeImpl = (Node) element;
			if (nodeImpl.getElement().equals(search)) {
				return nodeImpl;
			}
			for (Object child : nodeImpl.getChildren()) {
				if ((child instanceof NodeImpl)) {
					Node result = getNodeByModelElement((View) child, search);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Helper to find reference Sequences of a {@link TestGroup}
	 * 
	 * @return true if Sequences are available
	 */
	public static boolean isReferenceElementAvailable(TestItem aItem) {
		boolean isRefObj = false;
		TestItem root = getTestonaObject(aItem).getTestElement();
		List<TestItem> items = getAllTestChildren(root);
		// Stops at the first item that getReferencesForItem reports.
		for (TestItem item : items) {
			isRefObj = getReferencesForItem(item);
			if (isRefObj) {
				break;
			}
		}
		return isRefObj;
	}

	/**
	 * @return true if the given TestItem is a Reference Sequence, otherwise
	 *         false
	 */
	public static boolean isReference(TestItem testItem) {
		if ((testItem instanceof TestSequenceElement)) {
			TestSequenceElement elem = (TestSequenceElement) testItem;
			if (elem.isReferenceElement()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Helper to find Sequences inside of the whole {@link TreeItem} which
	 * references could exist
	 */
	private static boolean getReferencesForItem(TestItem item) {
		if ((item instanceof TestCase)) {
			return false;
		}
		if ((item instanceof TestStep)) {
			return ((TestStep) item).isReferenceElement();
		}
		if ((item instanceof TestGroup)) {
			for (TestElement elem : ((TestGroup) item).getTestItems()) {
				return getReferencesForItem(elem);
			}
		} else if ((item instanceof TestSequence)) {
			if (((TestSequence) item).isReferenceElement()) {
				return true;
			}
			for (TestSequenceElement elem : ((TestSequence) item).getTestSequenceElements()) {
				getReferencesForItem(elem);
			}
		}
		return false;
	}

	/**
	 * Sorts the given leaves by the x position of their diagram nodes.
	 * 
	 * @param leaves
	 *            : List of {@link TreeItem}s to sort
	 */
	public static void sortLeaves(List<TreeItem> leaves) {
		Collections.sort(leaves, new Comparator<TreeItem>() {

			@Override
			public int compare(TreeItem a, TreeItem b) {
				// Sorts ascending by x. As in sortMarks, each leaf needs a diagram node with a
				// Bounds layout constraint.
				return ((Bounds) ModelHelper.getNodeByModelElement(a).getLayoutConstraint()).getX()
						- ((Bounds) ModelHelper.getNodeByModelElement(b).getLayoutConstraint()).getX();
			}

		});
	}

	/**
	 * Returns a {@link List} object that containsall elements of the sub-tree
	 * below and includes the given {@link TreeItem} object and in left to right
	 * order.
	 * 
	 * @return {@link List}<{@link TreeItem}>
	 */
	public static List<TreeItem> generateSortedTreeItemsList(TreeItem root) {
		List<TreeItem> sortedList = new ArrayList<TreeItem>();
		sortedList.add(root);
		add(sortedList, root);
		return sortedList;
	}

	/**
	 * Recursively adds all children of a given {@link TreeItem} to a given
	 * {@link List} object.
	 */
	private static void add(List<TreeItem> sortedList, TreeItem root) {
		List<TreeItem> children = root.getChildren();
		// Each child is added before its own subtree, so the list is in pre-order with the root
		// first.
		if (children != null && !children.isEmpty()) {
			for (TreeItem treeItem : children) {
				sortedList.add(treeItem);
				add(sortedList, treeItem);
			}
		}
	}

	/**
	 * Returns a list with all references for a specific {@link TestSequence} of
	 * a {@link TestonaObject}
	 * 
	 * @param sequence
	 *            , the original sequence
	 * @param testonaObject
	 *            : contains the testItem which references could exist
	 */
	public static List<TestSequence> getReferencesForSpecificSequenceElement(TestSequence sequence,
			TestonaObject testonaObject) {
		// A reference sequence passed in yields an empty list. So does a missing object or a
		// missing root test element.
		if (testonaObject != null && sequence != null && !sequence.isReferenceElement()) {
			TestItem root = testonaObject.getTestElement();
			if (root != null) {
				return getReferenceElements(sequence, root);
			}
		}
		return new ArrayList<TestSequence>();
	}

	/**
	 * return all References for a specific {@link TestSequence} in a
	 * {@link TreeItem}
	 * 
	 * @param sequence
	 *            : the original {@link TestSequence} for which the References
	 *            shall searched
	 * @param parent
	 *            : root {@link TestItem} for the search
	 * @return List of references
	 */
	private static List<TestSequence> getReferenceElements(TestSequence sequence, TestItem parent) {
		List<TestSequence> allReferences = new ArrayList<TestSequence>();

		List<TestItem> allTestChildren = getAllTestChildren(parent);
		for (TestItem testItem : allTestChildren) {
			if (testItem instanceof TestSequence) {
				TestSequence ts = (TestSequence) testItem;
				if (ts.isReferenceElement()) {
					TestSequence originalSequence = getOriginalSequence(ts);
					// References are matched by the id of the chain's end, not by object identity.
					if (originalSequence.getId() == sequence.getId()) {
						allReferences.add(ts);
					}
				}
			}
		}
		return allReferences;
	}

	/**
	 * Returns the original sequence for a reference element Sequence
	 */
	private static TestSequence getOriginalSequence(TestSequence testSequenceRef) {
		TestSequence originalSequence = testSequenceRef;
		TestSequence seqRef = testSequenceRef;
		// Follows sequenceReference until it is null and returns the last sequence reached. For C
		// referring to B referring to A, this gives A. The chain has to end for the loop to stop.
		while ((seqRef = seqRef.getSequenceReference()) != null) {
			originalSequence = seqRef;
		}
		return originalSequence;
	}

	/**
	 * Return a new reference TestSequence by having the given Sequence as one
	 * original to copy from
	 */
	public static TestSequence createReferenceSequence(TestSequence seq) {
		TestSequence reference = TestonaFactory.eINSTANCE.createTestSequence();
		// Only TestSteps and TestSequences are carried over.
		for (TestItem t : seq.getTestSequenceElements()) {
			if ((t instanceof TestStep)) {
				TestStep step = (TestStep) t;
				TestStep refStep = TestonaFactory.eINSTANCE.createTestStep();
				for (Mark m : step.getMarks()) {
					Mark refMark = TestonaFactory.eINSTANCE.createMark();
					// The reference's marks point to the same class and classification as the
					// original step. Only tags are copied.
					refMark.setClassificationRef(m.getClassificationRef());
					refMark.setClassRef(m.getClassRef());
					refMark.setName(m.getName());
					for (Tag tag : m.getTags()) {
						Tag tagCopy = (Tag) copy(tag);
						// Replaces the id that copy() kept with the id of a newly created Tag.
						tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId());
						refMark.addTag(tagCopy);
					}
					refStep.addMark(refMark);
				}
				refStep.setName(step.getName());
				for (Tag tag : step.getTags()) {
					Tag tagCopy = (Tag) copy(tag);
					tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId());
					refStep.addTag(tagCopy);
				}
				refStep.setValidity(step.getValidity());
				reference.addTestSequenceElement(refStep);
			} else if ((t instanceof TestSequence)) {
				TestSequence sequence = (TestSequence) t;
				TestSequence refSequenceChild = createReferenceSequence(sequence);
				// The nested original must itself be a reference sequence, or Assert throws
				// AssertionFailedException. The check runs after its copy has been built.
				Assert.isNotNull(sequence.getSequenceReference());
				reference.addTestSequenceElement(refSequenceChild);
			}
		}
		for (Tag tag : seq.getTags()) {
			Tag tagCopy = (Tag) copy(tag);
			tagCopy.setId(TestonaFactory.eINSTANCE.createTag().getId());
			tagCopy.setPermissions((tag).getPermissions());
			tagCopy.setTagType((tag).getTagType());
			tagCopy.setName((tag).getName());
			// The same adapter instances end up attached to both the original tag and the copy.
			tagCopy.eAdapters().addAll(tag.eAdapters());
			reference.addTag(tagCopy);
		}
		reference.setName(seq.getName());
		reference.setValidity(seq.getValidity());
		// Setting the reference makes the new sequence a reference to seq.
		reference.setSequenceReference(seq);
		return reference;
	}

	/**
	 * Returns a list of all {@link TestStep}s for a {@link TestSequence}. The
	 * {@link TestSequence}s {@link TestSequenceElement}s will be traversed and
	 * the {@link TestStep}s or {@link TestSequence}s will be checked for
	 * {@link TestStep}s which will be returned in a list.
	 */
	public static List<TestStep> getAllTestSteps(TestSequence sequence) {
		List<TestStep> result = new ArrayList<TestStep>();
		for (TestSequenceElement te : sequence.getTestSequenceElements()) {
			if ((te instanceof TestSequence)) {
				result.addAll(getAllTestSteps((TestSequence) te));
			}
			if ((te instanceof TestStep)) {
				result.add((TestStep) te);
			}
		}
		return result;
	}

	/**
	 * Returns the tags of the given tag type of all contained elements that are
	 * instances of the given class.
	 */
	public static <T extends Tag> List<T> getItemsWithTag(TestonaObject testonaObj,
			Class<? extends GlobalSuperType> clazz, Class<T> tag, String tagType) {
		List<T> items = new LinkedList<T>();
		TreeIterator<EObject> iter = testonaObj.eAllContents();
		while (iter.hasNext()) {
			EObject eObj = iter.next();
			// isAssignableFrom lets subclasses of clazz match, unlike the exact class checks
			// elsewhere. testonaObj itself is not examined.
			if (clazz.isAssignableFrom(eObj.getClass())) {
				GlobalSuperType gst = (GlobalSuperType) eObj;
				T currentTag;
				if ((currentTag = (T) gst.getTagByType(tagType)) != null) {
					items.add(currentTag);
				}
			}
		}
		return items;
	}

	/**
	 * Returns the first ancestor of the given TreeElem which is an instance of
	 * the given Ancestor class.
	 */
	public static <T extends TreeItem> T findNearestAncestor(Class<T> type, TreeItem treeElem) {
		TreeItem parent = treeElem;
		// Starts at the parent, so treeElem itself is never returned even when it has the type.
		while ((parent = parent.getParent()) != null) {
			if (type.isAssignableFrom(parent.getClass())) {
				return (T) parent;
			}
		}
		return null;
	}

	/**
	 * Returns a {@link List} that contains all {@link TestonaClass} entities.
	 */
	public static List<TreeItem> getAllClasses(TreeItem rootNode) {
		List<TreeItem> result = new ArrayList<TreeItem>();
		for (TreeItem t : rootNode.getChildren()) {
			if (t instanceof TestonaClass) {
				result.add(t);
			}
			result.addAll(getAllClasses(t));
		}
		return result;
	}

	/**
	 * Returns a {@link List} that contains all {@link TestonaClass} entities.
	 */
	public static List<TreeItem> getAllClasses(TestonaObject testonaObject) {
		List<TreeItem> result = new ArrayList<TreeItem>();

		List<TreeItem> items = testonaObject.getTree().getItems();
		// Only parentless items of the flat tree list are checked and descended into, so each
		// class is added once.
		for (TreeItem item : items) {
			if (item.getParent() == null) {
				if (item instanceof TestonaClass) {
					result.add(item);
				}
				result.addAll(getAllClasses(item));
			}
		}
		return result;
	}

	/**
	 * Returns a {@link List} that contains all {@link TestonaClassification}
	 * entities.
	 */
	public static List<TestonaClassification> getAllClassifications(TreeItem rootNode) {
		List<TestonaClassification> result = new ArrayList<TestonaClassification>();
		for (TreeItem t : rootNode.getChildren()) {
			if (t instanceof TestonaClassification) {
				result.add((TestonaClassification) t);
			}
			result.addAll(getAllClassifications(t));
		}
		return result;
	}

	/**
	 * Adds all {@link TestonaClassification} children of the given parent to the
	 * given {@link List}, descending through {@link TestonaComposition}s.
	 */
	public static void getClassifications(List<TestonaClassification> list, TreeItem parent) {
		// Descends only through compositions. Classifications below a class or below another
		// classification are not added.
		for (TreeItem t : parent.getChildren()) {
			if (t instanceof TestonaClassification) {
				list.add((TestonaClassification) t);
			}
			if (t instanceof TestonaComposition) {
				getClassifications(list, t);
			}
		}
	}

	public static List<TestonaClassification> getTopLevelClassifications(TestonaObject testonaObj) {
		List<TestonaClassification> result = new ArrayList<TestonaClassification>();
		TestonaTree tree = testonaObj.getTree();
		getClassifications(result, tree.getRootNode());
		return result;
	}

	/**
	 * Returns a List which includes all {@link TreeItem}s without valid parents
	 */
	public static Collection<TreeItem> getAllRootItems(TestonaObject testonaObject) {
		List<TreeItem> items = testonaObject.getTree().getItems();
		List<TreeItem> rootItems = new ArrayList<TreeItem>(items.size());
		for (TreeItem item : items) {
			if (item.getParent() == null) {
				rootItems.add(item);
			}
		}
		return rootItems;
	}

	/**
	 * Sorts the Marks depending on the sorting of the TreeItems
	 */
	public static void sortMarks(List<Mark> marks) {
		Collections.sort(marks, new Comparator<Mark>() {
			private Stack<TreeItem> buildTreeItemStackFromMark(Mark m) {
				// A mark with a class is sorted by that class. Only a mark without a class falls
				// back to its classification.
				TreeItem t = m.getClassRef();
				if (t == null) {
					t = m.getClassificationRef();
				}
				Stack<TreeItem> stack = new Stack<TreeItem>();
				stack.addAll(ModelHelper.getTreePath(t));
				return stack;
			}

			private int getXfromTreeItem(TreeItem t) {
				// Every compared item needs a diagram node whose layout constraint is a Bounds.
				// getNodeByModelElement returns null when the resource has no diagram or no node
				// for the item.
				return ((Bounds) ModelHelper.getNodeByModelElement(t).getLayoutConstraint()).getX();
			}

			/*
			 * descend both Stacks until Tree items don't match or one stack is
			 * down to one element; compare the latter popped items for x axis
			 * position
			 */
			@Override
			public int compare(Mark o1, Mark o2) {
				Stack<TreeItem> aStack = buildTreeItemStackFromMark(o1);
				TreeItem a = aStack.peek();
				Stack<TreeItem> bStack = buildTreeItemStackFromMark(o2);
				TreeItem b = bStack.peek();
				// The stacks hold the tree path with the root on top. Matching ancestors are
				// popped until the two items differ or one stack is down to a single entry. The x
				// positions of the last items reached are then compared. For marks on R/C1/x and
				// R/C2/y, this pops R from both stacks and ends by comparing C1 with C2.
				while (a.getId() == b.getId()) {
					if ((aStack.size() == 1) || (bStack.size() == 1)) {
						break;
					}
					aStack.pop();
					bStack.pop();
					a = aStack.peek();
					b = bStack.peek();
				}
				return getXfromTreeItem(a) - getXfromTreeItem(b);
			}
		});
	}

	public static List<TestCase> getAllTestCases(TestGroup testgroup) {
		List<TestCase> result = new LinkedList<TestCase>();
		result.addAll(getTestCases(testgroup));
		// Direct test cases come first, then those of nested groups, depth-first.
		for (TestElement test : testgroup.getTestItems()) {
			if ((test instanceof TestGroup)) {
				result.addAll(getAllTestCases((TestGroup) test));
			}
		}
		return result;
	}

	public static List<TestCase> getAllTestCases(TestonaObject testonaObject) {
		if ((testonaObject.getTestElement() instanceof TestGroup)) {
			return getAllTestCases((TestGroup) testonaObject.getTestElement());
		}
		return new LinkedList<TestCase>();
	}

	/**
	 * @return true if at least one {@link TestCase} in the given {@link TestGroup}
	 *         contains at least one Mark with the given {@link TestonaClass}.
	 */
	public static boolean hasTestCaseContainingClass(TestGroup group, TestonaClass tclass) {
		for (TestCase tcase : ModelHelper.getAllTestCases(group)) {
			for (Mark m : tcase.getMarks()) {
				// Compares by identity with the given class.
				if (m.getClassRef() == tclass) {
					return true;
				}
			}
		}
		return false;
	}
}
