package com.zalnono.testona.dependency.classic.common.model;

import com.zalnono.testona.dependency.classic.common.api.DependencyRule;

/**
        This class stores the specific data of a complete expression of the dependency
        expressions module.
*/
public class DependencyExpressionParserRule {
    /**
     * For a named rule this is the node id or name text as written; for an unnamed rule it is
     * empty.
     */
    public String           fName = "";
    /**
     * The term with node names replaced by their ids.
     */
    public String           fTerm = "";
    public DependencyRule          fRule = null;

    public DependencyExpressionParserRule (String name, String term, DependencyRule rule) {
        fName = name;
        fTerm = term;
        fRule = rule;
    }//DependencyExpressionParserRule()

}//DependencyExpressionParserRule
