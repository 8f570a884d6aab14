/*
 * Encodes a classification tree as a BDD and answers questions about which combinations of leaf
 * classes form valid test cases. The constructor collects the leaf classes and gives each one a
 * BDD variable. It then builds treeAsBDD and applies the active rules from the object's tag.
 * Dependency rules are turned into BDDs recursively, cached by name, and conjoined into
 * treeWithDependencies. Activating or deactivating a rule rebuilds that tree from treeAsBDD.
 * Queries conjoin class variables with the current tree and enumerate assignments with oneSat,
 * removing each one found to reach the next. Intermediate nodes are paired ref/deRef, while the
 * field trees and the entries in the caches and treeItemToTreeMap keep their references.
 */
package com.zalnono.testona.dependency.bdd.checker;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.bdd.api.BDDTestonaTuple;
import com.zalnono.testona.dependency.bdd.api.DependencyCheckerInterface;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.bdd.api.IDependencyChecker;
import com.zalnono.testona.dependency.bdd.api.TestonaTestCaseCandidate;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Holds a classification tree as a BDD with one variable per leaf class. treeAsBDD encodes only
 * the tree's own structure, so exactly one class is chosen per classification. treeWithDependencies
 * also conjoins the active dependency rules. Node ids 0 and 1 are the false and true terminals,
 * which is why results are tested with "> 1" or "< 2".
 */
public class TestonaBDDDependencyChecker implements
		DependencyCheckerInterface, IDependencyChecker {

	/**
	 * Orders lists by descending size: l2.size() - l1.size() is positive when the second list is
	 * longer. For sizes 2 and 5 it returns 3, so the 5-element list sorts first and
	 * generateTestCaseCandidates finds the longest list at index 0.
	 */
	private static final class ListLengthComparator implements
			Comparator<Object> {
		@SuppressWarnings("unchecked")
		public int compare(Object o1, Object o2) {
			List<TestonaTestCaseCandidate> l1 = (List<TestonaTestCaseCandidate>) o1;
			List<TestonaTestCaseCandidate> l2 = (List<TestonaTestCaseCandidate>) o2;
			return l2.size() - l1.size();
		}
	}

	/**
	 * Stateless, so a single shared instance serves every sort.
	 */
	private static final ListLengthComparator listLengthComparator = new ListLengthComparator();

	/**
	 * Rules keyed by name; putting a rule under an existing name replaces the earlier entry, and
	 * activateRule/deactivateRule iterate all stored entries.
	 */
	private Map<String, DependencyRule> rules = new HashMap<String, DependencyRule>();
	/**
	 * BDD per rule name, filled by applyRule and checkRule and reused for any later rule with the
	 * same name.
	 */
	private Map<String, Integer> rulesAsTrees = new HashMap<String, Integer>();
	private CustomBDD bddFactory;
	private int treeAsBDD;
	private int treeWithDependencies;
	/**
	 * Maps a leaf class id to its index in variables; var2LeafMapping maps that index back to the
	 * class so oneSat arrays can be turned into class lists.
	 */
	private Map<Integer, Integer> leaf2varMapping = new HashMap<Integer, Integer>();
	private Map<Integer, TreeItem> var2LeafMapping = new HashMap<Integer, TreeItem>();
	/**
	 * Leaf classes in the depth-first order of getLeafNodes; this order fixes the variable index
	 * of each leaf.
	 */
	private List<TestonaClass> leaves = new ArrayList<TestonaClass>();
	/**
	 * Memoized BDDs for classes that have children, filled lazily by getRefinement and
	 * getNegatedRefinement and kept with their reference.
	 */
	private Map<TreeItem, Integer> _classRefinements = new HashMap<TreeItem, Integer>();
	private Map<TreeItem, Integer> _classRefinementNegations = new HashMap<TreeItem, Integer>();
	/**
	 * variables[i] is the BDD node of the variable for leaves.get(i).
	 */
	private int[] variables;
	/**
	 * Set by each getTuplesFor call and read back through isFullGenerationRequested.
	 */
	private boolean fullGenerationRequested = false;
	/**
	 * BDD of every composition and non-empty classification built by buildBDD, so getTuplesFor can
	 * add an inner item's whole constraint instead of a single variable.
	 */
	private Map<TreeItem, Integer> treeItemToTreeMap = new HashMap<TreeItem, Integer>();

	public TestonaBDDDependencyChecker(final TestonaObject obj) {
		// Delegates with a cache size of 10000.
		this(obj, 10000);
	}

	public TestonaBDDDependencyChecker(final TestonaObject obj, int cacheSize) {
		// The first constructor argument is fixed; only the second follows cacheSize.
		bddFactory = new CustomBDD(10000, cacheSize);

		// Order matters: leaves must be collected before variables is sized, and variables must
		// exist before buildBDD looks leaves up in it.
		getLeafNodes(obj.getTree().getRootNode());

		variables = new int[leaves.size()];

		createVariables();

		treeAsBDD = bddFactory.ref(buildBDD(obj.getTree().getRootNode()));
		bddFactory.saturate(treeAsBDD);

		// treeWithDependencies starts as the same node as treeAsBDD with its own extra reference;
		// loading the tag's rules then narrows it.
		treeWithDependencies = bddFactory.ref(treeAsBDD);

		loadRuleFromTag(obj);
	}

	/**
	 * Composition gives the AND of its children; a classification with children gives "exactly one
	 * class" through createClassificationSubTree; a class with children gives the AND of its
	 * children; a leaf class gives its variable. Empty classifications and any other item give the
	 * one terminal, which means no constraint.
	 */
	private int buildBDD(final TreeItem item) {
		if (item instanceof TestonaComposition) {
			int tree = bddFactory.getOne();
			for (TreeItem child : item.getChildren()) {
				tree = bddFactory.ref(bddFactory.and(tree, buildBDD(child)));
			}
			// An extra reference keeps the stored node alive for getTuplesFor.
			treeItemToTreeMap.put(item, bddFactory.ref(tree));
			return tree;
		} else if (item instanceof TestonaClassification) {
			if (item.getChildren().size() == 0) {
				return bddFactory.getOne();
			} else {
				int index = 0;
				int[] classes = new int[item.getChildren().size()];

				// These recursive calls also register nested compositions and classifications in
				// treeItemToTreeMap.
				for (TreeItem child : item.getChildren()) {
					classes[index] = buildBDD(child);
					index++;
				}
				// toArray(new TestonaClass[0]) requires every child of a classification to be a
				// TestonaClass; any other child type raises ArrayStoreException.
				int clfn = bddFactory.ref(createClassificationSubTree(item.getChildren().toArray(new TestonaClass[0])));
				treeItemToTreeMap.put(item, clfn);
				return clfn;
			}
		} else if (item instanceof TestonaClass) {
			if (item.getChildren().isEmpty()) {
				// Precondition: the leaf was collected by getLeafNodes, which only happens for
				// childless classes directly under a classification; otherwise get returns null
				// and unboxing throws NullPointerException.
				return variables[leaf2varMapping.get(item.getId())];
			} else {
				int tree = bddFactory.ref(bddFactory.getOne());
				for (TreeItem child : item.getChildren()) {
					tree = bddFactory.ref(bddFactory.and(tree, buildBDD(child)));
				}
				return tree;
			}
		}
		return bddFactory.getOne();
	}

	/**
	 * Builds the BDD of a classification in which exactly one of the given
	 * classes is selected.
	 * 
	 * @param classes the classes of the classification
	 * @return the BDD of the classification
	 */
	private int createClassificationSubTree(final TestonaClass[] classes) {
		// For leaves a, b, c, round z=0 builds a∧¬b∧¬c, z=1 builds ¬a∧b∧¬c, z=2 builds ¬a∧¬b∧c,
		// and the OR allows exactly one. A refined class enters as its refinement when chosen and
		// as the negation of all its leaf descendants when excluded.
		int tree = bddFactory.ref(bddFactory.getZero()), part;
		for (int z = 0; z < classes.length; z++) {
			part = bddFactory.ref(bddFactory.getOne());
			for (int j = 0; j < classes.length; j++) {
				if (j != z) {
					if (classes[j].getChildren().isEmpty()) {
						// Each new part is referenced before the previous one is released, so only
						// the current conjunction holds a reference.
						int not = bddFactory.ref(bddFactory.not(getVar(classes[j].getId())));
						int part1 = part;
						part = bddFactory.ref(bddFactory.and(not, part));
						bddFactory.deRef(part1);
						bddFactory.deRef(not);
					} else {
						int negation = getNegatedRefinement(classes[j]);
						int part1 = part;
						part = bddFactory.ref(bddFactory.and(negation, part));
						bddFactory.deRef(part1);
					}
				} else {
					if (classes[j].getChildren().isEmpty()) {
						int part1 = part;
						part = bddFactory.ref(bddFactory.and(getVar(classes[j].getId()), part));
						bddFactory.deRef(part1);
					} else {
						int refinement = getRefinement(classes[j]);
						int part1 = part;
						part = bddFactory.ref(bddFactory.and(refinement, part));
						bddFactory.deRef(part1);
						// The return value is dropped; the call only fills
						// _classRefinementNegations for this class ahead of later rounds.
						getNegatedRefinement(classes[j]);
					}
				}
			}
			int tree1 = tree;
			tree = bddFactory.ref(bddFactory.or(tree, part));
			bddFactory.deRef(tree1);
		}
		// With no classes the loop does not run and the zero terminal is returned; buildBDD avoids
		// this by returning one for childless classifications.
		return tree;
	}

	/**
	 * Collects the leaf descendants of the class, filtered by the two listed class types, and
	 * conjoins their negations. The result holds only when no leaf under the class is selected,
	 * and stays the one terminal when there are no such leaves.
	 */
	private int negateAllSubTreeVars(TestonaClass subtree) {
		LinkedList<Class> classes = new LinkedList<Class>();
		classes.add(TestonaClass.class);
		classes.add(TestonaClassImpl.class);
		List<TreeItem> subtreeLeaves = ModelHelper.getLeaveDescendants(subtree, classes);
		
		int part = bddFactory.ref(bddFactory.getOne());
		int part1;
		
		for(TreeItem leaf:subtreeLeaves){
			part1 = part;
			part = bddFactory.ref(bddFactory.and(part, bddFactory.not(getVar(leaf.getId()))));
			bddFactory.deref(part1);
		}	
		return part;
	}

	/**
	 * Indexes follow the order of leaves, so leaves.get(i), var2LeafMapping.get(i) and
	 * variables[i] all describe the same class.
	 */
	private void createVariables() {
		int cnt = 0;
		for (TestonaClass c : leaves) {
			leaf2varMapping.put((c).getId(), cnt);
			var2LeafMapping.put(cnt, c);
			variables[cnt] = bddFactory.createVar();
			cnt++;
		}
	}

	/**
	 * A class becomes a leaf only if it is childless and its parent is a classification; the
	 * second loop recurses into every child whatever its type.
	 */
	private void getLeafNodes(TreeItem item) {
		if (item instanceof TestonaClassification) {
			for (TreeItem classnode : item.getChildren()) {
				if (classnode.getChildren().isEmpty()) {
					leaves.add((TestonaClass) classnode);
				}
			}
		}
		
		for (TreeItem child : item.getChildren()) {
			getLeafNodes(child);
		}
		

	}
	
	/**
	 * Memoized: the BDD is built once per item and the cached node keeps its reference for the
	 * checker's lifetime.
	 */
	private int getRefinement(TreeItem t) {
		if (_classRefinements.containsKey(t)) {
			return _classRefinements.get(t).intValue();
		}
		else
		{
			int refinement=bddFactory.ref(this.buildBDD(t));
			_classRefinements.put(t,refinement);
			return refinement;
		}
	}
	
	/**
	 * Memoized like getRefinement; the cast requires t to be a TestonaClass.
	 */
	private int getNegatedRefinement(TreeItem t) {
		if (_classRefinementNegations.containsKey(t)) {
			return _classRefinementNegations.get(t).intValue();
		}
		else
		{
			int negatedRefinement=bddFactory.ref(negateAllSubTreeVars((TestonaClass)t));
			_classRefinementNegations.put(t,negatedRefinement);
			return negatedRefinement;
		}
	}

	/**
	 * Counts satisfying assignments of the chosen class variables conjoined with
	 * treeWithDependencies; an empty list counts the current tree alone.
	 */
	public double getNumberOfValidTestCases(List<TestonaClass> classesForCurrentTestCase) {
		if (classesForCurrentTestCase.isEmpty() == true) {
			return bddFactory.satCount(treeWithDependencies);
		}
		int temptree = getTreeForTestCase(classesForCurrentTestCase, 1);
		
		double result = bddFactory.satCount(bddFactory.and(temptree, treeWithDependencies));
		bddFactory.deref(temptree);
		return result;
	}

	/**
	 * Conjoins orgTree with each class variable and returns early at a terminal, since 0 means the
	 * classes cannot occur together. An empty list returns treeWithDependencies without taking a
	 * reference.
	 */
	private int getTreeForTestCase(List<TestonaClass> classesForCurrentTestCase, final int orgTree) {
		// With orgTree 1 and classes [a, b], the result is 1∧a, then a∧b. A zero result stops
		// early, because no later conjunction can make it satisfiable again.
		if (classesForCurrentTestCase.isEmpty() == true) {
			return treeWithDependencies;
		}
		int temptree = bddFactory.ref(orgTree);
		int newTree;
		for (int i = 0; i < classesForCurrentTestCase.size(); i++) {
			newTree = bddFactory.ref(bddFactory.and(temptree, getVar(classesForCurrentTestCase.get(i).getId())));
			// Variable nodes belong to the variables array and are not released here.
			if (bddFactory.isVariable(temptree) == false) {
				bddFactory.deref(temptree);
			}
			if (newTree < 2) { // if not satisfiable, do not create
				return newTree;
			}
			temptree = newTree;
		}
		return temptree;
	}

	/**
	 * Treats any oneSat result above zero as satisfiable; an empty list tests the current tree
	 * alone.
	 */
	public boolean hasValidTestCases(List<TestonaClass> classesForCurrentTestCase) {
		if (classesForCurrentTestCase.isEmpty() == true) {
			if (bddFactory.oneSat(treeWithDependencies) > 0) {
				return true;
			}
			return false;
		}
		int temptree = getTreeForTestCase(classesForCurrentTestCase, 1);
		double result = bddFactory.oneSat(bddFactory.and(temptree,
				treeWithDependencies));
		bddFactory.deref(temptree);
		if (result > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Requires a non-empty list, since element 0 starts the conjunction. Picks one assignment of
	 * the selection under the current rules through oneSatTwisted and returns the classes whose
	 * variable is 1 in it.
	 */
	public List<TestonaClass> getNextValidTestCase(List<TestonaClass> classesForCurrentTestCase) {
		int temptree = getVar(classesForCurrentTestCase.get(0).getId());
		int newTree;
		for (int i = 1; i < classesForCurrentTestCase.size(); i++) {
			newTree = bddFactory.ref(bddFactory.and(temptree,
					getVar(classesForCurrentTestCase.get(i).getId())));
			if (bddFactory.isVariable(temptree) == false) {
				bddFactory.deref(temptree);
			}
			temptree = newTree;
		}
		int andVal = bddFactory.ref(bddFactory.and(temptree, treeWithDependencies));
		int oneSat = bddFactory.ref(bddFactory.oneSatTwisted(andVal));
		List<TestonaClass> result = new LinkedList<TestonaClass>();
		// solution is indexed by variable, so position i maps back to a class through
		// var2LeafMapping.
		int[] solution = bddFactory.oneSatTwisted(oneSat, null);
		for (int i = 0; i < solution.length; i++) {
			if (solution[i] == 1) {
				result.add((TestonaClass) var2LeafMapping.get(i));
			}
		}
		bddFactory.deRef(andVal);
		bddFactory.deRef(oneSat);
		if (bddFactory.isVariable(temptree) == false) {
			bddFactory.deref(temptree);
		}
		return result;
	}

	/**
	 * Conjoins treeWithDependencies with each selected class variable, then enumerates every
	 * satisfying assignment. An empty list leaves temptree at 0, so getTestCases returns an empty
	 * list.
	 */
	public List<List<TestonaClass>> getSetOfTestCases(List<TestonaClass> classesForTestCases) {
		int temptree = 0;
		int temptree2;
		int c1;
		for (int i = 0; i < classesForTestCases.size(); i++) {
			c1 = variables[leaf2varMapping.get(classesForTestCases.get(i).getId()).intValue()];
			if (i == 0){
				temptree2 = bddFactory.ref(bddFactory.and(treeWithDependencies, c1));
			}else{
				temptree2 = bddFactory.ref(bddFactory.and(temptree, c1));
			}
			// The field's own node is never released here, only intermediate conjunctions.
			if (temptree != treeWithDependencies) {
				bddFactory.deref(temptree);
			}
			temptree = temptree2;
		}
		List<List<TestonaClass>> result = getAllTestCasesForTree(bddFactory.ref(temptree));
		bddFactory.deref(temptree);
		return result;
	}

	/**
	 * True when the class can be selected under the current rules, judged by oneSat returning
	 * above one.
	 */
	public boolean isValidClass(TestonaClass thisClass) {
		int c1 = variables[leaf2varMapping.get(thisClass.getId()).intValue()];
		int temptree = bddFactory.and(treeWithDependencies, c1);
		if (bddFactory.oneSat(temptree) > 1) {
			return true;
		}
		return false;

	}


	/**
	 * Takes over one reference of tree. Each round extracts one satisfying assignment, records its
	 * selected classes, and replaces the tree by tree∧¬assignment until a terminal is reached or
	 * limit results exist. With limit -1 the size never matches, so every assignment is listed.
	 */
	private List<List<TestonaClass>> getTestCases(int tree, int limit) {
		List<List<TestonaClass>> result = new LinkedList<List<TestonaClass>>();
		int iterateTree = tree;
		boolean twisted = false;
		while (iterateTree > 1) {
			List<TestonaClass> testCase = new LinkedList<TestonaClass>();
			int oneSat = twisted ? bddFactory.ref(bddFactory.oneSatTwisted(iterateTree)) : bddFactory.ref(bddFactory.oneSat(iterateTree));
			// Successive rounds alternate between oneSat and oneSatTwisted to pick the next
			// assignment.
			twisted = !twisted;
			int[] solution = bddFactory.oneSat(oneSat, null);
			for (int i = 0; i < solution.length; i++) {
				if (solution[i] == 1) {
					testCase.add((TestonaClass) var2LeafMapping.get(i));
				}
			}
			result.add(testCase);
			int oldTree = iterateTree;
			// Excluding exactly the found assignment shrinks the set each round, which is what
			// ends the loop.
			iterateTree = bddFactory.ref(bddFactory.and(iterateTree, bddFactory.ref(bddFactory.not(oneSat))));
			bddFactory.deRef(oneSat);
			bddFactory.deRef(oldTree);
			// With limit 1 the remaining tree is released right after the first case and a single
			// list is returned.
			if (result.size() == limit) {
				bddFactory.deRef(iterateTree);
				return result;
			}
		}
		if (iterateTree > 1) { // if not one or zero
			bddFactory.deRef(iterateTree); 
		}
		return result;
	}

	/**
	 * Bit i of each BitSet is set when the class with id classIDs.get(i) is selected; every id in
	 * classIDs must belong to a leaf or the lookup fails on unboxing.
	 */
	public List<BitSet> getAllValidTestCases(Vector<Integer> classIDs) {
		List<BitSet> result = new LinkedList<BitSet>();
		final int[] bitSetMapping = new int[leaves.size()];
		for (int i = 0; i < classIDs.size(); i++) {
			bitSetMapping[i] = leaf2varMapping.get(classIDs.get(i));
		}
		final int[] oneSatBuffer = new int[leaves.size()];
		int iterateTree = bddFactory.ref(treeWithDependencies);
		// Runs until oneSat no longer reports a satisfying assignment; each found assignment is
		// removed from iterateTree so the next round finds a different one.
		while (bddFactory.oneSat(iterateTree) > 1) {
			int oneSat = bddFactory.ref(bddFactory.oneSat(iterateTree));
			final int[] oneSatArray = bddFactory.oneSat(oneSat, oneSatBuffer);
			BitSet bs = new BitSet(oneSatArray.length);
			bs.clear(0, oneSatArray.length);
			for (int i = 0; i < oneSatArray.length; i++) {
				if (oneSatArray[bitSetMapping[i]] == 1) {
					bs.set(i);
				}
			}
			result.add(bs);
			int old = iterateTree;
			iterateTree = bddFactory.ref(bddFactory.and(iterateTree, bddFactory.not(oneSat)));
			bddFactory.deRef(old);
			bddFactory.deRef(oneSat);
		}
		return result;
	}

	/**
	 * The extra reference is consumed by getTestCases, so the field keeps its own.
	 */
	public List<List<TestonaClass>> getAllTestCases() {
		return getTestCases(bddFactory.ref(treeWithDependencies), -1);
	}
	
	/**
	 * Builds the AND of ¬tuple over all given tuples and narrows treeWithDependencies with it. A
	 * tuple {a, b} leaves tree∧¬(a∧b), so no remaining test case holds both a and b.
	 */
	public void removeTuple(List<BDDTestonaTuple> whichTuples) {
		int tuples = 1;
		for (BDDTestonaTuple entry : whichTuples) {
			int tuple = getTreeForTuple(entry, 1);
			int ntuples = bddFactory.ref(bddFactory.and(bddFactory.ref(bddFactory.not(tuple)), tuples));
			bddFactory.deRef(tuples);
			tuples = ntuples;
			bddFactory.ref(tuples);
			bddFactory.deRef(tuple);
		}
		int temptree = bddFactory.ref(bddFactory.ref(bddFactory.and(treeWithDependencies, tuples)));
		bddFactory.deRef(tuples);
		
		int oldTree =treeWithDependencies;
		treeWithDependencies = temptree;
		bddFactory.deRef(oldTree);
	}

	/**
	 * Returns the first assignment of the current tree, or an empty list when none remains; the
	 * case is not removed from the tree.
	 */
	public List<TestonaClass> getNextTestCase() {
		List<List<TestonaClass>> result = getTestCases(
				bddFactory.ref(treeWithDependencies), 1);
		return result.size() > 0 ? result.get(0) : Collections.EMPTY_LIST;
	}

	/**
	 * Writes the current tree with dependencies as a dot file.
	 * 
	 * @param filename name of the file below c:\
	 */
	@Deprecated
	public void printdot(String filename) {
		bddFactory.printDot("c:\\" + filename, treeWithDependencies);
	}

	private List<List<TestonaClass>> getAllTestCasesForTree(final int tree) {
		return getTestCases(tree, -1);
	}

	/**
	 * The returned node carries an extra reference, so it survives later rule changes until the
	 * caller releases it.
	 */
	public int makeSnapshot() {
		bddFactory.saturate(treeWithDependencies);
		return bddFactory.ref(treeWithDependencies);
	}

	/**
	 * Only swaps when isValid accepts the id; the current tree is released and the snapshot gets a
	 * new reference, leaving the caller's own reference untouched.
	 */
	public boolean restoreSnapshot(int tree) {
		if (bddFactory.isValid(tree)) {
			bddFactory.deRef(treeWithDependencies);
			treeWithDependencies = bddFactory.ref(tree);
			return true;
		}
		return false;
	}

	/**
	 * Throws NullPointerException on unboxing when id does not belong to a collected leaf.
	 */
	private int getVar(int id) {
		return variables[leaf2varMapping.get(id).intValue()];
	}

	@Deprecated
	public void removeTestCase(List<TestonaClass> testCase) {
		int temptree = 1;
		for (TestonaClass c : testCase) {
			int temptree2 = bddFactory.ref(bddFactory.and(temptree, this.getVar(c.getId())));
			if (temptree > 1) {
				bddFactory.deRef(temptree);
			}
			temptree = temptree2;
		}
		int temptree2 = bddFactory.ref(bddFactory.and(treeWithDependencies,
				bddFactory.not(temptree)));
		bddFactory.deRef(temptree);

		if (temptree2 > 1) {
			bddFactory.deRef(treeWithDependencies);
			treeWithDependencies = temptree2;
		} else {
			bddFactory.deRef(temptree2);
		}
	}

	/**
	 * Conjoins orgTree with each class of the tuple and returns early at a terminal; orgTree
	 * itself is never released by the loop.
	 */
	private int getTreeForTuple(BDDTestonaTuple tuple, int orgTree) {
		int newtree;
		int tree = bddFactory.ref(orgTree);
		for (TestonaClass cl : tuple.classes) {
			newtree = bddFactory.ref(bddFactory.and(tree, getVar(cl.getId())));
			if (tree > 1 && tree != orgTree) {
				bddFactory.deRef(tree);
			}
			if (newtree < 2) {
				return newtree;
			}
			tree = newtree;
		}
		return tree;
	}

	/**
	 * Conjoins the stored BDD for compositions and classifications, or the variable for leaf
	 * classes, of every item and enumerates the assignments as tuples. Cancellation returns before
	 * any tuple has been added, so the list is empty then.
	 */
	public List<BDDTestonaTuple> getTuplesFor(Set<TreeItem> items, IProgressMonitor monitor, boolean allowQuickEmptyResult) {
		int tupletree = 1;
		List<BDDTestonaTuple> tuples = new ArrayList<BDDTestonaTuple>();
		for (TreeItem ti : items) {
			if (monitor.isCanceled()) {
				return tuples;
			}
			int temptree = bddFactory.ref(bddFactory.and(tupletree, treeItemToTreeMap.containsKey(ti) ? treeItemToTreeMap.get(ti) : getVar(ti.getId())));
			if (tupletree != 1) {
				bddFactory.deRef(tupletree);
			}
			tupletree = temptree;
		}
		
		// Comparing node ids detects a selection equal to the whole tree, such as the root
		// composition. Generation then runs on treeWithDependencies and the full flag is set; with
		// allowQuickEmptyResult an empty list is returned at once.
		if(tupletree==treeAsBDD) {
			tupletree=treeWithDependencies;
			fullGenerationRequested=true;
			if (allowQuickEmptyResult) {
				return tuples;
			}
		} else {
			fullGenerationRequested=false;
		}
		
		List<List<TestonaClass>> solutions = getAllTestCasesForTree(bddFactory.ref(tupletree));
		for (List<TestonaClass> classes : solutions) {
			tuples.add(new BDDTestonaTuple(classes));
		}
		// In full generation tupletree is the field's node, which is not released here.
		if (fullGenerationRequested == false) {
			bddFactory.deRef(tupletree);
		}
		return tuples;
	}

	public void cleanup() {
		bddFactory.cleanup();

	}



	/**
	 * Only registers the rule; treeWithDependencies changes at the next activateRule or
	 * deactivateRule.
	 */
	public void addRule(DependencyRule rule) {
		rules.put(rule.getName(), rule);
	}

	/**
	 * Rules whose term contains "%" are ignored completely. Otherwise the tree is rebuilt from
	 * treeAsBDD by reapplying every active stored rule, and a rule that fails conversion is
	 * switched inactive instead of raising.
	 */
	public void activateRule(DependencyRule dependencyRule)	throws InvalidTreeItemException {
		if(dependencyRule.getTerm().contains("%")==true){
			return;
		}
		rules.put(dependencyRule.getName(), dependencyRule);
		dependencyRule.setStatus(true);
		bddFactory.deref(treeWithDependencies);
		treeWithDependencies = bddFactory.ref(treeAsBDD);
		for (DependencyRule rule : rules.values()) {
			if (rule.isActive()) {
				try {
					applyRule(rule);
				} catch (InvalidTreeItemException e) {
					rule.setStatus(false);
				}
			}
		}
	}

	/**
	 * Narrows treeWithDependencies by the rule's BDD, building it only on the first use of that
	 * rule name.
	 */
	public void applyRule(DependencyRule rule) throws InvalidTreeItemException {
		int ruleAsBdd;
		if (rulesAsTrees.containsKey(rule.getName())) {
			ruleAsBdd = rulesAsTrees.get(rule.getName());
		} else {
			ruleAsBdd = getTreeForRule(rule);
			rulesAsTrees.put(rule.getName(), ruleAsBdd);
		}
		int newTreeWithDependencies = bddFactory.ref(bddFactory.and(ruleAsBdd, treeWithDependencies));
		if (treeWithDependencies != treeAsBDD) {
			bddFactory.deref(treeWithDependencies);
		}
		treeWithDependencies = bddFactory.ref(newTreeWithDependencies);
	}

	/**
	 * Atoms map a leaf to its variable, or a non-leaf item whose tree path ends at the root to its
	 * buildBDD result; anything else raises. Compound rules convert children first and fold left
	 * to right, so AND over a, b, c is (a∧b)∧c and IMPL is (a→b)→c. A binary operator with fewer
	 * than two children, or an unknown type, gives one, meaning no constraint.
	 */
	private int getTreeForRule(DependencyRule rule)		throws InvalidTreeItemException {
		if (rule == null) {
			throw new InvalidTreeItemException("Rule must not be null");
		}
		if (rule.isAtom()) {
			if (leaves.contains(rule.getClassNode()) == true) {
				return getVar(rule.getClassNode().getId());
			} else if (rule.getClassNode().eContainer() != null) {
				// The last element of the item's tree path must be the root of its own object's
				// tree for the item to count as connected.
				if (((LinkedList<?>) ModelHelper.getTreePath(rule.getClassNode())).getLast() == ModelHelper.getTestonaObject(rule.getClassNode()).getTree().getRootNode()) {
					return bddFactory.ref(buildBDD(rule.getClassNode()));
				} else {
					throw new InvalidTreeItemException(rule.getClassNode(), "TreeItem is not connected to the tree root");
				}
			} else {
				throw new InvalidTreeItemException(rule.getClassNode());
			}
		} else {
			DependencyRule[] childs = rule.getChilds();
			int[] trees = new int[childs.length];
			for (int i = 0; i < trees.length; i++) {
				trees[i] = getTreeForRule(childs[i]);
			}
			int result;
			switch (rule.getOperationType()) {
			case DependencyRule.TOPLEVEL: // parenthesis
				return trees[0];
			case DependencyRule.AND_OPERATION: // and
				if (trees.length < 2) {
					return 1;
				}
				result = trees[0];
				for (int i = 1; i < childs.length; i++) {
					int newtree = bddFactory.ref(bddFactory.and(result, trees[i]));
					if (bddFactory.isVariable(result) == false) {
						bddFactory.deref(result);
					}
					result = newtree;
				}
				break;
			case DependencyRule.NAND_OPERATION: // nand
				if (trees.length < 2) {
					return 1;
				}
				result = trees[0];
				for (int i = 1; i < childs.length; i++) {
					int newtree = bddFactory.ref(bddFactory.nand(result, trees[i]));
					if (bddFactory.isVariable(result) == false) {
						bddFactory.deref(result);
					}
					result = newtree;
				}
				break;
			case DependencyRule.OR_OPERATION: // or
				if (trees.length < 2) {
					return 1;
				}
				result = trees[0];
				for (int i = 1; i < childs.length; i++) {
					int newtree = bddFactory.ref(bddFactory.or(result, trees[i]));
					if (bddFactory.isVariable(result) == false) {
						bddFactory.deref(result);
					}
					result = newtree;
				}
				break;
			case DependencyRule.NOR_OPERATION: // nor
				if (trees.length < 2) {
					return 1;
				}
				result = trees[0];
				for (int i = 1; i < childs.length; i++) {
					int newtree = bddFactory.ref(bddFactory.nor(result, trees[i]));
					if (bddFactory.isVariable(result) == false) {
						bddFactory.deref(result);
					}
					result = newtree;
				}
				break;
			case DependencyRule.XOR_OPERATION: // xor
				if (trees.length < 2) {
					return 1;
				}
				result = trees[0];
				for (int i = 1; i < childs.length; i++) {
					int newtree = bddFactory.ref(bddFactory.xor(result, trees[i]));
					if (bddFactory.isVariable(result) == false) {
						bddFactory.deref(result);
					}
					result = newtree;
				}
				break;
			case DependencyRule.IMPL_OPERATION: // implication
				if (trees.length < 2) {
					return 1;
				}
				result = trees[0];
				for (int i = 1; i < childs.length; i++) {
					int newtree = bddFactory.ref(bddFactory.imp(result, trees[i]));
					if (bddFactory.isVariable(result) == false) {
						bddFactory.deref(result);
					}
					result = newtree;
				}
				break;
			case DependencyRule.EQUI_OPERATION: // bi-implication
				if (trees.length < 2) {
					return 1;
				}
				result = trees[0];
				for (int i = 1; i < childs.length; i++) {
					int newtree = bddFactory.ref(bddFactory.biimp(result, trees[i]));
					if (bddFactory.isVariable(result) == false) {
						bddFactory.deref(result);
					}
					result = newtree;
				}
				break;
			case DependencyRule.NOT_OPERATION: // not
				// NOT of a class with children uses its negated refinement: no leaf below the
				// class is selected.
				if(childs[0].getClassNode()!=null && childs[0].getClassNode().getChildren().size()>0){
					result=getNegatedRefinement(childs[0].getClassNode());
					break;
				}
				result = bddFactory.ref(bddFactory.not(trees[0]));
				break;
			default:
				return 1;
			}
			// Releases the child BDDs that were not released during the fold; for NOT that
			// includes trees[0].
			for (int i = rule.getOperationType() == DependencyRule.NOT_OPERATION ? 0 : 1; i < trees.length; i++) {
				if (bddFactory.isVariable(trees[i]) == false) {
					bddFactory.deref(trees[i]);
				}
			}
			return result;
		}
	}

	/**
	 * Same rebuild as activateRule, but a conversion failure propagates and no rule's status is
	 * changed.
	 */
	public void deactivateRule(DependencyRule dependencyRule)	throws InvalidTreeItemException {
		rules.put(dependencyRule.getName(), dependencyRule);
		dependencyRule.setStatus(false);
		if (treeWithDependencies != treeAsBDD) {
			bddFactory.deref(treeWithDependencies);
		}
		treeWithDependencies = bddFactory.ref(treeAsBDD);
		for (DependencyRule rule : rules.values()) {
			if (rule.isActive()) {
				applyRule(rule);
			}
		}
	}

	/**
	 * Uses only marks on collected leaf classes and checks that they can occur together under the
	 * current rules.
	 */
	public boolean checkAll(TestItemAtomic test) {
		LinkedList<TestonaClass> tc = new LinkedList<TestonaClass>();
		for (Mark m : test.getMarks()) {
			if (m.getClassRef() != null && leaves.contains(m.getClassRef()) && leaf2varMapping.containsKey(m.getClassRef().getId())) {
				tc.add(m.getClassRef());
			}
		}

		boolean valid = false;
		valid = hasValidTestCases(tc);
		return valid;
	}

	/**
	 * Checks the marked leaves against this one rule and treeAsBDD only, ignoring other active
	 * rules. Returns false for "%" terms and for rules that fail conversion.
	 */
	public boolean checkRule(DependencyRule rule, TestItemAtomic test) {
		if(rule.getTerm().contains("%")==true){
			return false;
		}
		int ruleAsBdd;
		if (rulesAsTrees.containsKey(rule.getName())) {
			ruleAsBdd = rulesAsTrees.get(rule.getName());
		} else {
			try {
				ruleAsBdd = getTreeForRule(rule);
			} catch (InvalidTreeItemException e) {
				return false;
			}
			rulesAsTrees.put(rule.getName(), ruleAsBdd);
		}
		int mintree = 1;
		int newtree;
		for (Mark m : test.getMarks()) {
			if (m.getClassRef() != null && leaves.contains(m.getClassRef()) && leaf2varMapping.containsKey(m.getClassRef().getId())) {
				newtree = bddFactory.ref(bddFactory.and(mintree, getVar(m.getClassRef().getId())));
				if (mintree != 1) {
					bddFactory.deRef(mintree);
				}
				mintree = newtree;
			}
		}
		boolean valid = false;
		valid = bddFactory.oneSat(bddFactory.and(bddFactory.and(mintree, ruleAsBdd), treeAsBDD)) > 1;
		bddFactory.deref(mintree);
		return valid;
	}

	/**
	 * Counts above Integer.MAX_VALUE are reported as Integer.MIN_VALUE; a count of 3e9 returns
	 * that value.
	 */
	public int maximumByExplicitRules() {
		double count = bddFactory.satCount(treeWithDependencies);
		return count > Integer.MAX_VALUE ? Integer.MIN_VALUE : (int) count;
	}

	public int maximumByImplicitRules() {
		double count = bddFactory.satCount(treeAsBDD);
		return count > Integer.MAX_VALUE ? Integer.MIN_VALUE : (int) count;
	}

	/**
	 * One valid test case containing every class of the tuple, or an empty list when none exists.
	 */
	public List<TestonaClass> getTestCaseForTuple(BDDTestonaTuple t) {
		int tuple = getTreeForTuple(t, 1);
		int temp = bddFactory.ref(bddFactory.and(treeWithDependencies, tuple));
		List<List<TestonaClass>> tcs = getTestCases(bddFactory.ref(temp), 1);
		bddFactory.deref(tuple);
		bddFactory.deRef(temp);
		return tcs.size() > 0 ? tcs.get(0) : Collections.EMPTY_LIST;
	}

	/**
	 * Requires a non-empty leftTuples, since get(0) is read. After sorting by descending length,
	 * list i is rotated by offs - i, so different offs values pair different tuples; rotate with
	 * distance -1 moves index 1 to index 0. One candidate round runs per element of the longest
	 * list.
	 */
	public List<TestonaTestCaseCandidate> generateTestCaseCandidates(List<List<BDDTestonaTuple>> leftTuples,	int offs) {
		Collections.sort(leftTuples, listLengthComparator);
		int biggestList = leftTuples.get(0).size();
		int cnt = 0;
		// first one remains the same.
		for (int i = 1; i < leftTuples.size(); i++) {
			Collections.rotate(leftTuples.get(i), offs - i);
		}
		List<TestonaTestCaseCandidate> compResult = new ArrayList<TestonaTestCaseCandidate>();
		while (cnt < biggestList) {
			List<BDDTestonaTuple> usedTuples = new ArrayList<BDDTestonaTuple>();
			Set<TestonaClass> usedClasses = new HashSet<TestonaClass>();
			// temptree starts as the field's node and is released only after it points to a new
			// conjunction.
			int temptree = treeWithDependencies;
			for (int i = 0; i < leftTuples.size(); i++) {
				List<BDDTestonaTuple> list = leftTuples.get(i);
				if (!list.isEmpty()) {
					// The modulo wraps shorter lists; a list of 2 tuples uses index 1 in round 3.
					BDDTestonaTuple t = list.get(cnt % list.size());
					int tuple = getTreeForTuple(t, 1);
					int temptree2 = bddFactory.ref(bddFactory.and(temptree, tuple));
					if (temptree2 > 1) { // tuple is satisfiable together with the current tree
						if (temptree > 1 && temptree != treeWithDependencies) {
							bddFactory.deRef(temptree);
						}
						temptree = temptree2;
						usedTuples.add(t);
						usedClasses.addAll(t.classes);
					} else {
						bddFactory.deRef(temptree2);
						bddFactory.deRef(tuple);
						// On conflict, scans the whole list for the first tuple that passes
						// doShareClasses and is satisfiable with the tuples chosen so far.
						for (Iterator<BDDTestonaTuple> it = list.iterator(); it.hasNext();) {
							t = it.next();
							if (doShareClasses(t, usedClasses)) {
								tuple = getTreeForTuple(t, 1);
								temptree2 = bddFactory.ref(bddFactory.and(temptree, tuple));
								if (temptree2 > 1) { // satisfiable
									if (temptree > 1 && temptree != treeWithDependencies) {
										bddFactory.deRef(temptree);
									}
									temptree = temptree2;
									usedTuples.add(t);
									usedClasses.addAll(t.classes);
									break;
								} else {
									bddFactory.deRef(temptree2);
								}
							}
						}

					}
					bddFactory.deRef(tuple);
				}
			}
			int resulttree = bddFactory.ref(bddFactory.and(temptree, treeWithDependencies));
			if (resulttree > 1) {
				// Each satisfiable round contributes one test case, which carries the tuples used
				// to build it.
				List<List<TestonaClass>> tcs = getTestCases(bddFactory.ref(resulttree), 1);
				for (List<TestonaClass> tc_cand : tcs) {
					TestonaTestCaseCandidate cand = new TestonaTestCaseCandidate();
					cand.tuples.addAll(usedTuples);
					cand.tc.addAll(tc_cand);
					compResult.add(cand);
				}
			} 
			cnt++;
			if (temptree != treeWithDependencies) {
				bddFactory.deRef(temptree);
			}
			bddFactory.deRef(resulttree);
		}
		return compResult;
	}

	/**
	 * Returns true if the tuple contains a used class, or if no used class
	 * has the same parent as a class of the tuple; false otherwise.
	 */
	private boolean doShareClasses(BDDTestonaTuple t, Set<TestonaClass> usedClasses) {
		Set<TreeItem> tupleParents = new HashSet<TreeItem>();
		for (TestonaClass c : t.classes) {
			if (usedClasses.contains(c)) {
				return true;
			}
			tupleParents.add(c.getParent());
		}
		// A tuple {x} under parent P against used {y} under P returns false; against used {z}
		// under Q it returns true.
		for (TestonaClass c : usedClasses) {
			if (tupleParents.contains(c.getParent())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Acts only when DependencyManagerManager reports an active rule checker. Returns true when at
	 * least one active rule without "%" was found, even if activating it threw. Each activateRule
	 * call rebuilds the tree from every active rule stored so far.
	 */
	public boolean loadRuleFromTag(TestonaObject cteObj){
		boolean result = false;
		DependencyManagerManager man = DependencyManagerManager.getInstance();
		if (man.hasActiveRuleChecker(cteObj)) {	
			final DependencyManagerClassicTag deptag = getDependencyManagerClassicTag(cteObj);
			for(final DependencyRule rule : deptag.getRules()){
				if(deptag.isActive(rule) && rule.getTerm().contains("%") == false) {
					try {
						this.activateRule(rule);
					} catch (InvalidTreeItemException e) {
						
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first tag that is a DependencyManagerClassicTag, or null when none exists.
	 */
	private DependencyManagerClassicTag getDependencyManagerClassicTag(TestonaObject cteObj) {
		DependencyManagerClassicTag ret = null;
		for (Tag t : cteObj.getTags()) {
			if((Object) t instanceof DependencyManagerClassicTag) {
				ret = (DependencyManagerClassicTag) (Object) t;
				break;
			}
		}
		return ret;
	}

	/**
	 * Reflects the most recent getTuplesFor call.
	 */
	public boolean isFullGenerationRequested() {
		return fullGenerationRequested;
	}

}
