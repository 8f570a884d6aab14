package com.zalnono.testona.testgenerator.bdd.model;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GenerationRuleHelper is used to normalize a generation rule, i.e. transforming
 * it into a list of parameter combinations and removing the {NWISE}
 * operator.
 * 
 * First, classes with children in the rule are replaced by their children,
 * then the expression tree is recursively expanded into combinations of tree
 * items.
 */
public class GenerationRuleHelper {

	// Map id -> object
	private Map<Integer, TreeItem> treeItemMap = new HashMap<Integer, TreeItem>();

	private TestonaObject testobj;
	private List<List<TreeItem>> rule;

	/**
	 * Only stores the object; the id map is filled in normalize.
	 */
	public GenerationRuleHelper(TestonaObject testobj) throws KilledObjectException {
		this.testobj = testobj;
	}

	/**
	 * Removes {NWISE} operators and classes.
	 * 
	 * @param genrule generation rule
	 * @return the normalized rule
	 * @throws KilledObjectException
	 */
	public List<List<TreeItem>> normalize(GeneratorRule genrule) throws KilledObjectException {
		if (genrule == null) {
			return Collections.emptyList();
		}
		// The map is not cleared between calls, and repeated ids are overwritten.
		for (TreeItem t : testobj.getTree().getItems()) {
			treeItemMap.put(t.getId(), t);
		}
		// Classes are replaced first, and this rewrites genrule's expression in place, so the
		// caller's rule is changed.
		rule = normalizeExpr(handleClassesWithChildren(genrule).getExpression());
		return rule;
	}

	/**
	 * Recursively replaces classes in the expression by their child elements
	 * 
	 * @param exp the Expression
	 * @return the rewritten Expression
	 */
	private Expression rewriteExpression(Expression exp) {
		if (exp.getOperands() != null) {
			List<Expression> exps = new ArrayList<Expression>();
			for (Expression operand : exp.getOperands()) {
				exps.add(rewriteExpression(operand));
			}
			switch (exps.size()) {
			case 0:
				return exp;
			case 1:
				exp = exps.get(0);
				break;
			case 2:
				// reduce binary(= two operand operators) expressions
				exp = exp.getOperation() == Expression.NWISE_OPERATION ? new Expression(exp
						.getSuboperation(), exps) : new Expression(exp
						.getOperation(), exps.get(0), exps.get(1));
				break;
			default:
				exp = new Expression(exp.getOperation() == Expression.NWISE_OPERATION ? exp
						.getSuboperation() : exp.getOperation(), exps);
				break;
			}
		} else {
			GlobalSuperType t = (GlobalSuperType) treeItemMap.get(exp
					.getTreeNodeUID());
			// Only a class is expanded. Other items, unknown ids and classes without children stay
			// as they are.
			if (t instanceof TestonaClass) {
				List<TreeItem> children = ((TestonaClass) t).getChildren();
				switch (children.size()) {
				case 0:
					break;
				case 1:
					exp = new Expression(children.get(0).getId());
					break;
				// A class with two children becomes an ORDERED (ADD_OPERATION) pair, so each child gives
				// its own rows.
				case 2:
					Expression a = new Expression(children.get(0).getId());
					Expression b = new Expression(children.get(1).getId());
					exp = new Expression(Expression.ADD_OPERATION, a, b);
					break;
				default:
					List<Expression> exps = new ArrayList<Expression>();
					for (TreeItem c : children) {
						exps.add(new Expression(c.getId()));
					}
					exp = new Expression(1, exps);
				}
			}
		}
		return exp;
	}

	/**
	 * Replaces classes by their child elements in the whole rule.
	 * 
	 * @param genrule the rule
	 * @return the rewritten rule
	 */
	private GeneratorRule handleClassesWithChildren(GeneratorRule genrule) {
		Expression exp = genrule.getExpression();
		genrule.setExpression(rewriteExpression(exp));
		return genrule;
	}

	/**
	 * Recursively removes {NWISE} operators, joins {ORDERED} operands and
	 * builds the product of {CROSS} operands.
	 * 
	 * @param expr      the expression
	 * @return materialized rule: {NWISE} is removed, all other operators serve for
	 *         set join and set product.
	 * @throws KilledObjectException
	 */
	private List<List<TreeItem>> normalizeExpr(Expression expr) throws KilledObjectException {
		if (expr == null) {
			return new ArrayList<List<TreeItem>>();
		}
		int argsize = 0;
		List<Expression> arg = expr.getOperands();
		if (arg != null) {
			argsize = arg.size();
		}
		switch (expr.getOperation()) {
		case Expression.ATOM: { // IDENTITY
			List<List<TreeItem>> al1 = new ArrayList<List<TreeItem>>(1);
			List<TreeItem> al2 = new ArrayList<TreeItem>(1);
			// An id missing from the map gives a row holding null.
			al2.add(treeItemMap.get(expr.getTreeNodeUID()));
			al1.add(al2);
			return al1;
		}
		// ORDERED and CROSS read only the first two operands, so arg must hold at least two.
		case Expression.ADD_OPERATION: { // ORDERED
			List<List<TreeItem>> al1 = normalizeExpr(arg.get(0));
			List<List<TreeItem>> al3 = normalizeExpr(arg.get(1));
			// Appends the second operand's rows; for example, {1}|{2} ORDERED {3} gives three
			// rows.
			al1.addAll(al3);
			return al1;
		}
		case Expression.CROSS_OPERATION: // CROSS
			List<List<TreeItem>> al1 = normalizeExpr(arg.get(0));
			List<List<TreeItem>> al3 = normalizeExpr(arg.get(1));
			return normalizeCross(al1, al3);

		case Expression.NWISE_OPERATION: { // NWISE
			int n = expr.getSuboperation();
			List<List<List<TreeItem>>> al4 = new ArrayList<List<List<TreeItem>>>();
			// collect elements by means of materializing elementary arguments of the
			// expression
			for (int i = 0; i < argsize; i++) {
				// returns a list of normalized tests, ie. an ordered list of tree items
				al4.add(normalizeExpr(arg.get(i))); // recursion
			}
			return normalizeNWise(n, al4);
		}
		}
		// Any other operation code returns null rather than an empty list.
		return null; // default
	}

	/**
	 * The recursive function that combines the normalized operands of an NWISE
	 * expression: every operand is crossed with the n-1 wise combinations of the
	 * operands following it.
	 * 
	 * @param n Recursion level
	 * @param set a list of lists
	 * @return materialized test rules
	 */
	private List<List<TreeItem>> normalizeNWise(int n,
			List<List<List<TreeItem>>> set) {

		List<List<TreeItem>> al1 = new ArrayList<List<TreeItem>>(); // result list

		// An n larger than the operand count, or below 1, yields an empty result, since the loop
		// below runs out of operands first.
		if (n == 1) {
			for (int i = 0; i < set.size(); i++) {
				al1.addAll(set.get(i)); // simply add the lists
			}
			return al1;
		}

		// al3 loses T_i on each pass, so T_i is only combined with later operands and each
		// combination appears once. For n=2 over A,B,C this gives A×B, A×C, B×C.
		List<List<List<TreeItem>>> al3 = new ArrayList<List<List<TreeItem>>>(set);

		// For every element T_i of L except the last one do the following:
		for (int i = 0; i < set.size() - 1; i++) {
			// al3.remove drops the first operand equal by content, not necessarily T_i itself.
			List<List<TreeItem>> al2 = set.get(i);
			// Remove T_i from the remaining list
			al3.remove(al2);
			// Recursively call for the remaining list and level n-1.
			List<List<TreeItem>> al4 = normalizeNWise(n - 1, al3);
			// Add the product of T_i with these combinations to the result.
			al1.addAll(normalizeCross(al2, al4));
		}

		return al1;
	}

	/**
	 * Joins every element of list {A} with every element of list {B}, whose
	 * elements are lists of TreeItems. In other words:
	 * <p>
	 * CROSS({{1},{2}},{{3},{4}})==CROSS("{1}|{2}","{3}|{4}")=="{1,3}|{1,4}|{2,3}|{2,4}"
	 * 
	 * @param first first TreeItemList
	 * @param second second second TreeItemList
	 * @return The computed product
	 */
	private List<List<TreeItem>> normalizeCross(List<List<TreeItem>> first, List<List<TreeItem>> second) {
		// length of the list is equal to the product of sizes
		List<List<TreeItem>> result = new ArrayList<List<TreeItem>>(first.size() * second.size());

		// Every row is a fresh copy, so the inputs are never shared. An empty side gives an empty
		// product.
		for (int i = 0; i < first.size(); i++) {
			for (int j = 0; j < second.size(); j++) {
				List<TreeItem> al4 = new ArrayList<TreeItem>(first.get(i));
					List<TreeItem> al5 = new ArrayList<TreeItem>(second.get(j));
					al4.addAll(al5);
					result.add(al4);
			}
		}
		return result;
	}
}
