package com.zalnono.testona.dependency.bdd.model;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.model.DependencyManagerImpl;
import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.lib.classic.exceptions.PermissionDeniedException;
import com.zalnono.testona.lib.classic.helper.TestCaseMap;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Implementation of the DependencyRule interface for
 * datatype definition and type-safe bracketing of logical expressions.
 */
public class DependencyRuleImpl extends EObjectImpl implements DependencyRule {
	
	/**
	 * Indicates whether the operands are held in expr/exp2 (true) or in exps (false).
	 */
	private boolean binaryop;
	
	/**
	 * The ID of the operator. 
	 */
	private int operator;
	
	/**
	 * Left expression of an operator or the only expression for a unary operation. 
	 */
	private DependencyRule expr;
	
	/**
	 * Right expression of an operator if it is not unary. 
	 */
	private DependencyRule exp2;
	
	/**
	 * List of subexpressions if the operation is not binary. 
	 */
	private Collection<DependencyRule> exps;
	
	/**
	 * Name of the dependency rule.
	 */
	private String name;
	
	/**
	 * Term describing the dependency rule.
	 */
	private String term;
	
	/**
	 * Determines whether or not the rule is active. 
	 */
	private String active;
	
	/**
	 * The class variable expression if this node is an atom (operator ID -2).
	 */
	private TreeItem classvar;
	
	/**
	 * Creates a new partially initialized logical dependency rule node.
	 * @param operator_type The ID of the operation.
	 * @throws KilledObjectException
	 */
	private DependencyRuleImpl(int operator_type)
	throws KilledObjectException
	{
		// Every node starts in the binary layout with exps null. Only the n-ary constructor
		// switches binaryop off, so atoms (-2) and top-level rules (-1) also use expr/exp2.
		operator = operator_type;
		binaryop = true;
		name = null;
		term = null;
		expr = null;
		exp2 = null;
	}
	
	/**
	 * Creates a new dependency rule.
	 * @param name The name of the rule.
	 * @param term Textual description of the rule.
	 * @param rule Logical expression of the rule.
	 * @throws KilledObjectException
	 */
	public DependencyRuleImpl(String name, String term, DependencyRule rule)
	throws KilledObjectException
	{
		// A TOPLEVEL rule: the whole expression hangs under expr, and only this
		// kind carries a name and term.
		this(TOPLEVEL);
		this.name = name;
		this.term = term;
		this.expr = rule;
	}
	
	/**
	 * Creates a new basic variable operation for a given class variable.
	 * @param classvar The class to initialize this rule class-expression with.
	 * @throws KilledObjectException
	 */
	protected DependencyRuleImpl(TreeItem classvar)
	throws KilledObjectException
	{
		this(ATOM);
		this.classvar = classvar;
	}
	
	/**
	 * Creates a new unary operation with operator ID @param operator
	 * and (singular) operand @param expr.
	 * @param operator The ID of the operation.
	 * @param expr The operand. 
	 * @throws KilledObjectException
	 */
	protected DependencyRuleImpl(int operator, DependencyRule expr)
	throws KilledObjectException
	{
		this(operator);
		this.expr = expr;
	}
	
	/**
	 * Creates a new binary operation with operator ID @param operator
	 * and operands @param exp1 and @param exp2.
	 * @param operator The ID of the operation.
	 * @param exp1 The left operand.
	 * @param exp2 The right operand.
	 * @throws KilledObjectException
	 */
	protected DependencyRuleImpl(int operator, DependencyRule exp1, DependencyRule exp2)
	throws KilledObjectException
	{
		this(operator);
		this.expr = exp1;
		this.exp2 = exp2;
	}
	
	/**
	 * Creates a new n-ary operation with operator ID @param operator
	 * and an arbitrary number of operands contained in @param exps.
	 * @param operator The ID of the operation.
	 * @param exps The operands. 
	 * @throws KilledObjectException
	 */
	protected DependencyRuleImpl(int operator, Collection<DependencyRule> exps)
	throws KilledObjectException
	{
		this(operator);
		this.exps = exps;
		// The collection is stored as given, and evaluation iterates it directly.
		this.binaryop = false;
	}
	
	private int getOperationType_impl()
	{
		return this.operator;
	}
	
	private boolean isAtom_impl()
	{
		if (operator == ATOM)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private boolean isTopLevel_impl()
	{
		if (operator == TOPLEVEL)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	private TreeItem getClassNode_impl()
	{
		if (operator == ATOM)
		{
			return this.classvar;
		}
		else
		{
			return null;
		}
	}
	
	private DependencyRule[] getChilds_impl()
	{
		if (binaryop)
		{
			DependencyRule[] returnValue;
			// An atom has both expr and exp2 null, so it gets a one-element array holding null.
			// The list variant below skips nulls instead.
			if (exp2 != null)
			{
				returnValue = new DependencyRule[2];
				returnValue[0] = this.expr;
				returnValue[1] = this.exp2;
			} else {
				returnValue = new DependencyRule[1];
				returnValue[0] = this.expr;
			}
			return returnValue;
		} else {
			// The n-ary layout with no collection returns null here, whereas getChildsAsList
			// returns an empty list.
			if (exps == null)
			{
				return null;
			} else {
				Object[] data = exps.toArray();
				DependencyRule[] returnValue = new DependencyRule[data.length];
				System.arraycopy(data, 0, returnValue, 0, data.length);
				return returnValue;
			}
		}
	}
	
	/**
	 * @return A list with the child dependency rules in place.
	 */
	private List<DependencyRule> getChildsAsList_impl()
	{
		if (binaryop)
		{
			List<DependencyRule> returnValue = new LinkedList<DependencyRule>();
			if (expr != null)
			{
				returnValue.add(this.expr);
			}
			if (exp2 != null)
			{
				returnValue.add(this.exp2);
			}
			return returnValue;
		} else {
			if (exps == null)
			{
				return new LinkedList<DependencyRule>();
			} else {
				// The n-ary result is a read-only copy, while the binary-layout and empty results
				// are new modifiable lists.
				return Collections.unmodifiableList(new LinkedList<DependencyRule>(exps));
			}
		}
	}
	
	/**
	 * Evaluates the rule with respect to the mark status information given.
	 * @param testCase The testcase containing the mark status information.
	 * @return 1 if the rule is satisfied, 0 if it is broken, 2 if it cannot be decided.
	 */
	protected int evaluate(TestCaseMap testCase)
	{
		// Three-valued results: 1 satisfied, 0 broken, 2 undecided. Operators 1 to 7 read expr and
		// exp2 and evaluate both before combining them, so exp2 must be non-null for them.
		if (binaryop)
		{
			switch (operator)
			{
				case ATOM:
					return evaluateAtom(testCase);
				case TOPLEVEL:
					return ((DependencyRuleImpl) this.expr).evaluate(testCase);
				case AND_OPERATION:
				{
					int eval  = ((DependencyRuleImpl) expr).evaluate(testCase);
					int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);
					if (eval == 1 && eval2 == 1)
					{
						return 1;
					} else {
						if (eval != 0 && eval2 != 0)
						{
							return 2;
						} else {
							return 0;
						}
					}
				}
				case NAND_OPERATION:
				{
					int eval  = ((DependencyRuleImpl) expr).evaluate(testCase);
					int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);
					if (eval != 0 && eval2 != 0)
					{
						if (eval == 1 && eval2 == 1)
						{
							return 0;
						} else {
							return 2;
						}
					} else {
						return 1;
					}
				}
				case OR_OPERATION:
				{
					int eval  = ((DependencyRuleImpl) expr).evaluate(testCase);
					int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);
					if (eval != 1 && eval2 != 1)
					{
						if (eval == 0 && eval2 == 0)
						{
							return 0;
						} else {
							return 2;
						}
					} else {
						return 1;
					}
				}
				case NOR_OPERATION:
				{
					int eval  = ((DependencyRuleImpl) expr).evaluate(testCase);
					int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);
					if (eval != 1 && eval2 != 1)
					{
						if (eval == 0 && eval2 == 0)
						{
							return 1;
						} else {
							return 2;
						}
					} else {
						return 0;
					}
				}
				case XOR_OPERATION:
				{
					int eval  = ((DependencyRuleImpl) expr).evaluate(testCase);
					int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);
					// A single undecided side makes the result undecided, because the outcome
					// depends on both values.
					if (eval != 2 && eval2 != 2)
					{
						if (eval != eval2)
						{
							return 1;
						} else {
							return 0;
						}
					} else {
						return 2;
					}
				}
				case IMPL_OPERATION:
				{
					int eval  = ((DependencyRuleImpl) expr).evaluate(testCase);
					int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);
					// Returns 0 only for a 1 followed by a 0. Any 0 on the left or 1 on the right
					// gives 1, and every other mix gives 2.
					if (eval != 0 && eval2 != 1)
					{
						if (eval == 1 && eval2 == 0)
						{
							return 0;
						} else {
							return 2;
						}
					} else {
						return 1;
					}
				}
				case EQUI_OPERATION:
				{
					int eval  = ((DependencyRuleImpl) expr).evaluate(testCase);
					int eval2 = ((DependencyRuleImpl) exp2).evaluate(testCase);
					if (eval != 2 && eval2 != 2)
					{
						if (eval == eval2)
						{
							return 1;
						} else {
							return 0;
						}
					} else {
						return 2;
					}
				}
				case NOT_OPERATION:
				{
					int eval = ((DependencyRuleImpl) expr).evaluate(testCase);
					if (eval == 1)
					{
						return 0;
					}
					else
					{
						if (eval == 0)
						{
							return 1;
						} else {
							return eval;
						}
					}
				}
				// Delegates to the operand's don't-care check, which reads the operand's classvar,
				// so the operand is expected to be an atom.
				case DONTCARE_OPERATION:
					return ((DependencyRuleImpl) this.expr).evaluateDontCare(testCase);
				default:
					break;
			}
		}
		
		// Reached by every n-ary node, and by any binary-layout node whose operator has no case
		// above. Each operand is counted in exprs and also in pos (1), neg (0) or dontknow (2).
		int exprs = 0;
		int pos   = 0;
		int neg   = 0;
		int dontknow = 0;
		for (Iterator<DependencyRule> i=exps.iterator(); i.hasNext();)
		{
			exprs++;
			int eval = ((DependencyRuleImpl) i.next()).evaluate(testCase);
			if (eval == 1)
			{
				pos++;
			} else {
				if (eval == 0)
				{
					neg++;
				} else {
					if (eval == 2)
					{
						dontknow++;
					}
				}
			}
		}
		
		switch (operator)
		{
			case AND_OPERATION:
				if (exprs == pos)
				{
					return 1;
				} else {
					// A false operand wins over an undecided one, so operands 0 and 2 give 0.
					// With no operands, exprs == pos == 0 and the result is 1.
					if (neg == 0 && dontknow > 0)
					{
						return 2;
					} else {
						return 0;
					}
				}
			// With no operands this returns 0; OR_OPERATION also returns 0, NOR_OPERATION returns 1 and
			// XOR_OPERATION returns 0.
			case NAND_OPERATION:
				if (neg > 0)
				{
					return 1;
				} else {
					if (exprs == pos)
					{
						return 0;
					} else {
						return 2;
					}
				}
			case OR_OPERATION:
				if (pos > 0)
				{
					return 1;
				} else {
					if (exprs == neg)
					{
						return 0;
					} else {
						return 2;
					}
				}
			case NOR_OPERATION:
				if (pos > 0)
				{
					return 0;
				} else {
					if (exprs == neg)
					{
						return 1;
					} else {
						return 2;
					}
				}
			case XOR_OPERATION:
				// Yields 1 only when exactly one operand is 1 and none is undecided. This is
				// "exactly one", not parity: operands 1, 1, 1 give pos 3 and return 0.
				if (dontknow > 0)
				{
					return 2;
				} else {
					if (pos == 1)
					{
						return 1;
					} else {
						return 0;
					}
				}
			default:
				return 0;
		}
	}
	
	/**
	 * Evaluates the rule with respect to the mark status information given.
	 * @param testCase The testcase containing the mark status information.
	 * @return 1 if the class is marked, 0 if not, 2 if its external mark status is 2 or 3.
	 */
	protected int evaluateAtom(TestCaseMap testCase)
	{
		// The lookups below run on a fresh map filled with addAll from testCase, not on testCase
		// itself.
		TestCaseMap newMap = new TestCaseMap();
		newMap.addAll(testCase);
		
		int mark = newMap.getExternalMarkStatus(this.classvar);
		
		// External statuses 2 and 3 leave the atom undecided. Only for other statuses does the
		// internal mark decide between 1 and 0.
		if (mark == 3 || mark == 2)
		{
			return 2;
		} else {
			if (newMap.getIntMarkStat(this.classvar))
			{
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	protected int evaluateDontCare(TestCaseMap testCase)
	{
		TestCaseMap newMap = new TestCaseMap();
		newMap.addAll(testCase);
		
		// Only classifications can report don't-care. Any other item, or a null classvar, always
		// yields 0.
		if (this.classvar instanceof TestonaClassification)
		{
			int mark = newMap.getExternalMarkStatus(this.classvar);
			
			// External status 3 maps to 2 and status 2 maps to 1. Every other status yields 0.
			if (mark == 3)
			{
				return 2;
			} else {
				if (mark == 2)
				{
					return 1;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Marks all classes the rule refers to in @param classes.
	 * For a classification, all of its descendants are marked.
	 * @param classes The testcase the classes are to be marked in.
	 * @throws KilledObjectException
	 */
	protected void collectClasses(TestCaseMap classes) throws KilledObjectException
	{
		if (this.operator == ATOM)
		{
			// A classification marks every item returned by getDescendants instead of the
			// classification node itself.
			if (this.classvar instanceof TestonaClassification)
			{			
				for (Object child : ModelHelper.getDescendants(this.classvar))
				{
					classes.setIntMarkStat((TreeItem) child);
				}
			} else {
				classes.setIntMarkStat(this.classvar);
			}
		}
		else
		{
			// TOPLEVEL, NOT_OPERATION and DONTCARE_OPERATION hold their single operand in expr with exp2
			// null. They must be caught here, before the binaryop branch dereferences exp2.
			if (this.operator == TOPLEVEL || this.operator == NOT_OPERATION || this.operator == DONTCARE_OPERATION)
			{
				((DependencyRuleImpl) this.expr).collectClasses(classes);
			}
			else
			{		
				if (binaryop)
				{
					((DependencyRuleImpl) this.expr).collectClasses(classes);
					((DependencyRuleImpl) this.exp2).collectClasses(classes);
				} else {
					for (Iterator<DependencyRule> i=exps.iterator(); i.hasNext();)
					{
						((DependencyRuleImpl) i.next()).collectClasses(classes);
					}
				}
			}
		}	
	}
	
	/**
	 * Collects all class nodes the rule refers to and puts them into @param classes.
	 * @param classes A reference to the set the class nodes are to be stored in.
	 * @throws KilledObjectException
	 */
	protected void collectClasses(Set<TreeItem> classes) throws KilledObjectException
	{
		if (this.operator == ATOM)
		{
			classes.add(this.classvar);
		}
		else
		{
			if (this.operator == TOPLEVEL || this.operator == NOT_OPERATION || this.operator == DONTCARE_OPERATION)
			{
				((DependencyRuleImpl) this.expr).collectClasses(classes);
			}
			else
			{		
				if (binaryop)
				{
					((DependencyRuleImpl) this.expr).collectClasses(classes);
					((DependencyRuleImpl) this.exp2).collectClasses(classes);
				} else {
					for (Iterator<DependencyRule> i=exps.iterator(); i.hasNext();)
					{
						((DependencyRuleImpl) i.next()).collectClasses(classes);
					}
				}
			}
		}	
	}
	
	/**
	 * Checks whether there was specified enough mark status information to evaluate the rule.
	 * @param originalTestCase
	 * @return true <=> There was specified enough information to evaluate the rule.
	 * @throws KilledObjectException
	 */
	protected boolean completeSpecified(TestCaseMap originalTestCase) throws KilledObjectException
	{
		if (this.operator == ATOM)
		{
			// An atom counts as fully specified only when its external status is 0 or 1, the
			// values evaluateAtom decides on its own.
			if (originalTestCase.getExternalMarkStatus(classvar) == 0 ||
				originalTestCase.getExternalMarkStatus(classvar) == 1)
			{
				return true;
			} else {	
				return false;
			}
		} else {
			if (this.operator == TOPLEVEL || this.operator == NOT_OPERATION || this.operator == DONTCARE_OPERATION)
			{
				return ((DependencyRuleImpl) this.expr).completeSpecified(originalTestCase);
			}
			else {		
				if (binaryop)
				{
					if (((DependencyRuleImpl) this.expr).completeSpecified(originalTestCase))
					{
						if (((DependencyRuleImpl) this.exp2).completeSpecified(originalTestCase))
						{
							return true;
						}
					}
					return false;
				} else {
					// Fails on the first operand that is not fully specified. An empty operand
					// list is treated as fully specified.
					for (Iterator<DependencyRule> i=exps.iterator(); i.hasNext();)
					{
						if (!((DependencyRuleImpl) i.next()).completeSpecified(originalTestCase))
						{
							return false;
						}
					}
				}
			}
		}
		
		return true;
	}
	
	private String getTerm_impl() throws APIMisuseException
	{
		// Only TOPLEVEL nodes have a term. Any inner node throws instead of returning null.
		if (this.operator != TOPLEVEL)
		{
			throw new APIMisuseException("Only rules have terms, knots in logical expressions don't.");
		}
		return this.term;
	}
	
	/**
	 * @return The status of the rule (active or not).
	 */
	private boolean isActive_impl()
	{
		// active starts out null, and parseBoolean treats null as false, so a rule is inactive
		// until setStatus is called.
		if (Boolean.parseBoolean(active)) {
			return true;
		} else {
			return false;
		}
	}
	
	private void setStatus_impl(boolean val)
	{
		active = Boolean.toString(val);
	}
	
	private String getName_impl() throws APIMisuseException
	{
		if (this.operator != TOPLEVEL)
		{
			throw new APIMisuseException("Only rules have names, knots in logical expressions don't.");
		}
		return this.name;
	}
	
	/**
	 * @return A String representation of the dependency rule; always empty.
	 * @throws KilledObjectException
	 */
	private String asString_impl() throws KilledObjectException
	{
		return "";
	}
	
	/**
	 * @return A String representation of the dependency rule; always empty.
	 * @throws KilledObjectException
	 */
	public String asString() throws KilledObjectException
	{
		return this.asString_impl();
	}

	@Override
	public DependencyRule[] getChilds() throws KilledObjectException
	{
		return this.getChilds_impl();
	}

	public List<?> getChildsAsList() throws KilledObjectException
	{
		return this.getChildsAsList_impl();
	}

	@Override
	public TreeItem getClassNode() throws KilledObjectException
	{
		return this.getClassNode_impl();
	}

	@Override
	public String getName() throws KilledObjectException, APIMisuseException
	{
		return this.getName_impl();
	}

	@Override
	public int getOperationType() throws KilledObjectException
	{
		return this.getOperationType_impl();
	}

	@Override
	public String getTerm() throws APIMisuseException, KilledObjectException
	{
		return this.getTerm_impl();
	}

	@Override
	public boolean isActive() throws KilledObjectException
	{
		return this.isActive_impl();
	}

	@Override
	public boolean isAtom() throws KilledObjectException
	{
		return this.isAtom_impl();
	}

	public boolean isTopLevel() throws KilledObjectException
	{
		return this.isTopLevel_impl();
	}

	
	@Override
	public void setStatus(boolean stat) throws KilledObjectException,
			PermissionDeniedException
	{
		this.setStatus_impl(stat);
	}

	public DependencyManagerImpl getDependencyManager()
			throws KilledObjectException
	{
		return null;
	}

	@Override
	public HashSet<Integer> getNodeIds() {
		HashSet<Integer> ids = new HashSet<Integer>();
		
		// Ids are gathered from the whole subtree. Only atoms contribute their own classvar id,
		// and repeats collapse in the set.
		if (expr != null) {
			ids.addAll(expr.getNodeIds());
		}
		if (exp2 != null) {
			ids.addAll(exp2.getNodeIds());
		}
		if (exps != null) {
			for (DependencyRule r : exps) {
				ids.addAll(r.getNodeIds());
			}
		}
		if (operator == ATOM)	{
			ids.add(classvar.getId());
		}
		
		return ids;
	}
	
}
