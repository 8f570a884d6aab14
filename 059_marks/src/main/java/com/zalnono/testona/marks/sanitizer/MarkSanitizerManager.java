/*
 * Loads every configuration contributed to the mark manager adapter extension point once, keyed by
 * id, and hands out sanitizers and click handlers from them. The single instance builds this map
 * when getInstance is first called. Each getter looks up the requested id, falls back to the
 * default adapter id when that id is unknown, and then binds the returned object to the given
 * testona object or editing domain before returning it. A getter returns null when neither id is
 * registered or when the configuration yields no object.
 */
package com.zalnono.testona.marks.sanitizer;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.marks.handler.IMarkClickHandler;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * This manager reads the MarkManagerAdapter definitions and hands out
 * sanitizers and click handlers for them, the latter bound to the
 * {@link VisualMarkRepresentation} of a testona object.
 */
public class MarkSanitizerManager {
	public static final String DEFAULT_ADAPTER_ID
		= "com.zalnono.testona.markmanager.ExplicitMarkManagerAdapter";
	private static final String EXT_POINT_ID 
    	= "com.zalnono.testona.marks.MarkManagerAdapter";
	
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the extension registry is
	 * read only once.
	 */
	private static MarkSanitizerManager _instance = null;
	
	public static MarkSanitizerManager getInstance(){
		if(_instance == null){
			_instance = new MarkSanitizerManager();
		}
		return _instance;
	}
	
	private final Map<String, MarkSanitizerConfiguration> configs;
	private MarkSanitizerManager(){
		this.configs = new HashMap<String, MarkSanitizerConfiguration>();
		
		IConfigurationElement[] configElements 
			= Platform.getExtensionRegistry().getConfigurationElementsFor(EXT_POINT_ID);
		for(IConfigurationElement configElement : configElements) {
			MarkSanitizerConfiguration config = new MarkSanitizerConfiguration(configElement);
			// Since put overwrites, a later configuration with the same id replaces an earlier
			// one.
			this.configs.put(config.getId(), config);
		}
		// The problem is only logged and construction goes on with an empty map, so every later
		// getter returns null.
		if(this.configs.isEmpty()){
			Logger.error("TESTONA needs to be started with at least one mark manager.");
		}
	}
	
	/**
	 * @return all available configuration objects for
	 * 		mark sanitizers.
	 */
	public Collection<MarkSanitizerConfiguration> getAdapterConfigs(){
		return configs.values();
	}
	
	public IMarkSanitizer getSanitizer(String adapterId, TestonaObject testonaObject){
		MarkSanitizerConfiguration config = configs.get(adapterId);
		if(config == null){
			// An unknown id such as "x" gets the default adapter's configuration instead; only if
			// that is missing too is null returned.
			config = configs.get(DEFAULT_ADAPTER_ID);
			if(config == null){
				return null;
			}
		}
		IMarkSanitizer adapter = config.getSanitizer();
		if (adapter == null) return null;
		adapter.setTestonaObject(testonaObject);
		return adapter;
	}
	
	public IMarkClickHandler getClickHandler(String adapterId,
			TransactionalEditingDomain transactionalEditingDomain,
			TestonaObject testonaObject){
		MarkSanitizerConfiguration config = configs.get(adapterId);
		if(config == null){
			config = configs.get(DEFAULT_ADAPTER_ID);
			if(config == null){
				return null;
			}
		}
		// Same lookup and fallback as getSanitizer, but the result is bound to an editing domain
		// and a representation instead of the testona object.
		IMarkClickHandler adapter = config.getClickHandler();
		if (adapter == null) return null;
		adapter.setDomain(transactionalEditingDomain);
		// The representation is the testona object's tag of type "VisualMarkRepresentation"; a
		// null tag passes the cast unchanged.
		adapter.setRepresentation(
				(VisualMarkRepresentation)testonaObject.getTagByType("VisualMarkRepresentation"));
		return adapter;
	}
	
	
	/**
	 * Unlike the getters, this lookup has no fallback to the default id and returns null for an
	 * unknown id.
	 */
	public MarkSanitizerConfiguration getAdapterConfig(String adapterId) {
		return configs.get(adapterId);
	}
}
