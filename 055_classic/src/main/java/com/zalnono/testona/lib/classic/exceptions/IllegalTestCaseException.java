package com.zalnono.testona.lib.classic.exceptions;

import java.util.HashSet;
import java.util.Set;

/**
 * Exception is thrown if the user requests a test case generation for disallowed combinations
 * of classes or the user requests to generation test cases based on an illegal test model. 
 * 
 */
public class IllegalTestCaseException extends Exception {
	private static final long serialVersionUID = 4122539924953250102L;
	// The rules which were violated
    private Set<?> violated;
    
    /**
     * The given set is stored as it is, not copied, so later changes to it show through
     * getViolatedRules.
     */
    public IllegalTestCaseException(Set<?> newViolatedRules) {
        super("Illegal test case specification!");
        violated = newViolatedRules;
    }
    
    public IllegalTestCaseException() {
        super("Illegal test case specification!");
        // An empty set with no capacity, so getViolatedRules never returns null after this
        // constructor.
        violated = new HashSet<Object>(0, 1.0F);
    }
    
    public Set<?> getViolatedRules() {
        return violated;
    }
    
    public String asString() throws KilledObjectException, APIMisuseException {
        return super.toString();
    }
    
}
