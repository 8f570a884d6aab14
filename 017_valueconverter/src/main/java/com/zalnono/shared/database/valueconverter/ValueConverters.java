/*
 * Holds one shared registry of value converters, keyed by converter id and connector id, and
 * filled once from the Eclipse extension registry when the singleton is built. To look up a
 * converter for a table entry, ConnectionManager finds the entry's connector, then the converter
 * registered for that connector is tried, then the one registered without a connector id. getValue
 * also retries with that connector-less default when the connector-specific converter returns
 * null. The string helpers turn the result into text, or list linked entries as "id: name" lines.
 */
package com.zalnono.shared.database.valueconverter;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.logging.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ValueConverters
{
	/**
	 * Shortcuts for converter ids; registered extensions must use the same strings in their
	 * converterId attribute to be found through these constants.
	 */
	public enum Type
	{
		HTML("html"),
		PLAIN("plain"),
		FLAT("flat");
		
		private final String id;
		
		Type(String id)
		{
			this.id = id;
		}
	}
	
	/**
	 * Created eagerly, and init runs only from the constructor, so extensions are read once for
	 * the life of the class.
	 */
	public static final ValueConverters INSTANCE = new ValueConverters();
	
	private static final String EXTPOINT_ID = "com.zalnono.shared.database.valueconverter.converter";
	private static final String EXTPOINT_ATTR_CLASS = "class";
	private static final String EXTPOINT_ATTR_CONVERTERID = "converterId";
	private static final String EXTPOINT_ATTR_CONNECTORID = "connectorId";
	
	/**
	 * A key whose connector id is null holds the default converter for that converter id.
	 */
	private Map<ConverterKey, IValueConverter> converters;
	
	
	private ValueConverters()
	{
		converters = new HashMap<>();
		init();
	}
	
	private void init()
	{
		converters.clear();
		
		// find extension point
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTPOINT_ID);
		
		// read all providers
		for(IConfigurationElement configElement : config)
		{
			// create converter extension
			IValueConverter converter;
			try
			{
				// A class that cannot be instantiated is logged and skipped, so one broken
				// extension does not stop the others from loading.
				converter = (IValueConverter)configElement.createExecutableExtension(EXTPOINT_ATTR_CLASS);
			}
			catch (CoreException e)
			{
				Logger.error(e);
				continue;
			}
			
			// read id
			String converterId = configElement.getAttribute(EXTPOINT_ATTR_CONVERTERID);
			// When connectorId is absent, getAttribute returns null and the converter becomes the
			// default for its converterId.
			String connectorId = configElement.getAttribute(EXTPOINT_ATTR_CONNECTORID);
			
			// create converter lookup key
			ConverterKey key = new ConverterKey(converterId, connectorId);
			
			// check if already exists
			if(converters.containsKey(key))
			{
				// For a duplicate key the first element read keeps its place and later ones are
				// dropped.
				Logger.warn("Converter already exists for converterId=" + converterId + " and connectorId=" + connectorId);
				continue;
			}
			
			// add converter to map
			converters.put(key, converter);
		}
	}
	
	/**
	 * A null entry, or a connector that cannot be resolved, leaves only the connector-less default
	 * to look up.
	 */
	public IValueConverter getConverter(String converterId, ITableEntryAdapter entry)
	{
		// without an entry only the default converter can be determined
		if(entry == null)
		{
			return getDefaultConverter(converterId);
		}
		
		// get connector to determine the current connector id
		IConnectorFactory connFactory;
		try
		{
			connFactory = ConnectionManager.INSTANCE.getConnector(entry);
		}
		catch(ExtensionException e)
		{
			Logger.error(e);
			return getDefaultConverter(converterId);
		}
		
		return getConverter(converterId, connFactory.getId());
	}
	
	public IValueConverter getDefaultConverter(String converterId)
	{
		// The cast picks the connector-id overload, because a bare null would match both
		// getConverter overloads.
		return getConverter(converterId, (String) null);
	}
	
	/**
	 * Example: with only ("html", null) registered, ("html", "c1") misses on the first lookup and
	 * gets the default on the second; ("html", null) does one lookup and returns null if nothing
	 * matches.
	 */
	public IValueConverter getConverter(String converterId, String connId)
	{
		ConverterKey key = new ConverterKey(converterId, connId);
		
		// fetch converter by key
		IValueConverter converter = converters.get(key);
		
		// return converter if one was found
		if(converter != null)
		{
			return converter;
		}
		
		// fall back to the default key unless it has already been used
		if(connId != null)
		{
			key = new ConverterKey(converterId, null);
			return converters.get(key);
		}
		
		return null;
	}
	
	public Object getValue(AttributeAdapter attribute, ITableEntryAdapter entry, Type type)
	{
		return getValue(attribute, entry, type.id);
	}
	
	/**
	 * Example: if the connector-specific converter returns null, the default is asked; if the
	 * default is that same converter, or both are null, the result is null.
	 */
	public Object getValue(AttributeAdapter attribute, ITableEntryAdapter entry, String id)
	{
		// fetch converter
		IValueConverter converter = getConverter(id, entry);
		
		// get value using fetched converter
		Object value = getValue(attribute, entry, converter);
		
		// return if value is valid
		if(value != null)
		{
			return value;
		}
		
		// test if already with default
		IValueConverter defaultConverter = getDefaultConverter(id);
		// The identity check keeps the same converter from being called twice for one value.
		if(defaultConverter == converter)
		{
			return null;
		}
		
		// get value using default converter
		return getValue(attribute, entry, defaultConverter);
	}
	
	/**
	 * A null converter gives null, so callers can pass the result of a failed lookup directly.
	 */
	public Object getValue(AttributeAdapter attribute, ITableEntryAdapter entry, IValueConverter converter)
	{
		if(converter == null)
		{
			return null;
		}
		
		return converter.getValue(attribute, entry);
	}
	
	public String getStringValue(AttributeAdapter attribute, ITableEntryAdapter entry, Type type)
	{
		return getStringValue(attribute, entry, type.id);
	}
	
	public String getStringValue(List<ITableEntryAdapter> linkedObjects, ITableEntryAdapter entry, Type type)
	{
		return getStringValue(linkedObjects, entry, type.id);
	}
	
	public String getStringValue(AttributeAdapter attribute, ITableEntryAdapter entry, String id)
	{
		Object value = getValue(attribute, entry, id);
		// Null is passed through instead of becoming the text "null".
		if(value == null)
		{
			return null;
		}
		
		return value.toString();
	}
	
	/**
	 * Each linked entry becomes "ID: Name", and the entries are joined with the platform line
	 * separator; an empty list gives an empty string, and an entry whose ID or name throws is left
	 * out.
	 */
	public String getStringValue(List<ITableEntryAdapter> linkedObjects, ITableEntryAdapter entry, String id)
	{
		List<String> list = new LinkedList<>();
		for(ITableEntryAdapter ea : linkedObjects)
		{
			try
			{
				list.add(ea.getID() + ": " + ea.getName());
			}
			catch (ConnectionException e)
			{
				e.printStackTrace();
			}
		}
		return String.join(System.lineSeparator(), list);
	}
	
	/**
	 * Equality and hash cover both fields, and either may be null, so (id, null) is its own key
	 * and can be matched.
	 */
	private static class ConverterKey
	{
		private final String converterId;
		private final String connId;
		
		private ConverterKey(String converterId, String connId)
		{
			this.converterId = converterId;
			this.connId = connId;
		}

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + ((connId == null) ? 0 : connId.hashCode());
			result = prime * result + ((converterId == null) ? 0 : converterId.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ConverterKey other = (ConverterKey) obj;
			if (connId == null)
			{
				if (other.connId != null)
					return false;
			}
			else if (!connId.equals(other.connId))
				return false;
			if (converterId == null)
			{
				if (other.converterId != null)
					return false;
			}
			else if (!converterId.equals(other.converterId))
				return false;
			return true;
		}
	}
}
