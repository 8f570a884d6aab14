/*
 * Builds an EMF Compare run from the custom parts in this package and shows its result. compare
 * wires a registry holding only the MasterMatcher-based match engine, a DiffEngine fed by a
 * DiffBuilder and a post-processor registry holding PostProcessor, then puts Merger and
 * AttributeMerger in place of the default reference and attribute mergers before comparing. The
 * scope drops elements through ScopeFilter, and the scope and comparison go into a
 * CustomEditorInput that is opened in a compare editor. The merger swap edits the registry held by
 * the EMFCompareRCPPlugin instance, not a local copy.
 */
package com.zalnono.testona.compare.engines;

import com.zalnono.testona.compare.engines.matcher.MasterMatcher;
import com.zalnono.testona.compare.ui.CustomEditorInput;

import java.util.regex.Pattern;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareUI;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.EMFCompare;
import org.eclipse.emf.compare.diff.DiffBuilder;
import org.eclipse.emf.compare.diff.IDiffEngine;
import org.eclipse.emf.compare.diff.IDiffProcessor;
import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.emf.compare.match.DefaultComparisonFactory;
import org.eclipse.emf.compare.match.DefaultEqualityHelperFactory;
import org.eclipse.emf.compare.match.IComparisonFactory;
import org.eclipse.emf.compare.match.IMatchEngine;
import org.eclipse.emf.compare.match.eobject.IEObjectMatcher;
import org.eclipse.emf.compare.match.impl.MatchEngineFactoryImpl;
import org.eclipse.emf.compare.match.impl.MatchEngineFactoryRegistryImpl;
import org.eclipse.emf.compare.merge.AttributeChangeMerger;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.emf.compare.merge.ReferenceChangeMerger;
import org.eclipse.emf.compare.postprocessor.BasicPostProcessorDescriptorImpl;
import org.eclipse.emf.compare.postprocessor.IPostProcessor;
import org.eclipse.emf.compare.postprocessor.PostProcessorDescriptorRegistryImpl;
import org.eclipse.emf.compare.rcp.EMFCompareRCPPlugin;
import org.eclipse.emf.compare.scope.FilterComparisonScope;
import org.eclipse.emf.ecore.resource.Resource;

public class ComparisonProcessor {

	/**
	 * compares both resources with the customized match engine, diff engine and post processor,
	 * filters the not required model elements with the ScopeFilter
	 * and opens the result in a compare editor
	 */
	public static void compare(Resource oldResource, Resource newResource) {
		EMFCompare comparator = EMFCompare.builder()
                .setMatchEngineFactoryRegistry(getMatchEngineFactoryRegistry())
                .setDiffEngine(getDiffEngine())
                .setPostProcessorRegistry(getPostProcessorRegistry())
                .build();

		// The mergers are swapped before the comparison runs and before the editor showing it is
		// opened.
		registerCustomizeMergers();
		// Old resource is the left side and new resource the right; a null origin makes this a
		// two-way comparison with no common ancestor.
		final FilterComparisonScope scope  = new FilterComparisonScope(oldResource, newResource, null);
		
		// Elements that ScopeFilter.notNeededModelElements rejects never reach matching or
		// diffing.
		scope.setResourceContentFilter(ScopeFilter::notNeededModelElements);
		
		Comparison comparison = comparator.compare(scope);
		

		CompareEditorInput input = new CustomEditorInput(new EMFCompareConfiguration(new CompareConfiguration()), scope, comparison);
		CompareUI.openCompareEditor(input);
	}
	
	private static IMatchEngine.Factory.Registry getMatchEngineFactoryRegistry() {
		IEObjectMatcher customMatcher = new MasterMatcher();
		IComparisonFactory comparisonFactory = new DefaultComparisonFactory(new DefaultEqualityHelperFactory());
		IMatchEngine.Factory matchEngineFactory = new MatchEngineFactoryImpl(customMatcher, comparisonFactory);
		// Ranking only orders factories within a registry, and this registry holds just this one
		// factory.
		matchEngineFactory.setRanking(20);
		IMatchEngine.Factory.Registry matchEngineRegistry = new MatchEngineFactoryRegistryImpl();
		matchEngineRegistry.add(matchEngineFactory);
		return matchEngineRegistry;
	}
	
	private static IDiffEngine getDiffEngine() {
		IDiffProcessor diffProcessor = new DiffBuilder();
		return new DiffEngine(diffProcessor);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static IPostProcessor.Descriptor.Registry<String> getPostProcessorRegistry() {
	    IPostProcessor customPostProcessor = new PostProcessor();
	    // The pattern .* matches any namespace URI, so the post-processor applies to every model;
	    // the null argument is the resource URI pattern.
	    IPostProcessor.Descriptor descriptor = new BasicPostProcessorDescriptorImpl(customPostProcessor, Pattern.compile(".*"), null);
	    // The raw cast lets the implementation be used through the String-keyed registry
	    // interface; the processor's class name serves as the key.
	    IPostProcessor.Descriptor.Registry<String> registry = (IPostProcessor.Descriptor.Registry) new PostProcessorDescriptorRegistryImpl();
	    registry.put(PostProcessor.class.getName(), descriptor);    
	    return registry;
	}
	
	private static void registerCustomizeMergers(){
		IMerger.Registry rcpMergerRegistry = EMFCompareRCPPlugin.getDefault().getMergerRegistry();
		// After the first call the defaults are already gone, so the catch is what keeps repeated
		// compares from failing here.
		try{
			rcpMergerRegistry.remove(ReferenceChangeMerger.class.getName());
		}catch(IllegalArgumentException e){
			// dont care if there is no such key
		}
		try{
			rcpMergerRegistry.remove(AttributeChangeMerger.class.getName());
		}catch(IllegalArgumentException e){
			// dont care if there is no such key
		}
		rcpMergerRegistry.add(new Merger());
		rcpMergerRegistry.add(new AttributeMerger());
	}
}
