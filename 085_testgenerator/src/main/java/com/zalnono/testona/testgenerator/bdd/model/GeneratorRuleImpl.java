/*
 * EMF object holding one generator rule's name, term text and expression tree under a given
 * parent. The name is fixed at construction, while the setters replace the expression and the term
 * in place.
 */
package com.zalnono.testona.testgenerator.bdd.model;

import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class GeneratorRuleImpl extends EObjectImpl implements GeneratorRule  {

	private Expression expr;
	private String name, term;

    /** Create a new instance of the GeneratorRule.
     */
    public GeneratorRuleImpl(EObject parent, String name, String term, Expression exp) 
    {
        super();
        // Assigning eContainer directly makes parent the container without adding this object to
        // any containment list of the parent. A non-null parent must be an InternalEObject, or the
        // cast throws ClassCastException.
        this.eContainer = (InternalEObject) parent;
        this.name=name;
        this.term=term;
        this.expr=exp;
    }             

    @Override
    public GeneratorRule.Expression getExpression() throws KilledObjectException 
    {
        // Returns the stored tree itself. KilledObjectException is declared but never thrown here.
        return expr;
    }

    @Override
    public String getName() throws KilledObjectException 
    {
        return name;
    }
    
    @Override
    public String getTerm() throws KilledObjectException 
    {
        return term;
    }
    
    @Override
    public void setExpression(GeneratorRule.Expression expr)
    {
        // Replaces the expression without updating term, so the two can diverge unless the caller
        // sets both.
        this.expr = expr;
    }
    
    @Override
    public void setTerm(String term)
    {
       this.term = term;
    }
    
    
}
