/*
 * Builds and walks the boolean rule trees used for dependencies: a node is a named top-level rule,
 * an operator node with one, two or a list of children, or an atom referring to a tree item. A
 * top-level rule built from a name and term text stays unparsed until a public accessor calls
 * initFromTerm, which parses the term against the root model object and stores the resulting
 * expression in expr. By then the rule must already sit in a DependencyManagerClassicTag
 * container. evaluate combines child results in three-valued logic (1 true, 0 false, 2 unknown)
 * against a TestCaseMap. collectClasses, completeSpecified, getNodeIds and exprToParserString
 * repeat the same recursive walk for other purposes, and activation changes are reported to the
 * owning DependencyManagerImpl.
 */
package com.zalnono.testona.dependency.classic.common.model;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.lib.classic.exceptions.PermissionDeniedException;
import com.zalnono.testona.lib.classic.helper.TestCaseMap;
import com.zalnono.testona.util.ModelHelper;

import java.io.StringReader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class DependencyRuleImpl extends EObjectImpl implements DependencyRule {
	/**
	 * False only for nodes built with a child collection; evaluate, getChilds and
	 * exprToParserString use it to choose between the expr/exp2 fields and the exps list.
	 */
	private boolean binaryop;

	/**
	 * Node kind, ATOM, TOPLEVEL or one of the *_OPERATION codes; it decides which fields are in
	 * use and how evaluate combines child results.
	 */
	private int operator;

	/**
	 * First or only child: for TOPLEVEL it holds the whole parsed expression, for NOT and DONTCARE
	 * the single operand, and for atoms it stays null.
	 */
	private DependencyRule expr;
	/**
	 * Second operand of a binary operator; null for single-operand, atom and top-level nodes.
	 */
	private DependencyRule exp2;
	/**
	 * Children of a list node, set only by the collection constructor, where binaryop is false.
	 */
	private Collection<DependencyRule> exps;

	/**
	 * Rule name and source text, only returned for TOPLEVEL nodes; term is parsed lazily by
	 * initFromTerm.
	 */
	private String name;
	private String term;
	/**
	 * Activation flag kept as text; it is null until setStatus runs, and isActive reads that as
	 * false.
	 */
	private String active;

	// if this is an atom, we got a tree item of the corresponding class
	// here.
	private TreeItem classvar;

	/**
	 * Owning manager, notified by setStatus; for lazily parsed rules only initFromTerm fills it
	 * in.
	 */
	private DependencyManagerImpl depman;

	/**
	 * Common base for the internal constructors: a fresh node counts as binary until the
	 * collection constructor clears binaryop.
	 */
	private DependencyRuleImpl(DependencyManagerImpl depman, int operator_type) throws KilledObjectException {
		this.depman = depman;
		operator = operator_type;
		binaryop = true;
		name = null;
		term = null;
		expr = null;
		exp2 = null;
	}

	/**
	 * Lazy constructor: it stores only the name and term text and marks the node uninitialized, so
	 * parsing and the manager and container lookups wait until the first public accessor.
	 */
	public DependencyRuleImpl(String name, String term) {
		operator = TOPLEVEL;
		binaryop = true;

		this.name = name;
		this.term = term;
		initialized = false;
	}

	/**
	 * Field initializers run before constructor bodies, so every constructor leaves this true
	 * except the (name, term) one, which resets it to false afterwards.
	 */
	boolean initialized = true;

	/**
	 * Requires that this object already has a DependencyManagerClassicTag as its container and a
	 * TestonaObject as its root, or the casts fail.
	 */
	private void initFromTerm() {
		depman = ((DependencyManagerClassicTag) this.eContainer()).getDependencyManager();

		TestonaObject testonaobject = (TestonaObject) EcoreUtil.getRootContainer(this);

		DependencyExpressionLexer lexer = new DependencyExpressionLexer(new StringReader(term));
		DependencyExpressionParser parser = new DependencyExpressionParser(lexer, testonaobject, DependencyHelper
				.getNodeMap(testonaobject));
		DependencyExpressionParserRule parsedRule = null;
		try {
			// Only the first rule from the parser is used; any failure, including an empty rule
			// list, is logged and leaves expr null.
			parsedRule = (DependencyExpressionParserRule) parser.ruleList().get(0);
		} catch (Exception e) {
			Logger.warn("Rule '" + name + "'  could not be parsed: " + e.getMessage());
			parsedRule = null;
		}
		if (parsedRule != null) {
			// Builds a throwaway top-level node around the parsed rule only to read back its expr,
			// so expr ends up equal to parsedRule.fRule.
			expr = new DependencyRuleImpl(this.depman, name, parsedRule.fTerm, parsedRule.fRule).expr;
		}
		// Set even after a failed parse, so the term is never parsed again and later calls see a
		// top-level rule with a null expr.
		initialized = true;
	}

	/**
	 * Eager top-level constructor for an expression that is already built; initialized keeps its
	 * default of true.
	 */
	public DependencyRuleImpl(DependencyManagerImpl depman, String name, String term, DependencyRule rule)
			throws KilledObjectException {
		this(depman, TOPLEVEL);
		this.name = name;
		this.term = term;
		this.expr = rule;
	}

	/**
	 * Leaf node for one tree item; evaluation reads that item's mark status from the test case.
	 */
	protected DependencyRuleImpl(DependencyManagerImpl depman, TreeItem classvar) throws KilledObjectException {
		this(depman, ATOM);

		this.classvar = classvar;
	}

	/**
	 * Single-operand node; for NOT_OPERATION and DONTCARE_OPERATION the evaluation and tree walks
	 * read only expr.
	 */
	protected DependencyRuleImpl(DependencyManagerImpl depman, int operator, DependencyRule expr)
			throws KilledObjectException {
		this(depman, operator);
		this.expr = expr;
	}

	protected DependencyRuleImpl(DependencyManagerImpl depman, int operator, DependencyRule exp1, DependencyRule exp2)
			throws KilledObjectException {
		this(depman, operator);
		this.expr = exp1;
		this.exp2 = exp2;
	}

	/**
	 * N-ary node; the collection is stored as given, not copied, so later changes to it show
	 * through.
	 */
	protected DependencyRuleImpl(DependencyManagerImpl depman, int operator, Collection<DependencyRule> exps)
			throws KilledObjectException {
		this(depman, operator);
		this.exps = exps;
		binaryop = false;
	}

	private int getOperationType_impl() {
		return operator;
	}

	private boolean isAtom_impl() {
		if (operator == ATOM)
			return true;
		else
			return false;
	}

	private boolean isTopLevel_impl() {
		if (operator == TOPLEVEL)
			return true;
		else
			return false;
	}

	private TreeItem getClassNode_impl() {
		if (operator == ATOM)
			return classvar;
		else
			return null;
	}

	/**
	 * Top-level nodes give a one-element array with expr, even when it is null. Binary nodes give
	 * one or two entries depending on exp2, so an atom yields a single null entry. List nodes copy
	 * exps into a new array, or give null when exps is null.
	 */
	private DependencyRule[] getChilds_impl() {
		if (operator == TOPLEVEL) {
			DependencyRule[] result = { this.expr };
			return result;
		} else if (binaryop) {
			DependencyRule[] returnValue;
			if (exp2 != null) {
				returnValue = new DependencyRule[2];
				returnValue[0] = expr;
				returnValue[1] = exp2;
			} else {
				returnValue = new DependencyRule[1];
				returnValue[0] = expr;
			}
			return returnValue;

		} else {
			if (exps == null) {
				return null;
			} else {
				Object[] data = (this.exps).toArray();
				DependencyRule[] returnValue = new DependencyRule[data.length];
				System.arraycopy(data, 0, returnValue, 0, data.length);

				return returnValue;
			}
		}
	}

	/**
	 * Unlike getChilds_impl, null children are skipped and a missing exps gives an empty list
	 * rather than null; the list form is an unmodifiable copy, while the binary form is a new
	 * mutable list.
	 */
	private List<DependencyRule> getChildsAsList_impl() {
		if (binaryop) {
			List<DependencyRule> returnValue = new LinkedList<DependencyRule>();
			if (expr != null) {
				returnValue.add(expr);
			}
			if (exp2 != null) {
				returnValue.add(exp2);
			}
			return returnValue;

		} else {
			if (exps == null) {
				return new LinkedList<DependencyRule>();
			} else {
				return Collections.unmodifiableList(new LinkedList<DependencyRule>(exps));
			}
		}
	}

	/*
	 * Results: 1 = true, 0 = false, 2 = unknown.
	 */
	protected int evaluate(TestCaseMap testCase) {
		// A known operand can decide the result on its own: AND of 0 and 2 is 0 but AND of 1 and 2
		// is 2, and OR of 1 and 2 is 1. Operator codes with no case here fall through to the list
		// code below.
		if (binaryop) {
			switch (operator) {
			case ATOM:
				return evaluateAtom(testCase);
			case TOPLEVEL:
				return ((DependencyRuleImpl) expr).evaluate(testCase);

			case AND_OPERATION: {
				int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
				int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);

				if (eval == 1 && eval2 == 1)
					return 1;
				else if (eval == 0 || eval2 == 0) {
					return 0;
				} else {
					return 2;
				}
			}
			case NAND_OPERATION: {
				int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
				int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);

				if (eval == 0 || eval2 == 0)
					return 1;
				else if (eval == 1 && eval2 == 1)
					return 0;
				else {
					return 2;
				}
			}
			case OR_OPERATION: {
				int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
				int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);

				if (eval == 1 || eval2 == 1)
					return 1;
				else if (eval == 0 && eval2 == 0) {
					return 0;
				} else {
					return 2;
				}
			}
			case NOR_OPERATION: {
				int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
				int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);

				if (eval == 1 || eval2 == 1)
					return 0;
				else if (eval == 0 && eval2 == 0) {
					return 1;
				} else {
					return 2;
				}
			}
			case XOR_OPERATION: {
				int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
				int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);

				// XOR needs both operands known: a 2 on either side gives 2, otherwise the result
				// is 1 exactly when the two differ.
				if (eval == 2 || eval2 == 2)
					return 2;
				else {
					if (eval != eval2)
						return 1;
					else
						return 0;
				}
			}
			case EQUI_OPERATION: {
				int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
				int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);

				if (eval == 2 || eval2 == 2)
					return 2;
				else {
					if (eval == eval2)
						return 1;
					else
						return 0;
				}
			}
			// 0 => x and x => 1 are true even when the other side is unknown, e.g. 2 => 1 gives 1;
			// only 1 => 0 is false, and 1 => 2 stays 2.
			case IMPL_OPERATION: {
				int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
				int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);

				if (eval == 0 || eval2 == 1)
					return 1;
				else {
					if (eval == 1 && eval2 == 0)
						return 0;
					else
						return 2;
				}
			}
			// Negation swaps 0 and 1 and passes any other value, such as 2, through unchanged.
			case NOT_OPERATION:
				int eval = ((DependencyRuleImpl) this.expr).evaluate(testCase);
				if (eval == 1)
					return 0;
				else {
					if (eval == 0)
						return 1;
					else
						return eval;
				}
			// The child is expected to be an atom, because evaluateDontCare reads its classvar
			// instead of recursing.
			case DONTCARE_OPERATION:
				return ((DependencyRuleImpl) expr).evaluateDontCare(testCase);
			}
		}

		// Tally children by result. explen counts every child, so a value other than 0, 1 or 2
		// raises no tally but still keeps AND, OR and NOR from seeing all children agree.
		int posStat = 0;
		int negStat = 0;
		int unknownStat = 0;
		int explen = 0;
		int eval;

		Iterator<DependencyRule> i = exps.iterator();

		while (i.hasNext()) {
			explen++;
			eval = ((DependencyRuleImpl) i.next()).evaluate(testCase);

			if (eval == 1)
				posStat++;
			else if (eval == 0)
				negStat++;
			else if (eval == 2)
				unknownStat++;
		}

		switch (operator) {
		// As in the binary case, a false child outranks an unknown one: {1, 0, 2} gives 0.
		// Empty exps gives 1.
		case AND_OPERATION:
			if (explen == posStat)
				return 1;
			else if (negStat == 0 && unknownStat > 0)
				return 2;
			else
				return 0;
		// An empty list gives 0, since explen and posStat are both zero.
		case NAND_OPERATION:
			if (negStat > 0)
				return 1;
			else if (explen == posStat)
				return 0;
			else
				return 2;
		// An empty list gives 0, because explen and negStat are both zero.
		case OR_OPERATION:
			if (posStat > 0)
				return 1;
			else if (explen == negStat)
				return 0;
			else
				return 2;
		// An empty list gives 1.
		case NOR_OPERATION:
			if (posStat > 0)
				return 0;
			else if (explen == negStat)
				return 1;
			else
				return 2;
		// True only for exactly one true child, not for odd parity: {1, 1, 1} gives 0 and {1, 0,
		// 0} gives 1.
		case XOR_OPERATION:
			if (unknownStat > 0)
				return 2;
			else if (posStat == 1)
				return 1;
			else
				return 0;

		}

		// Reached by list nodes whose operator has no case above, such as EQUI_OPERATION or
		// IMPL_OPERATION, which therefore always give 0.
		return 0;
	}

	/*
	 * Evaluation of an 'atom'.
	 * 
	 * Resolve the corresponding tree item and ask the node whether it is marked as true.
	 */
	protected int evaluateAtom(TestCaseMap testCase) {
		// The mark lookups run on a fresh copy of testCase, not on the caller's map.
		TestCaseMap newMap = new TestCaseMap();
		newMap.addAll(testCase);

		int markStatus = newMap.getExternalMarkStatus(classvar);

		// External status 2 or 3 makes the atom unknown; otherwise the internal mark alone decides
		// between true and false.
		if ((markStatus == 2) || (markStatus == 3))
			return 2;
		else if (newMap.getIntMarkStat(classvar))
			return 1;
		else
			return 0;
	}

	/*
	 * Evaluation of an 'atom' that should be marked as 'DontCare'. Resolve the corresponding tree item and ask the node
	 * whether it is marked as true.
	 */
	protected int evaluateDontCare(TestCaseMap testCase) {
		TestCaseMap newMap = new TestCaseMap();
		newMap.addAll(testCase);

		// Only classification atoms can be don't-care: external status 3 gives unknown, 2 gives 1,
		// and everything else, including any non-classification atom, gives 0.
		if (classvar instanceof TestonaClassification) {
			int markStatus = newMap.getExternalMarkStatus(classvar);
			if (markStatus == 3) {
				return 2;
			}
			if (markStatus == 2) {
				return 1;
			}
		}
		return 0;
	}

	/*
	 * Collect all classes recursively and mark them in the given map.
	 */
	protected void collectClasses(TestCaseMap classes) throws KilledObjectException {
		// A classification atom marks each item from getDescendants instead of its own node, while
		// other atoms mark themselves. TOPLEVEL, NOT and DONTCARE nodes recurse into expr only,
		// and the rest into both operands or every list child.
		if (operator == ATOM) {
			if (classvar instanceof TestonaClassification) {
				for (Object item : ModelHelper.getDescendants(classvar)) {
					classes.setIntMarkStat(((TreeItem) item));
				}
			} else
				classes.setIntMarkStat(classvar);
		} else if ((operator != TOPLEVEL) && (operator != NOT_OPERATION)
				&& (operator != DONTCARE_OPERATION)) {
			if (binaryop) {
				((DependencyRuleImpl) expr).collectClasses(classes);
				((DependencyRuleImpl) exp2).collectClasses(classes);
			} else {
				Iterator<DependencyRule> i = exps.iterator();
				while (i.hasNext()) {
					((DependencyRuleImpl) i.next()).collectClasses(classes);
				}
			}
		} else
			((DependencyRuleImpl) expr).collectClasses(classes);
	}

	/**
	 * Same walk as the TestCaseMap variant, but each atom adds its own tree item and
	 * classifications are not expanded to descendants.
	 */
	protected void collectClasses(Set<TreeItem> classes) throws KilledObjectException {
		if (operator == ATOM) {
			classes.add(classvar);
		}

		else if ((operator != TOPLEVEL) && (operator != NOT_OPERATION)
				&& (operator != DONTCARE_OPERATION)) {
			if (binaryop) {
				((DependencyRuleImpl) expr).collectClasses(classes);
				((DependencyRuleImpl) exp2).collectClasses(classes);
			} else {
				Iterator<DependencyRule> i = exps.iterator();
				while (i.hasNext())
					((DependencyRuleImpl) i.next()).collectClasses(classes);
			}
		} else
			((DependencyRuleImpl) expr).collectClasses(classes);
	}

	/*
	 * Checks whether all atoms within the term are marked either 0 or 1.
	 * 
	 * 0 = unmarked
	 * 
	 * 1 = marked
	 */
	protected boolean completeSpecified(TestCaseMap originalTestCase) throws KilledObjectException {
		// An atom is fully specified when its external status is 0 or 1; operator nodes need every
		// operand to be so, and the list branch stops at the first child that is not.
		if (operator == ATOM) {
			if ((originalTestCase.getExternalMarkStatus(classvar) == 0)
					|| (originalTestCase.getExternalMarkStatus(classvar) == 1))
				return true;
			else
				return false;
		} else if ((operator != TOPLEVEL) && (operator != NOT_OPERATION)
				&& (operator != DONTCARE_OPERATION)) {
			if (binaryop) {
				if (((DependencyRuleImpl) expr).completeSpecified(originalTestCase)
						&& ((DependencyRuleImpl) exp2).completeSpecified(originalTestCase))
					return true;
				else
					return false;
			} else {
				Iterator<DependencyRule> i = exps.iterator();
				while (i.hasNext()) {
					if (((DependencyRuleImpl) i.next()).completeSpecified(originalTestCase))
						continue;
					else
						return false;
				}
				return true;
			}
		} else
			return ((DependencyRuleImpl) expr).completeSpecified(originalTestCase);
	}

	/**
	 * Names and terms belong to top-level rules only; operator and atom nodes throw instead of
	 * returning null.
	 */
	private String getTerm_impl() throws APIMisuseException {
		if (operator == TOPLEVEL)
			return term;
		else
			throw new APIMisuseException("Only rules have terms, knots in logical expressions don't.");
	}

	/**
	 * Boolean.parseBoolean ignores case and gives false for null, so a rule never passed to
	 * setStatus reads as inactive.
	 */
	private boolean isActive_impl() {
		if (Boolean.parseBoolean(active))
			return true;
		else
			return false;
	}

	/**
	 * Stores the flag before notifying the manager, so the manager already sees the new value
	 * through isActive; for lazy rules setStatus runs initFromTerm first, which sets depman.
	 */
	private void setStatus_impl(boolean val) {

		this.active = (Boolean.toString(val));
		if (val == true)
			depman.activateRule(this);
		else
			depman.deactivateRule(this);
	}

	private String getName_impl() throws APIMisuseException {
		if (operator == TOPLEVEL)
			return name;
		else
			throw new APIMisuseException("Only rules have names, knots in logical expressions don't.");
	}

	private DependencyManagerImpl getDependencyManager_impl() {
		return depman;
	}

	/**
	 * Does not trigger initFromTerm, so a lazy rule not yet accessed prints an empty string
	 * because its expr is still null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		exprToParserString(sb);

		return sb.toString();
	}

	/**
	 * Atoms print their item id and each binary operator is wrapped in parentheses, e.g. AND of
	 * atoms 4 and 7 gives "(4 AND 7)"; NOT adds a "!" prefix and DONTCARE a " % " prefix without
	 * parentheses.
	 */
	private void exprToParserString(StringBuffer res) {
		switch (binaryop ? operator : 0) {
		case ATOM:
			res.append(classvar.getId());
			break;
		case TOPLEVEL:
			if (expr == null)
				break;
			((DependencyRuleImpl) expr).exprToParserString(res);
			break;
		case AND_OPERATION: {
			String op = " AND ";
			res.append("(");
			((DependencyRuleImpl) expr).exprToParserString(res);
			res.append(op);
			((DependencyRuleImpl) exp2).exprToParserString(res);
			res.append(")");

			break;
		}
		case NAND_OPERATION: {
			String op = " NAND ";
			res.append("(");
			((DependencyRuleImpl) expr).exprToParserString(res);
			res.append(op);
			((DependencyRuleImpl) exp2).exprToParserString(res);
			res.append(")");
			break;
		}
		case OR_OPERATION: {
			String op = " OR ";
			res.append("(");
			((DependencyRuleImpl) expr).exprToParserString(res);
			res.append(op);
			((DependencyRuleImpl) exp2).exprToParserString(res);
			res.append(")");
			break;
		}
		case NOR_OPERATION: {
			String op = " NOR ";
			res.append("(");
			((DependencyRuleImpl) expr).exprToParserString(res);
			res.append(op);
			((DependencyRuleImpl) exp2).exprToParserString(res);
			res.append(")");
			break;
		}
		case XOR_OPERATION: {
			String op = " XOR ";
			res.append("(");
			((DependencyRuleImpl) expr).exprToParserString(res);
			res.append(op);
			((DependencyRuleImpl) exp2).exprToParserString(res);
			res.append(")");
			break;
		}
		case IMPL_OPERATION: {
			String op = " => ";
			res.append("(");
			((DependencyRuleImpl) expr).exprToParserString(res);
			res.append(op);
			((DependencyRuleImpl) exp2).exprToParserString(res);
			res.append(")");
			break;
		}
		case EQUI_OPERATION: {
			String op = " <=> ";
			res.append("(");
			((DependencyRuleImpl) expr).exprToParserString(res);
			res.append(op);
			((DependencyRuleImpl) exp2).exprToParserString(res);
			res.append(")");
			break;
		}
		case NOT_OPERATION: {
			res.append("!");
			((DependencyRuleImpl) expr).exprToParserString(res);
			break;
		}
		case DONTCARE_OPERATION: {
			res.append(" % ");
			((DependencyRuleImpl) expr).exprToParserString(res);
			break;
		}
		// List nodes and codes without a case above are printed as a "*"-joined list. Empty exps
		// would throw on the first next().
		default: {
			String op = "*";
			Iterator<DependencyRule> i = exps.iterator();
			res.append("(");
			((DependencyRuleImpl) i.next()).exprToParserString(res);
			while (i.hasNext()) {
				res.append(op);
				((DependencyRuleImpl) i.next()).exprToParserString(res);
			}
			res.append(")");
			break;
		}
		}
	}

	/**
	 * Returns an empty string for every node kind; toString is what renders the expression.
	 */
	@Override
	public String asString() throws KilledObjectException {
		return "";
	}

	/**
	 * Each public accessor below first parses the term if this rule was built lazily, then
	 * delegates to the matching _impl method.
	 */
	@Override
	public DependencyRule[] getChilds() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return getChilds_impl();
	}

	@Override
	public List<?> getChildsAsList() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return getChildsAsList_impl();
	}

	@Override
	public TreeItem getClassNode() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return getClassNode_impl();
	}

	@Override
	public DependencyManagerImpl getDependencyManager() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return getDependencyManager_impl();
	}

	@Override
	public String getName() throws KilledObjectException, APIMisuseException {
		if (!initialized) {
			initFromTerm();
		}
		return getName_impl();
	}

	@Override
	public int getOperationType() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return getOperationType_impl();
	}

	@Override
	public String getTerm() throws APIMisuseException, KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return getTerm_impl();
	}

	@Override
	public boolean isActive() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return isActive_impl();
	}

	@Override
	public boolean isAtom() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return isAtom_impl();
	}

	/**
	 * Returns the field directly without triggering initFromTerm, so a lazy rule not yet accessed
	 * gives null here.
	 */
	public DependencyRule getExpr() {
		return expr;
	}

	@Override
	public boolean isTopLevel() throws KilledObjectException {
		if (!initialized) {
			initFromTerm();
		}
		return isTopLevel_impl();
	}

	@Override
	public void setStatus(boolean stat) throws KilledObjectException, PermissionDeniedException {
		if (!initialized) {
			initFromTerm();
		}
		setStatus_impl(stat);
	}

	/**
	 * Collects ids through each child's public getNodeIds from expr, exp2 and every list child,
	 * plus the atom's own item id; duplicates collapse in the set.
	 */
	@Override
	public HashSet<Integer> getNodeIds() {
		if (!initialized) {
			initFromTerm();
		}

		HashSet<Integer> ids = new HashSet<Integer>();
		if (this.expr != null) {
			ids.addAll(expr.getNodeIds());
		}
		if (this.exp2 != null) {
			ids.addAll(exp2.getNodeIds());
		}

		if (this.exps != null) {
			for (DependencyRule r : exps) {
				ids.addAll(r.getNodeIds());
			}
		}
		if (this.operator == ATOM) {
			ids.add(classvar.getId());
		}
		return ids;
	}

	/**
	 * Ties this object to the RULE class of the EMF dependency package.
	 */
	@Override
	protected EClass eStaticClass() {
		return DependencyPackage.Literals.RULE;
	}

}
