/*
 * Wraps one extension-registry configuration element that describes a mark sanitizer. The name, id
 * and typing flag are read as plain attributes, while the sanitizer and click handler are
 * instantiated from their declared classes on each call, so every call returns a new instance. A
 * CoreException during creation is logged and turned into null.
 */
package com.zalnono.testona.marks.sanitizer;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.marks.handler.IMarkClickHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class MarkSanitizerConfiguration {

	private static final String ADAPTER_SANITIZER_CLASS = "sanitizer";
	private static final String ADAPTER_CLICK_HANDLER_CLASS = "clickHandler";
	private static final String ADAPTER_ID = "id";
	private static final String ADAPTER_NAME = "name";
	private static final String ADAPTER_TYPING_ENABLED = "typingEnabled";
	private final IConfigurationElement config;
	
	protected MarkSanitizerConfiguration(IConfigurationElement config) {
		this.config = config;
	}

	public String getName(){
		return config.getAttribute(ADAPTER_NAME);
	}
	
	
	public String getId(){
		return config.getAttribute(ADAPTER_ID);
	}
	
	public boolean isTypingEnabled(){
		// A missing attribute gives null, which Boolean.valueOf reads as false. Only "true", in
		// any letter case, enables typing.
		return Boolean.valueOf(config.getAttribute(ADAPTER_TYPING_ENABLED));
	}
	
	public IMarkSanitizer getSanitizer(){
		Object obj;
		try {
			obj = config.createExecutableExtension(ADAPTER_SANITIZER_CLASS);
		} catch (CoreException e) {
			Logger.error(e);
			return null;
		}
		
		// The cast throws ClassCastException if the declared class does not implement
		// IMarkSanitizer.
		return (IMarkSanitizer) obj;
	}
	
	public IMarkClickHandler getClickHandler(){
		Object obj;
		try {
			obj = config.createExecutableExtension(ADAPTER_CLICK_HANDLER_CLASS);
		} catch (CoreException e) {
			Logger.error(e);
			return null;
		}
		
		return (IMarkClickHandler) obj;
	}
}
