/*
 * Keeps the dependency rules of one test object's classification tree, checks test cases against
 * the active rules and counts how many test cases the tree allows. Rules are built through the
 * createClassVar, createClassificationVar and createExpression methods. addRule stores a rule and
 * validates it against the tree, which may activate it or drop it; activateRule and deactivateRule
 * switch rules by hand. checkTestCaseMap evaluates a test case only while the manager is active,
 * and it is inactive after construction. maximumByImplicitRules multiplies and sums sizes over the
 * tree. maximumByExplicitRules first rebuilds the transient used, relevant and maxMap caches, then
 * walks an odometer-like enumeration whose state lives in shared iterator, pointer and rest maps.
 */
package com.zalnono.testona.dependency.classic.common.model;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.IllegalTestCaseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.lib.classic.exceptions.PermissionDeniedException;
import com.zalnono.testona.lib.classic.helper.TestCaseMap;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DependencyManagerImpl {
  /**
   * Same value as the constructor assigns to active.
   */
  public final static boolean DEFAULT_ACTIVE = false;

  public final static int CHECK_OFF = 0;
  public final static int PRECALCULATE_ON = -1;
  public final static int PRECALCULATE_OFF = -2;
  public final static int PRECALCULATE_AUTO = -3;

  private TestonaObject testObject;

  /**
   * Every rule added and not dropped by validateRule; removeRedundantRules rebuilds activeRules
   * from this list.
   */
  private Collection<DependencyRule> allRules = new ArrayList<DependencyRule>();
  /**
   * Rules read by evaluate and collectClasses; activateRule and validateRule add a rule only if it
   * is not already present.
   */
  private transient Collection<DependencyRule> activeRules = new ArrayList<DependencyRule>();
  /**
   * Root node, read once from the test object's tree in the constructor; validation, counting and
   * enumeration all start here.
   */
  private TreeItem rootct;
  /**
   * Rules taken out of allRules because they reference items that are not in the tree.
   */
  private transient Collection<DependencyRule> deletedRules = new ArrayList<DependencyRule>();
  private boolean active;

  /**
   * Items with a used item somewhere in a child's subtree, filled by calculateRelevantSubtrees;
   * null until maximumByExplicitRules has run.
   */
  private transient TestCaseMap relevant = null;
  /**
   * Every item referenced by an active rule, rebuilt from scratch by collectClasses.
   */
  private transient TestCaseMap used = null;
  private transient TestCaseMap usedAndDisjoint = null;
  /**
   * Classifications with at least one child that is neither used nor relevant; altClassesMap holds
   * those children per classification, and the enumeration treats them together as one choice.
   */
  private transient TestCaseMap altClassesDoExist = null;
  private transient Map<TreeItem, TestCaseMap> altClassesMap = null;
  /**
   * Filled from altClassesMap only for classifications with two or more such children.
   */
  private transient TestCaseMap realDontCareAlternatives = null;

  /**
   * Precomputed counts for subtrees the enumeration does not descend into, plus the summed count
   * of each classification's alternative group.
   */
  private transient Map<TreeItem, Integer> maxMap;
  /**
   * Read by the generate methods that take an original test case, to mark or unmark a single
   * alternative class per classification.
   */
  private transient TestCaseMap oneAltClassExists = null;
  private transient Map<TreeItem, TreeItem> oneAltClass = null;

  /**
   * Throws KilledObjectException if the tree cannot be read; the manager starts inactive, so
   * checkTestCaseMap passes every test case until setActive(true) is called.
   */
  public DependencyManagerImpl(TestonaObject newTestObject)
      throws KilledObjectException {
    super();
    oneAltClassExists = null;
    maxMap = null;
    testObject = newTestObject;
    rootct = testObject.getTree().getRootNode();
    active = false;
  }

  private boolean isActive_impl() {
    return active;
  }

  private void setActive_impl(boolean active) throws KilledObjectException {

    this.active=active;
  }

  /**
   * Counts combinations from the tree structure alone, ignoring every rule; see maximumByClass for
   * a worked example.
   */
  private int maximumByImplicitRules_impl() throws KilledObjectException {
    return maximumByClass(rootct);
  }

  /**
   * Each generated combination stands for erg complete test cases, the product of the counts of
   * parts no active rule references, so summing erg over legal combinations counts the test cases
   * the active rules allow. evaluate is called directly, so the active flag plays no part here.
   * With no active rules nothing is relevant, the first count equals maximumByImplicitRules and
   * the loop stops after it.
   */
  private int maximumByExplicitRules_impl() throws KilledObjectException {
    int ret = 0;
    // Must run first: it rebuilds used, relevant and maxMap, which every max* call below reads.
    maxRelevantSubtrees();

    // Enumerate the relevant combinations and sum the counts of those accepted by all active rules
    TestCaseMap generatedTestCase = new TestCaseMap();
    // The root stays marked for the whole enumeration; the max* methods only set and clear marks
    // below it.
    generatedTestCase.setIntMarkStat(rootct);
    // Shared odometer state: per classification the iterator over its remaining classes, its
    // current class, the last count of each child, and which classifications still have an untried
    // alternative step.
    Map<TreeItem, Iterator<TreeItem>> iteratormap = new HashMap<TreeItem, Iterator<TreeItem>>();
    Map<TreeItem, TreeItem> pointermap = new HashMap<TreeItem, TreeItem>();
    Map <TreeItem, Integer>  restmap = new HashMap <TreeItem, Integer>();
    TestCaseMap altNotTried = new TestCaseMap();

    int erg = maxFirstFromClass(rootct, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
    do {
      try {
        // An IllegalTestCaseException means some active rule rejects the combination, so its erg
        // test cases are left out of the total.
        evaluate(generatedTestCase);
        ret += erg;
      } catch (IllegalTestCaseException e) { }
      // Returns 0 once every classification has wrapped around, which ends the loop.
      erg = maxNextFromClass(rootct, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
    } while (erg > 0);

    return ret;
  }

  private DependencyRule createClassVar_impl(TreeItem classvar)
      throws KilledObjectException, APIMisuseException {
    // Only a TestonaClass is accepted; any other item fails before a rule is built.
    if (!(classvar instanceof TestonaClass)) {
      throw new APIMisuseException("Only classes can be used as variables, except in DONTCARE operations.");
    }
    return new DependencyRuleImpl(this, classvar);
  }

  private DependencyRule createClassificationVar_impl(TreeItem classvar)
      throws KilledObjectException, APIMisuseException {
    // Only a TestonaClassification is accepted; any other item fails before a rule is built.
    if (!(classvar instanceof TestonaClassification)) {
      throw new APIMisuseException("Only classifications can be used as variables in DONTCARE operations.");
    }
    return new DependencyRuleImpl(this, classvar);
  }

  /**
   * Only NOT_OPERATION and DONTCARE_OPERATION are accepted as unary here; the binary overload accepts
   * AND_OPERATION to EQUI_OPERATION.
   */
  private DependencyRule createExpression_impl(int operator, DependencyRule expr)
      throws KilledObjectException, APIMisuseException {
    if (expr == null) {
      throw new APIMisuseException("Need an expression for this operation.");
    }
    // The operand must have been built by this same manager; the check compares object identity.
    if (expr.getDependencyManager() != this) {
      throw new APIMisuseException("Rule does not belong to this Test Object.");
    }
    // unary operators
    switch (operator) {
      case DependencyRule.NOT_OPERATION:
      case DependencyRule.DONTCARE_OPERATION:
        break;
      default:
        throw new APIMisuseException("This is not a unary logical operation.");
    }
    return new DependencyRuleImpl(this, operator, expr);
  }

  private DependencyRule createExpression_impl(int operator, DependencyRule exp1,
                                          DependencyRule exp2) throws
      KilledObjectException, APIMisuseException {
    // Both operands are required; a null on either side fails before the operator is examined.
    if (exp1 == null || exp2 == null) {
      throw new APIMisuseException("Need two expressions for binary operation.");
    }
    // binary operators
    switch (operator) {
      case DependencyRule.AND_OPERATION:
      case DependencyRule.NAND_OPERATION:
      case DependencyRule.OR_OPERATION:
      case DependencyRule.NOR_OPERATION:
      case DependencyRule.XOR_OPERATION:
      case DependencyRule.IMPL_OPERATION:
      case DependencyRule.EQUI_OPERATION:
        break;
      default:
        throw new APIMisuseException("This is not a binary operation.");
    }
    return new DependencyRuleImpl(this, operator, exp1, exp2);
  }

  /**
   * A rule from another manager is refused before anything changes. Otherwise the rule is stored
   * first and then validated, so validateRule may activate it at once or move it to deletedRules.
   * The cast requires a DependencyRuleImpl instance.
   */
  private void addRule_impl(DependencyRule rule)
      throws KilledObjectException, APIMisuseException {
    if (rule.getDependencyManager() != this) {
      throw new APIMisuseException("Rule does not belong to this Test Object.");
    }
    allRules.add(rule);
    validateRule((DependencyRuleImpl) rule);
  }

  /**
   * Adds the rule without validating it against the tree; repeated calls keep a single entry. A
   * later removeRedundantRules deactivates the rule again if it references items outside the
   * root's descendants.
   */
  private void activateRule_impl(DependencyRule rule)
      throws KilledObjectException, PermissionDeniedException, APIMisuseException {
    if (rule.getDependencyManager() != this) {
      throw new APIMisuseException("Rule does not belong to this Test Object.");
    }
    if (!activeRules.contains(rule)) {
      activeRules.add(rule);
    }
  }

  /**
   * A rule that is not active is ignored; addRule and removeRedundantRules can activate the rule
   * again through validateRule.
   */
  private void deactivateRule_impl(DependencyRule rule)
      throws KilledObjectException, PermissionDeniedException {
    if (activeRules.contains(rule)) {
      activeRules.remove(rule);
    }
  }

  protected TestCaseMap checkTestCaseMap_impl(TestCaseMap originalTestCase) throws
      IllegalTestCaseException, KilledObjectException {
    // Returns the same map it was given; while inactive no rule is evaluated, so every map passes.
    if (isActive()) {
      evaluate(originalTestCase);
    }
    return originalTestCase;
  }

  /**
   * checks wheter, with considering only the rule <code>selectedRule</code>,
   * the given TestCaseMap <code>t</code> is allowed or not.
   * @param selectedRule the rule which is to be evaluated, not necessarily a rule which exists in the corresponding DependencyManager.
   * @param t the TestCaseMap to be evaluated.
   * @return the evaluated parameter <code>t</code>.
   * @throws IllegalTestCaseException if the test case violates the rule
   * @throws KilledObjectException
   */
  public TestCaseMap checkTestCaseMap(DependencyRule selectedRule, TestCaseMap t) throws IllegalTestCaseException, KilledObjectException {
    if (isActive()) {
      evaluate(selectedRule, t);
    }
    return t;
  }

  /**
   * rootclasses gets the items ModelHelper.getDescendants reports for the root, and otherclasses
   * gets those plus every item of the tree, so rootclasses is a subset of otherclasses.
   */
  private void separateClasses(Set<TreeItem> rootclasses, Set<TreeItem> otherclasses) throws KilledObjectException {
	Iterator<TreeItem> it = com.zalnono.testona.util.ModelHelper.getDescendants(rootct).iterator();
    while(it.hasNext()) {
      TreeItem cl = it.next();
      rootclasses.add(cl);
      otherclasses.add(cl);
    }
  	  it = testObject.getTree().getItems().iterator();
    while(it.hasNext()) otherclasses.add(it.next());


    }

  /**
   * Three outcomes follow from the classes the rule references. If all are in rootclasses, the
   * rule is activated once. If all are in otherclasses but some are outside rootclasses, the rule
   * stays stored but inactive. If any is outside otherclasses, the rule moves from allRules to
   * deletedRules. A rule that references nothing is activated, since containsAll of an empty set
   * is true.
   */
  private void validateRule(DependencyRuleImpl rule, Set<TreeItem> rootclasses, Set<TreeItem> otherclasses) throws KilledObjectException {
    Set<TreeItem> ruleclasses = new HashSet<TreeItem>();
    rule.collectClasses(ruleclasses);

    if (rootclasses.containsAll(ruleclasses)) { if (!activeRules.contains(rule)) activeRules.add(rule); }
    else
    if (!otherclasses.containsAll(ruleclasses)) {
      deletedRules.add(rule);
      allRules.remove(rule);
    }

  }

  /**
   * Builds both class sets anew on every call; removeRedundantRules builds them once for all rules
   * instead.
   */
  private void validateRule(DependencyRuleImpl rule) throws KilledObjectException {
    Set<TreeItem> rootclasses = new HashSet<TreeItem>();
    Set<TreeItem> otherclasses = new HashSet<TreeItem>();
    separateClasses(rootclasses, otherclasses);
    validateRule(rule, rootclasses, otherclasses);

  }

  public void removeRedundantRules() throws KilledObjectException {

    // Starting from an empty list means rules activated by hand that reach outside the root's
    // descendants become inactive, and deactivated rules lying within them become active again.
    activeRules = new ArrayList<DependencyRule>();

    Set<TreeItem> rootclasses = new HashSet<TreeItem>();
    Set<TreeItem> otherclasses = new HashSet<TreeItem>();
    separateClasses(rootclasses, otherclasses);
    // Iterates over an array copy because validateRule may remove rules from allRules, which would
    // break an iterator over the list itself.
    Object[] copiedRules = allRules.toArray();
    for (int i=0; i<copiedRules.length; i++)
    {
      DependencyRuleImpl rule = (DependencyRuleImpl)(copiedRules[i]);
      validateRule(rule, rootclasses, otherclasses);
    }
  }

  /**
   * Sets the first combination below root: each relevant classification picks its first used or
   * relevant class, and each relevant class is descended into, while items that are not relevant
   * are left alone.
   */
  private void generateFirstFromClass(TreeItem root, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
	Iterator<TreeItem> classifications = com.zalnono.testona.util.ModelHelper.getDescendants(root).iterator();
    while (classifications.hasNext()) {
      TreeItem c = classifications.next();
      if (relevant.getIntMarkStat(c)) {
        if (c instanceof  TestonaClassification) {
          generateFirstFromClassification(c, iteratormap, pointermap, altNotTried, generatedTestCase);
        } else generateFirstFromClass(c, iteratormap, pointermap, altNotTried, generatedTestCase);
      }
    }
  }

  /**
   * Odometer step over root's relevant items in iteration order. The first item that can advance
   * ends the step with true. Each item that cannot advance is reset to its first choice, and the
   * carry moves on to the next item. false means every item wrapped around and is back at its
   * first choice.
   */
  private boolean generateNextFromClass(TreeItem root, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
	Iterator<TreeItem> classifications = com.zalnono.testona.util.ModelHelper.getDescendants(root).iterator();
    while (classifications.hasNext()) {
      TreeItem c = classifications.next();
      if (relevant.getIntMarkStat(c)) {
        if (c instanceof  TestonaClassification) {
          if (generateNextFromClassification(c, iteratormap, pointermap, altNotTried, generatedTestCase)) return true;
          else generateFirstFromClassification(c, iteratormap, pointermap, altNotTried, generatedTestCase);
        } else {
          if (generateNextFromClass(c, iteratormap, pointermap, altNotTried, generatedTestCase)) return true;
          else generateFirstFromClass(c, iteratormap, pointermap, altNotTried, generatedTestCase);
        }
      }
    }
    return false;
  }

  /**
   * Expects at least one used or relevant item among the descendants; with none, classes.next()
   * throws NoSuchElementException. The iterator is saved positioned after the chosen class, so
   * later steps resume from there.
   */
  private void generateFirstFromClassification(TreeItem root,  Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
	Iterator<TreeItem> classes = com.zalnono.testona.util.ModelHelper.getDescendants(root).iterator();
    TreeItem c = classes.next();
    while (!(used.getIntMarkStat(c) || relevant.getIntMarkStat(c)))
       c = classes.next();
    generatedTestCase.setIntMarkStat(c);
    if (relevant.getIntMarkStat(c)) {
      generateFirstFromClass(c, iteratormap, pointermap, altNotTried, generatedTestCase);
    }
    altNotTried.setIntMarkStat( root);
    iteratormap.put(root, classes);
    pointermap.put(root, c);
 }

  /**
   * Tries three stages in order: a step inside the current class's subtree, then the next used or
   * relevant class, then the whole alternative group once. The call after the group has been
   * chosen removes it and returns false, so the caller restarts this classification.
   */
  private boolean generateNextFromClassification(TreeItem root, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
    if (!altNotTried.getIntMarkStat(root)) {
      if (altClassesDoExist.getIntMarkStat(root)) {
        generatedTestCase.removeAll(altClassesMap.get(root));
      }
      return false;
    }
    TreeItem o = pointermap.get(root);
    if (relevant.getIntMarkStat(o)) {
      if (generateNextFromClass(o, iteratormap, pointermap, altNotTried, generatedTestCase)) return true;
    }
	Iterator<TreeItem> classes = iteratormap.get(root);
    // The current class and everything below it are cleared before another is chosen, so only one
    // choice of this classification stays marked.
    generatedTestCase.unsetIntMarkStat(o);
    if (relevant.getIntMarkStat(o)) {
    	Iterator<TreeItem> allclasses = com.zalnono.testona.util.ModelHelper.getDescendants(o).iterator();
      while (allclasses.hasNext()) generatedTestCase.unsetIntMarkStat(allclasses.next());

      }
    boolean found = false;
    TreeItem c = null;
    while ((!found) && (classes.hasNext())) {
      c = classes.next();
      found = relevant.getIntMarkStat(c) || used.getIntMarkStat(c);
    }
    if (found) {
      generatedTestCase.setIntMarkStat(c);
      if (relevant.getIntMarkStat(c)) generateFirstFromClass(c, iteratormap, pointermap, altNotTried, generatedTestCase);
      pointermap.put(root, c);
      return true;
    }
    // Marked as tried, so the next call takes the early exit and removes the alternatives again.
    altNotTried.unsetIntMarkStat(root);
    if (!altClassesDoExist.getIntMarkStat(root)) return false;
    generatedTestCase.addAll(altClassesMap.get(root));
    return true;
  }

  /**
   * Evaluates every active rule instead of stopping at the first failure, so the exception lists
   * all offending rules; a result of 0 counts as a violation. With no active rules, every test
   * case is legal.
   */
  private void evaluate(TestCaseMap testCase) throws IllegalTestCaseException {
    boolean legal = true;
    Set<DependencyRule> offendingRules=new HashSet<DependencyRule>();
	Iterator<DependencyRule> rules = activeRules.iterator();
    while (rules.hasNext()) {
      DependencyRuleImpl rule = (DependencyRuleImpl)rules.next();
      if (rule.evaluate(testCase) == 0) {
        offendingRules.add(rule);
        legal = false;
      }
    }
    if (legal == false) throw new IllegalTestCaseException(offendingRules);
  }

  private void evaluate(DependencyRule rule, TestCaseMap testCase) throws IllegalTestCaseException {
    boolean legal = true;
    Set<DependencyRule> offendingRules=new HashSet<DependencyRule>();
	// The selected rule is rebuilt as a new rule of this manager from its name, term and first
	// child, so it can be checked even if it was never added here; getChilds() must return at
	// least one element.
	DependencyRuleImpl pivot = new DependencyRuleImpl(this, rule.getName(), rule.getTerm(), rule.getChilds()[0]);
    	if (pivot.evaluate(testCase) == 0) {
        	offendingRules.add(rule);
	        legal = false;
    	}
    if (legal == false) throw new IllegalTestCaseException(offendingRules);
  }

  private void collectClasses() throws KilledObjectException {
    // A fresh map on each call means classes of rules deactivated since the last count no longer
    // count as used.
    used = new TestCaseMap();
	Iterator<DependencyRule> rules = activeRules.iterator();
    while (rules.hasNext()) ((DependencyRuleImpl)(rules.next())).collectClasses(used);
  }

  /**
   * Post-order walk: an item is marked relevant when a child's subtree holds a used item, and the
   * return value also reports whether the item itself is used. Example: if only class x under
   * classification X is used, X and every ancestor up to the root become relevant, while x is only
   * used.
   */
  private boolean calculateRelevantSubtrees(TreeItem root) throws KilledObjectException {
    boolean relsub=false;
	Iterator<TreeItem> cl = root.getChildren().iterator();
    while (cl.hasNext()) {
      relsub |= calculateRelevantSubtrees(cl.next());
    }
    if (relsub) relevant.setIntMarkStat(root);
    return relsub || used.getIntMarkStat(root);
  }

  /**
   * Same walk as the overload without originalTestCase, but each classification's choices are
   * filtered by the external marks of the original test case.
   */
  private void generateFirstFromClass(TreeItem root, TestCaseMap originalTestCase, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
	Iterator<TreeItem> classifications = com.zalnono.testona.util.ModelHelper.getDescendants(root).iterator();
    while (classifications.hasNext()) {
      TreeItem c = classifications.next();
      if (relevant.getIntMarkStat(c))
      {
        if (c instanceof  TestonaClassification) {
          generateFirstFromClassification(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase);
        }
        else {
          generateFirstFromClass(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase);
        }
      }
    }
  }

  /**
   * Same odometer step as the overload without originalTestCase, passing originalTestCase down to
   * every classification step.
   */
  private boolean generateNextFromClass(TreeItem root, TestCaseMap originalTestCase, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
	Iterator<TreeItem> classifications = com.zalnono.testona.util.ModelHelper.getDescendants(root).iterator();
    while (classifications.hasNext()) {
      TreeItem c = classifications.next();
      if (relevant.getIntMarkStat(c)) {
        if (c instanceof  TestonaClassification) {
          if (generateNextFromClassification(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase)) return true;
          else generateFirstFromClassification(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase);
        } else {
          if (generateNextFromClass(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase)) return true;
          else generateFirstFromClass(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase);
        }
      }
    }
    return false;
  }

  /**
   * Skips classes whose external mark status in originalTestCase is 1, and classes that are
   * neither used nor relevant; if none remain, it returns without marking anything or storing a
   * pointer. The iterator is stored only when the chosen class has status 2 or 3; otherwise the
   * next step finds no iterator, and the classification keeps its single choice.
   */
  private void generateFirstFromClassification(TreeItem root, TestCaseMap originalTestCase, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
	Iterator<TreeItem> classes = com.zalnono.testona.util.ModelHelper.getDescendants(root).iterator();
    TreeItem c;
    do
    { if (!classes.hasNext()) return;
      c = classes.next();
       }
    while ((originalTestCase.getExternalMarkStatus(c) == 1) ||
    (!(used.getIntMarkStat(c) || relevant.getIntMarkStat(c))));
        altNotTried.setIntMarkStat(root);
    generatedTestCase.setIntMarkStat(c);
    if (relevant.getIntMarkStat(c)) {
      generateFirstFromClass(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase);
    }
    if ((originalTestCase.getExternalMarkStatus(c) == 2) ||
        (originalTestCase.getExternalMarkStatus(c) == 3)) {
      iteratormap.put(root, classes);
    }
        altNotTried.setIntMarkStat( root);
    pointermap.put(root, c);

 }

  /**
   * Same order as the overload without originalTestCase, but the alternative stage marks only the
   * single class recorded in oneAltClass, and a classification without a stored iterator cannot
   * advance.
   */
  private boolean generateNextFromClassification(TreeItem root, TestCaseMap originalTestCase, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
    if (!altNotTried.getIntMarkStat(root)) {
      if (oneAltClassExists.getIntMarkStat(root)) {
        generatedTestCase.unsetIntMarkStat(oneAltClass.get(root));
      }
      return false;
    }
    TreeItem o = pointermap.get(root);
    if (relevant.getIntMarkStat(o)) {
      if (generateNextFromClass(o, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase)) return true;
    }
	Iterator<TreeItem> classes = iteratormap.get(root);
    if (classes == null) return false;
    generatedTestCase.unsetIntMarkStat(o);
    if (relevant.getIntMarkStat(o)) {
    	Iterator<TreeItem> allclasses = com.zalnono.testona.util.ModelHelper.getDescendants(o).iterator();
      while (allclasses.hasNext()) generatedTestCase.unsetIntMarkStat(allclasses.next());
      }
    boolean found2=false;
    TreeItem c;
    while (!found2 && classes.hasNext()) {
      c = classes.next();
      if ((originalTestCase.getExternalMarkStatus(c) != 1) && (used.getIntMarkStat(c) || (relevant.getIntMarkStat(c)))) {
        found2 = true;
        generatedTestCase.setIntMarkStat(c);
        if (relevant.getIntMarkStat(c)) generateFirstFromClass(c, originalTestCase, iteratormap, pointermap, altNotTried, generatedTestCase);
        pointermap.put(root, c);
        return true;
      }
    }
    altNotTried.unsetIntMarkStat(root);
    if (!altClassesDoExist.getIntMarkStat(root)) return false;
    if (oneAltClassExists.getIntMarkStat(root)) {
      generatedTestCase.setIntMarkStat(oneAltClass.get(root));
    }
    return true;
  }

  /**
   * Product over the children: a classification contributes the sum of its classes' counts, and
   * any other child contributes its own product; a leaf gives 1, the empty product. Example: a
   * root with classification A over three leaf classes and B over two gives 3 * 2 = 6. A
   * classification with no classes contributes 0 and makes the whole product 0. The int product
   * wraps silently past Integer.MAX_VALUE.
   */
  private int maximumByClass(TreeItem root) throws KilledObjectException {
    int erg = 1;
	Iterator<TreeItem> cl = root.getChildren().iterator();
    while (cl.hasNext()) {
      TreeItem c  = cl.next();
      if (c instanceof TestonaClassification) {
        erg *= maximumByClassification(c);
      } else {
        erg *= maximumByClass(c);
      }
    }
    return erg;
  }

  /**
   * Summed because the enumeration marks one class of a classification at a time, so its options
   * add rather than multiply.
   */
  private int maximumByClassification(TreeItem root) throws KilledObjectException {
    int erg = 0;
	Iterator<TreeItem> cl = root.getChildren().iterator();
    while (cl.hasNext()) {
      TreeItem c  = cl.next();
      erg += maximumByClass(c);
    }
    return erg;
  }

  private void maxRelevantSubtrees() throws KilledObjectException {
    // Order matters: collectClasses must fill used before calculateRelevantSubtrees reads it, and
    // both must run before maxUsedAndDisjoint. Every cache is recreated, so the counts reflect the
    // current active rules.
    relevant = new TestCaseMap();
    collectClasses();
    calculateRelevantSubtrees(rootct);
    usedAndDisjoint = new TestCaseMap();
    altClassesMap = new HashMap<TreeItem, TestCaseMap>();
    altClassesDoExist = new TestCaseMap();
    realDontCareAlternatives = new TestCaseMap();
    maxMap = new HashMap<TreeItem, Integer>();
    maxUsedAndDisjoint(rootct);
  }

  /**
   * For a classification's children that are not relevant, a used class gets its own count in
   * maxMap, and an unused one joins the alternative group, whose counts are summed. For other
   * parents, an unused, not relevant classification or composition gets its count in maxMap.
   * Relevant children are visited first, so their entries are built bottom-up. Example: Y with
   * used y1 and unused leaves y3, y4 gets the group {y3, y4}, maxMap[Y] = 2, and joins
   * realDontCareAlternatives.
   */
  private void maxUsedAndDisjoint(TreeItem root) throws KilledObjectException {
    boolean altClassesExist=false;
    boolean isClassification=(root instanceof TestonaClassification);
    boolean realDontCare = false;
	Iterator<TreeItem> cl = root.getChildren().iterator();
    TestCaseMap altClassesEntry=new TestCaseMap();
    int sum=0;
    while (cl.hasNext()) {
      TreeItem c  = cl.next();
      if (relevant.getIntMarkStat(c)) maxUsedAndDisjoint(c);
      if (isClassification) {
        usedAndDisjoint.setIntMarkStat(c);
        if (!relevant.getIntMarkStat(c)) {
          if (!used.getIntMarkStat(c)) {
              altClassesEntry.setIntMarkStat( c);
              sum += maximumByClass(c);
              // Becomes true from the second alternative class on, because it copies the flag
              // before the flag is set.
              realDontCare = altClassesExist;
              altClassesExist = true;
            }
          else {
            maxMap.put(c, new Integer(maximumByClass(c)));
           }
        }
      }
      else {
        if (!(used.getIntMarkStat(c) || relevant.getIntMarkStat(c))) {
          if (c instanceof  TestonaClassification) {
           maxMap.put(c, new Integer(maximumByClassification(c)));
          }
          else if (c instanceof  TestonaComposition) {
            maxMap.put(c, new Integer(maximumByClass(c)));
          }
        }
      }
    }
    if (altClassesExist) {
      altClassesDoExist.setIntMarkStat( root);
      altClassesMap.put(root,altClassesEntry);
      maxMap.put(root, new Integer(sum));
      if (realDontCare) {
        realDontCareAlternatives.addAll(altClassesEntry);
      }
    }
  }

  /**
   * Returns how many complete test cases the first choice below root stands for: the product of
   * the first-choice counts of relevant children and the maxMap counts of the others. Each child's
   * factor is stored in restmap, so maxNextFromClass can reuse it for children it does not
   * advance.
   */
  private int maxFirstFromClass(TreeItem root, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, Integer> restmap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
    int res = 1;
	Iterator<TreeItem> classifications = root.getChildren().iterator();
    while (classifications.hasNext()) {
      int erg=0;
      TreeItem c = classifications.next();
      if (relevant.getIntMarkStat(c))
      {
        if (c instanceof  TestonaClassification) {
          erg = maxFirstFromClassification(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
        }
        else {
          erg = maxFirstFromClass(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
        }
      } else {
        // Children that are not relevant are never enumerated; their count comes only from maxMap,
        // filled by maxUsedAndDisjoint.
        erg = maxMap.get(c).intValue();
      }
      restmap.put(c, new Integer(erg));
      res *= erg;
    }
    return res;
  }


  /**
   * Odometer step that returns the new combination's count, or 0 when no child could advance.
   * Children before the advancing one are reset to their first choice and add their fresh counts.
   * The advancing child adds its new count, and later children keep their choices, with factors
   * read from restmap. Example with X over x1, x2 and Y over y1, y2 and one unused leaf: x1y1,
   * x2y1, x1y2, x2y2, then x1 and x2 with Y's alternatives, then 0, six in all.
   */
  private int maxNextFromClass(TreeItem root, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, Integer> restmap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
    int res = 1;
    boolean same = true;
	Iterator<TreeItem> classifications = root.getChildren().iterator();
    while (classifications.hasNext()) {
      int erg=0;
      TreeItem c = classifications.next();
      if (relevant.getIntMarkStat(c)) {
        if (c instanceof  TestonaClassification) {
          erg = maxNextFromClassification(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
          if (erg > 0) {
            res *= erg;
            restmap.put(c, new Integer(erg));
            same = false;
            break;
          } else erg = maxFirstFromClassification(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
        } else {
          erg = maxNextFromClass(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
          if (erg > 0) {
            res *= erg;
            restmap.put(c, new Integer(erg));
            same = false;
            break;
          } else erg = maxFirstFromClass(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
        }
      } else {
        erg = maxMap.get(c).intValue();
      }
      res *= erg;
      restmap.put(c, new Integer(erg));
    }
    // No child advanced: every one wrapped around and is back at its first choice, which ends the
    // enumeration.
    if (same) return 0;
    // Continues the same iterator after the break, so only children after the advanced one are
    // read from restmap.
    while (classifications.hasNext()) {
      TreeItem c = classifications.next();
      res *= restmap.get(c).intValue();
    }
    return res;
  }

  /**
   * A relevant classification has at least one used or relevant child, so the skip loop finds a
   * class before the iterator runs out. The saved iterator sits just after the chosen class, and
   * altNotTried records that the alternative group is still to come.
   */
  private int maxFirstFromClassification(TreeItem root, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, Integer> restmap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
    int res=0;
	Iterator<TreeItem> classes = root.getChildren().iterator();
    TreeItem c = classes.next();
    while (!(used.getIntMarkStat(c) || relevant.getIntMarkStat(c)))
       c = classes.next();
    generatedTestCase.setIntMarkStat(c);
    if (relevant.getIntMarkStat(c)) {
      res = maxFirstFromClass(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
    }
    else {
      // A used class that is not relevant has its count in maxMap from maxUsedAndDisjoint.
      res = maxMap.get(c).intValue();
    }
    altNotTried.setIntMarkStat(root);
    iteratormap.put(root, classes);
    pointermap.put(root, c);
    return res;
 }

  /**
   * Same three-stage step as generateNextFromClassification, but it returns counts: the new
   * choice's count, the summed alternative count from maxMap, or 0 when the classification is
   * exhausted and must be reset by the caller.
   */
  private int maxNextFromClassification(TreeItem root, Map<TreeItem, Iterator<TreeItem>> iteratormap, Map<TreeItem, Integer> restmap, Map<TreeItem, TreeItem> pointermap, TestCaseMap altNotTried, TestCaseMap generatedTestCase) throws KilledObjectException {
    int res = 0;
    // Reached on the call after the alternative group was chosen; the group's classes are removed,
    // so the caller's reset starts from a clean map.
    if (!altNotTried.getIntMarkStat(root)) {
      if (altClassesDoExist.getIntMarkStat(root)) {
        generatedTestCase.removeAll(altClassesMap.get(root));
      }
      return 0;
    }

   TreeItem o = pointermap.get(root);
   if (relevant.getIntMarkStat(o)) {
      res = maxNextFromClass(o, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
      // A step inside the current class's subtree keeps this classification's choice, so that
      // count is returned as it is.
      if (res > 0) {
        return res;
      } else res = 0;
    }
	Iterator<TreeItem> classes = iteratormap.get(root);
    // Clears the old choice and everything below it before moving on, so only one class of this
    // classification stays marked.
    generatedTestCase.unsetIntMarkStat(o);
    if (relevant.getIntMarkStat(o)) {
    	Iterator<TreeItem> allclasses = com.zalnono.testona.util.ModelHelper.getDescendants(o).iterator();
      while (allclasses.hasNext()) generatedTestCase.unsetIntMarkStat(allclasses.next());
    }
    boolean found = false;
    TreeItem c = null;
    while ((!found) && (classes.hasNext())) {
      c = classes.next();
      found = relevant.getIntMarkStat(c) || used.getIntMarkStat(c);
    }
    if (found) {
      generatedTestCase.setIntMarkStat(c);
      if (relevant.getIntMarkStat(c)) {
      res = maxFirstFromClass(c, iteratormap, restmap, pointermap, altNotTried, generatedTestCase);
      } else {
        res = maxMap.get(c).intValue();
      }
      pointermap.put(root, c);
      return res;
    }
    altNotTried.unsetIntMarkStat(root);
    if (!altClassesDoExist.getIntMarkStat(root))
        return 0;
      // All alternative classes are marked at once and count as one combination worth
      // maxMap[root], the sum of their counts.
      generatedTestCase.addAll(altClassesMap.get(root));
      res = maxMap.get(root).intValue();
    return res;
  }

  DependencyRule createExpression(int operator, DependencyRule expr) throws KilledObjectException, APIMisuseException, PermissionDeniedException {
    return createExpression_impl(operator, expr);
  }

  DependencyRule createExpression(int operator, DependencyRule exp1, DependencyRule exp2) throws KilledObjectException, APIMisuseException, PermissionDeniedException {
    return createExpression_impl(operator, exp1, exp2);
  }

  DependencyRule createClassVar(TreeItem classvar) throws KilledObjectException, APIMisuseException, PermissionDeniedException {
    return createClassVar_impl(classvar);
  }

  DependencyRule createClassificationVar(TreeItem classvar) throws KilledObjectException, APIMisuseException, PermissionDeniedException {
    return createClassificationVar_impl(classvar);
  }

  /**
   * Recomputes every enumeration cache on each call, so the result follows the current set of
   * active rules.
   */
  public int maximumByExplicitRules() throws KilledObjectException {
    return maximumByExplicitRules_impl();
  }

  public int maximumByImplicitRules() throws KilledObjectException {
    return maximumByImplicitRules_impl();
  }

  public void addRule(DependencyRule rule) throws KilledObjectException, PermissionDeniedException, APIMisuseException {
    addRule_impl(rule);
    }

  public void activateRule(DependencyRule rule) throws KilledObjectException, PermissionDeniedException, APIMisuseException {
    activateRule_impl(rule);
    }

  public void deactivateRule(DependencyRule rule) throws KilledObjectException, PermissionDeniedException {
    deactivateRule_impl(rule);
    }

  public TestCaseMap checkTestCaseMap(TestCaseMap originalTestCase) throws IllegalTestCaseException, KilledObjectException {
    return checkTestCaseMap_impl(originalTestCase);
  }

  private boolean isActive() throws KilledObjectException {
    return isActive_impl();
  }

  /**
   * Only the flag changes; rules are neither validated nor evaluated here, and
   * maximumByExplicitRules does not read the flag.
   */
  public void setActive(boolean active) throws KilledObjectException, PermissionDeniedException {
    setActive_impl(active);
    }
}
