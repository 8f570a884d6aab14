package com.zalnono.testona.dependency.classic.common.api;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.model.DependencyManagerImpl;
import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.lib.classic.exceptions.PermissionDeniedException;

import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * the interface to construct/
 * store rules of all kind.
 * 
 * <p>
 * each rule can be created in two different types:
 * "atom" - covering an atom on which an operation should
 * be applied and base on which it should be marked
 * "non atom" - covering an operation with a childlist
 * of rules
 * <p>
 * a mark is the logical value of a rule
 * as follows: 0 is false, 1 is true, 2 is unknown
 * 
 */
public interface DependencyRule extends EObject {
	/**
	 * Marks are three-valued. The operation codes below reuse the values 1 and 2, so whether a
	 * number is a mark or an operation code depends on where it came from.
	 */
	static final int MARK_FALSE = 0;
	static final int MARK_TRUE = 1;
	static final int MARK_DONTKNOW = 2;
	/**
	 * Operation codes 1 to 9, as returned by getOperationType for a rule that is not an atom.
	 */
	static final int AND_OPERATION = 1;
	static final int NAND_OPERATION = 2;
	static final int OR_OPERATION = 3;
	static final int NOR_OPERATION = 4;
	static final int XOR_OPERATION = 5;
	static final int IMPL_OPERATION = 6;
	static final int EQUI_OPERATION = 7;
	static final int NOT_OPERATION = 8;
	static final int DONTCARE_OPERATION = 9;
	/**
	 * ATOM and TOPLEVEL are negative, so they can never equal an operation code or a mark.
	 */
	static final int ATOM = -2;
	static final int TOPLEVEL = -1;

	/**
	 * Named values for the active flag, matching the boolean passed to setStatus.
	 */
	static final boolean ACTIVE = true;
	
	static final boolean INACTIVE = false;
	
	/**
	 * returns a unique name
	 * @return the unique name
	 * @throws KilledObjectException
	 */
	public String getName() throws KilledObjectException, APIMisuseException;
	/**
	 * returns the term when present
	 * @return the term
	 * @throws KilledObjectException
	 */
	public String getTerm() throws APIMisuseException, KilledObjectException;

	/**
	 * returns this rules' activation state
	 */
	public boolean isActive() throws KilledObjectException;
	
	
	/**
	 * Sets the activation state. It may fail with PermissionDeniedException as well as
	 * KilledObjectException.
	 */
	public void setStatus(boolean active) throws KilledObjectException, PermissionDeniedException;
	
	/**
	 * returns a well defined string representation of this
	 * rule
	 * @return the string representation in the infix order
	 * @throws KilledObjectException
	 */
	public String asString() throws KilledObjectException;
	/**
	 * returns the type of the operation
	 * @return the type of the operation
	 * @throws KilledObjectException
	 */
	public int getOperationType() throws KilledObjectException;
	/**
	 * returns all childs of this rule
	 * @return a array of childs
	 * @throws KilledObjectException
	 */
	public DependencyRule[] getChilds() throws KilledObjectException;
	
	/**
	 * returns all childs of this rule
	 * @return a list of childs
	 * @throws KilledObjectException
	 */
	public List<?> getChildsAsList() throws KilledObjectException;
	
	/**
	 * returns true if this is an atom rule
	 * @return true if this is an atom rule
	 * @throws KilledObjectException
	 */
	public boolean isAtom() throws KilledObjectException;
	
	/**
	 * returns true if this is a top level rule
	 * @return true if this is an top level rule
	 * @throws KilledObjectException
	 */
	public boolean isTopLevel() throws KilledObjectException;	
	
	/**
	 * if this is an atom rule, the corresponding class node is returned
	 * @return the classnode when present
	 * @throws KilledObjectException
	 */
	public TreeItem getClassNode() throws KilledObjectException;
	
	/**
	 * May be null. DependencyManagerClassicTag.checkRule then falls back to the tag's own manager.
	 */
	public DependencyManagerImpl getDependencyManager() throws KilledObjectException;
	/**
	 * returns a set of nodes associated with this rule
	 * @return this rules ids of attached properties (distinct)
	 */
	public HashSet<Integer> getNodeIds();
	
	
}
