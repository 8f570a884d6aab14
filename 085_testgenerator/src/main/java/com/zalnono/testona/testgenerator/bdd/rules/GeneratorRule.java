/*
 * Declares a named generation rule as an EMF object that holds a textual term and an expression
 * tree. An Expression is either an ATOM leaf that refers to one tree node by id, or an operation
 * node whose child expressions are combined by cross product, addition or an n-wise operation. For
 * an n-wise node, n is kept in suboperation. The constructors check the operation and the operand
 * count and throw APIMisuseException when they are misused.
 */
package com.zalnono.testona.testgenerator.bdd.rules;

import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface GeneratorRule extends EObject {
	
	public String getName() throws KilledObjectException;
	public String getTerm() throws KilledObjectException;
	public GeneratorRule.Expression getExpression() throws KilledObjectException;
	public void setExpression(GeneratorRule.Expression expr);
	public void setTerm(String term);

	/**
	 * for the tree based GeneratorRules
	 *
	 */
	public static class Expression implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * These are the operation codes returned by getOperation: ATOM marks a leaf and the other
		 * three mark inner nodes.
		 */
		public static final int ATOM = 0;
		public static final int CROSS_OPERATION  = 1;
		public static final int ADD_OPERATION    = 2; 
		public static final int NWISE_OPERATION  = 3; 
	
	    private List<GeneratorRule.Expression> operands;
	    /**
	     * node is set only for ATOM leaves and is 0 otherwise. suboperation is 0 except on NWISE
	     * nodes, where it holds n.
	     */
	    private int node,operation,suboperation;
	
	    public Expression( int node ) {
		this.node = node;
		this.operation = ATOM;
		this.suboperation = 0;
		this.operands = null;
	    }
	
	    /**
	     * Only CROSS_OPERATION and ADD_OPERATION pass this check; passing ATOM or NWISE_OPERATION
	     * here throws.
	     */
	    public Expression( int operation, GeneratorRule.Expression left, GeneratorRule.Expression right ) throws APIMisuseException {
		if( !( operation == CROSS_OPERATION || operation == ADD_OPERATION ) )
		    throw new APIMisuseException( "This is not a binary operator !" );
			
		this.node = 0;
		this.operation = operation;
		this.suboperation = 0;
	
		operands = new ArrayList<GeneratorRule.Expression>( 2 );
		operands.add( left );
		operands.add( right );
	    }
	
	
	    public Expression( int nwise, List<GeneratorRule.Expression> operands ) throws APIMisuseException {
		// n must be at least 1 and no larger than the number of operands. For example, n = 2 with
		// three operands passes, but n = 3 with two operands throws.
		if( nwise < 1 || operands.size() < nwise )
		    throw new APIMisuseException( "Too few arguments for " + nwise + "-wise operation !" );
		
		this.node = 0;
		this.operation = NWISE_OPERATION;
		this.suboperation = nwise;
		// The caller's list is stored as given, so later changes to it show through getOperands.
		this.operands = operands; 
	    }
	
	
	    public int getTreeNodeUID() {
		return node;
	    }
	
	
	    public int getOperation() {
		return operation;
	    }

	
	    public int getSuboperation() {
		return suboperation;
	    }
	
	
	    /**
	     * Returns null for ATOM leaves, which have no operands.
	     */
	    public List<GeneratorRule.Expression> getOperands() {
		return operands;
	    }
	}
}
