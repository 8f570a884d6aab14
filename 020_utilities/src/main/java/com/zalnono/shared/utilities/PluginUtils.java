/*
 * Reads contributions to an Eclipse extension point from the platform extension registry. Each
 * method fetches the configuration elements for a point id and then does one of several things:
 * copies named attributes into per-element maps, creates the classes named by attributes via
 * createExecutableExtension, finds an element by its "id" attribute, filters elements by attribute
 * values, or maps elements through a mapper. Results follow the registry's element order, and an
 * unknown point id gives an empty result.
 */
package com.zalnono.shared.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class PluginUtils {

	/**
	 * Builds one map per element with attribute values under their names (null when absent), a
	 * list of children for each child name, and an instance for each class attribute that is set.
	 * If creating an instance throws CoreException, the trace is printed and that element's whole
	 * map is left out.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<Map<String,Object>> getImplementationsAttributesAndChildren(String extensionPointId,
			String[] classIds, String[] attributeNames, String ... childNames) {
		
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		
		IConfigurationElement[] config = Platform.getExtensionRegistry()
												 .getConfigurationElementsFor(extensionPointId);
		for (IConfigurationElement configElement : config) {
		    try {
		        Map<String,Object> tempMap = new HashMap<String, Object>();
		        for(String name: attributeNames){
		            tempMap.put(name, configElement.getAttribute(name));
		        }
		        for(String childName: childNames){
		            List<IConfigurationElement> children;
		            if(tempMap.containsKey(childName))
		                children = (List<IConfigurationElement>)tempMap.get(childName);
		            else
		                children = new LinkedList<IConfigurationElement>();
		            // When there are no matching children, the key still maps to an empty list.
		            for(IConfigurationElement child: configElement.getChildren(childName))
		                children.add(child);
		            tempMap.put(childName, children);
		        }
		        for(String id: classIds){
		            String classAttribute = configElement.getAttribute(id);
		            // Only attributes that are present are instantiated, so a missing class
		            // attribute leaves its key out of the map rather than mapping it to null.
		            if(classAttribute != null){
		                tempMap.put(id, configElement.createExecutableExtension(id));
		            }
		        }
		        result.add(tempMap);
		    } catch (CoreException ex) {
		        ex.printStackTrace();
		    }
		}
		
		return result;
	}

	/**
	 * Works like getImplementationsAttributesAndChildren without the child lists, and an element
	 * whose instantiation fails is dropped from the result.
	 */
	public static <T> List<Map<String,Object>> getImplementationsAndAttributes(String extensionPointId, String[] classIds, String ... attributeNames) {
		
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		
		IConfigurationElement[] config = Platform.getExtensionRegistry()
												 .getConfigurationElementsFor(extensionPointId);
		for (IConfigurationElement configElement : config) {
		    try {
		        Map<String,Object> tempMap = new HashMap<String, Object>();
		        for(String name: attributeNames){
		        	tempMap.put(name, configElement.getAttribute(name));
		        }
		        for(String id: classIds){
		        	String classAttribute = configElement.getAttribute(id);
		        	if(classAttribute != null){
		        		tempMap.put(id, configElement.createExecutableExtension(id));
		        	}
		        }
		        result.add(tempMap);
		    } catch (CoreException ex) {
		        ex.printStackTrace();
		    }
		}
		
		return result;
	}

	/**
	 * Creates the class named by classId on every element and casts it to clazz. Elements whose
	 * creation throws CoreException are skipped after the trace is printed, while a failed cast
	 * throws ClassCastException out of the method.
	 */
	public static <T> List<T> getImplementations(String extensionPointId, String classId, Class<T> clazz){
		List<T> instances = new LinkedList<>();
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				.getConfigurationElementsFor(extensionPointId);
		for (IConfigurationElement configElement : config) {
		    try {
				instances.add(clazz.cast(configElement.createExecutableExtension(classId)));
		    } catch (CoreException ex) {
		        ex.printStackTrace();
		    }
		}
		return instances;
	}
	
	public static Map<String, Object> getAttributes(final String extensionPointId, final String configElementId, final String ... attributeNames){
		Map<String, Object> attributes = new HashMap<>();
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				 .getConfigurationElementsFor(extensionPointId);
		// Every element whose "id" equals configElementId is read, so with several matches a later
		// element's values overwrite earlier ones; with no match the map stays empty.
		for (IConfigurationElement configElement : config) {
			String id = configElement.getAttribute("id");
			if(id != null && id.equals(configElementId)){
		        for(String name: attributeNames){
		        	attributes.put(name, configElement.getAttribute(name));
		        }
			}
		}
		return attributes;
	}

	public static String getAttribute(final String extensionPointId, final String configElementId, final String attribute) {
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				 .getConfigurationElementsFor(extensionPointId);
		for (IConfigurationElement configElement : config) {
			String id = configElement.getAttribute("id");
			// Returns from the first element with a matching id, so null means either no match or
			// a missing attribute.
			if(id != null && id.equals(configElementId)){
				return configElement.getAttribute(attribute);
			}
		}
		return null;
	}

	public static List<Object> getAttributeForAllElements(String extensionPointId, String attribute) {
		List<Object> result = new ArrayList<>();
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				 .getConfigurationElementsFor(extensionPointId);
		for (IConfigurationElement configElement : config) {
			// Adds one entry per element, null where the attribute is absent, so the list size
			// equals the element count.
			result.add(configElement.getAttribute(attribute));
		}
		return result;
	}

	public static List<Map<String, Object>> getAttributesForAllElements(String extensionPointId, String ... attributes) {
		List<Map<String, Object>> result = new ArrayList<>();
		IConfigurationElement[] config = Platform.getExtensionRegistry()
				 .getConfigurationElementsFor(extensionPointId);
		for (IConfigurationElement configElement : config) {
			Map<String, Object> tempResult = new HashMap<>();
			for(String attribute : attributes){
				tempResult.put(attribute, configElement.getAttribute(attribute));
			}
			result.add(tempResult);
		}
		return result;
	}

	public static List<IConfigurationElement> getConfigElementsWithAttributes(String extensionPointId, Map<String, Object> attributes) {
		List<IConfigurationElement> result = new ArrayList<>();
		for(IConfigurationElement configElement : Platform.getExtensionRegistry().getConfigurationElementsFor(extensionPointId)){
			boolean matches = true;
			// Every entry must match. A value is compared with String.equals, so a non-String
			// value in the map never matches, and an empty map accepts every element.
			for(Entry<String, Object> entry : attributes.entrySet()){
				String value = configElement.getAttribute(entry.getKey());
				if(value == null || !value.equals(entry.getValue())){
					matches = false;
				}
			}
			if(matches){
				result.add(configElement);
			}
		}
		return result;
	}

	/**
	 * Maps every {@link IConfigurationElement} to an Object of class T using the mapper.
	 */
	public static <T> List<T> mapConfigElementListToObjectList(
			final List<IConfigurationElement> paramsListAsConfigElements, final IConfigurationElementToObjectMapper<T> mapper
			) {
		List<T> result = new LinkedList<>();
		// Keeps the input order and size, and whatever the mapper returns, including null, is
		// added.
		for(IConfigurationElement el : paramsListAsConfigElements){
			result.add(mapper.map(el));
		}
		return result;
	}

}
