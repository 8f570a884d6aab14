/*
 * Collects the test generators and test-case sorters contributed through two Eclipse extension
 * points and keeps them in maps keyed by their contributed names. The shared instance is built on
 * the first getInstance call, and its constructor fills both maps through registerGenerator and
 * registerSorter. Callers such as the generator dialog then read the names through getEntries or
 * getSorter and fetch each object by name.
 */
package com.zalnono.testona.testgenerator.manager;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.testgenerator.interfaces.ITestCaseSorter;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;

public class TestGeneratorManager {
	
	private static TestGeneratorManager _testGeneratorManager = null;
	
	public static final String CTEGENERATOR_ID = "com.zalnono.testona.TestonaTestGenerator";
	public static final String CTEGENERATOR_NAME_ATTRIB = "GeneratorName";
	public static final String CTEGENERATOR_CLASS_ATTRIB = "GeneratorClass";
	public static final String CTETESTSORTER_ID = "com.zalnono.testona.TestonaTestSorter";
	public static final String CTETESTSORTER_NAME_ATTRIB = "SorterName";
	public static final String CTETESTSORTER_CLASS_ATTRIB = "SorterClass";

	
	/**
	 * Keyed by contributed name. A later element with the same name replaces the earlier one
	 * through put.
	 */
	private HashMap<String, ITestGenerator> entries = new HashMap<String, ITestGenerator>();
	private HashMap<String, ITestCaseSorter> sorter = new HashMap<String, ITestCaseSorter>();
	
	/**
	 * Reads generators first, then sorters, from the extension registry. An exception from any
	 * element, such as a failing createExecutableExtension, is logged and only that element is
	 * skipped; the remaining elements are still read.
	 */
	private TestGeneratorManager() {
		try {
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(CTEGENERATOR_ID); 		
		for (IConfigurationElement e : config) { 
			
			try {
			final Object o = e.createExecutableExtension(CTEGENERATOR_CLASS_ATTRIB); 
			final String name = e.getAttribute(CTEGENERATOR_NAME_ATTRIB);

			// An element is kept only if its class implements the expected interface and its name
			// attribute is non-empty. If the attribute is absent, getAttribute returns null and
			// the isEmpty call throws, which the catch below logs. The handleException method of
			// the runnable is empty.
			if (o instanceof ITestGenerator && !name.isEmpty()) {
				ISafeRunnable runnable = new ISafeRunnable() {
					@Override
					public void handleException(Throwable exception) { }
			
					@Override
					public void run() throws Exception {
						registerGenerator(name, (ITestGenerator) o);
					}
				};
				SafeRunner.run(runnable);
			}
			} catch (Exception ex) {
				Logger.error(ex);
			}
			
		} 
		
		// Now the sorters
		config = Platform.getExtensionRegistry().getConfigurationElementsFor(CTETESTSORTER_ID); 
		
		for (IConfigurationElement e : config) { 
			
			try {
			final Object o = e.createExecutableExtension(CTETESTSORTER_CLASS_ATTRIB); 
			final String name = e.getAttribute(CTETESTSORTER_NAME_ATTRIB);

			if (o instanceof ITestCaseSorter && !name.isEmpty()) {
				ISafeRunnable runnable = new ISafeRunnable() {
					@Override
					public void handleException(Throwable exception) { }
			
					@Override
					public void run() throws Exception {
						registerSorter(name, (ITestCaseSorter) o);
					}
				};
				SafeRunner.run(runnable);
			}
			} catch (Exception ex) {
				Logger.error(ex);
			}
			
		} 
		
		} catch(Exception ex) {
			Logger.error(ex);			
		}
		
	}
	
	/**
	 * The first call reads the whole extension registry in the constructor, so later changes to
	 * the registry are not picked up.
	 */
	public static TestGeneratorManager getInstance() {
		if (_testGeneratorManager == null)
			_testGeneratorManager = new TestGeneratorManager();
		return _testGeneratorManager;
	}
	
	protected void registerGenerator(String name, ITestGenerator o) {
		entries.put(name, o);
	}
	protected void registerSorter(String name, ITestCaseSorter o) {
		sorter.put(name, o);
	}
		
	public Set<String> getEntries() {
		// Returns a sorted copy, so generator names come back in natural String order and changes
		// to the set do not reach the map.
		return new TreeSet<String>(entries.keySet());
	}
	
	public Set<String> getSorter() {
		// Unlike getEntries, this returns the map's live key view in HashMap order, unsorted and
		// uncopied.
		return sorter.keySet();
	}
	
	public ITestGenerator getGenerator(String name) {
		// Returns null for a name that was never registered.
		return entries.get(name);
	}
	
	public ITestCaseSorter getSorter(String name) {
		return sorter.get(name);
	}

}
