/*
 * Customises EMF Compare's default diff computation in two ways: it installs TestonaFeatureFilter
 * to decide which features are compared, and it recovers from an UncheckedExecutionException
 * thrown while comparing a single-valued attribute. Recovery applies only to matches nested
 * directly under a match whose left object is a TestCaseGeneratorTag; there each side is treated
 * as a map entry holding a GeneratorRule, and the rule terms are compared as strings.
 */
package com.zalnono.testona.compare.engines;

import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.Map;

import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.DifferenceSource;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.diff.DefaultDiffEngine;
import org.eclipse.emf.compare.diff.FeatureFilter;
import org.eclipse.emf.compare.diff.IDiffProcessor;
import org.eclipse.emf.ecore.EAttribute;

public class DiffEngine extends DefaultDiffEngine{

	protected DiffEngine(IDiffProcessor diffProcessor) {
		super(diffProcessor);
	}
	
	/**
	 * uses the Testona specific feature filter instead of the default one.
	 */
	protected FeatureFilter createFeatureFilter() {
        return new TestonaFeatureFilter();
    }
	
	@Override
	protected void computeSingleValuedAttributeDifferences(Match match, EAttribute attr) {

		try{
			super.computeSingleValuedAttributeDifferences(match, attr);
			
		}catch(UncheckedExecutionException e){
			
			// for generator rule entries of a TestCaseGeneratorTag the terms are compared directly
			if(match.eContainer()!=null 
					&& match.eContainer() instanceof Match
					&& ((Match) match.eContainer()).getLeft() instanceof TestCaseGeneratorTag){
			
				@SuppressWarnings("rawtypes")
				Map.Entry entryLeft = (Map.Entry) match.getLeft();
				@SuppressWarnings("rawtypes")
				Map.Entry entryRight = (Map.Entry) match.getRight();
				String valueLeft = ((GeneratorRule) entryLeft.getValue()).getTerm();
				String valueRight = ((GeneratorRule) entryRight.getValue()).getTerm();
			 
				// A differing term is reported as a CHANGE from the LEFT source that carries the
				// left term; equal terms add nothing.
				if(!valueLeft.equals(valueRight))
					getDiffProcessor().attributeChange(match, attr, valueLeft, DifferenceKind.CHANGE, DifferenceSource.LEFT);
			}
		}
	}
		

}
