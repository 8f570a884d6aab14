/*
 * Stores the list of table columns to export as one string under the Columns key, using
 * ConfigurationUtil to build and parse it. The default for a new configuration is the names of the
 * editor's currently visible columns.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.util.ConfigurationUtil;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ColumnsProp extends AbstractConfigurationProperty<List<String>>{
	private static final String KEY = "Columns";
	private static final List<String> DEFAULT_VALUE = new ArrayList<>();
	
	@Override
	public List<String> get(Map<String, String> configuration) {
		// Without a map or a Columns entry, the shared static empty list itself is returned, not a
		// copy.
		if(null == configuration)
			return getDefaultValue();

		String columnsString = configuration.get(KEY);
		return null == columnsString
				? (getDefaultValue())
				: (ConfigurationUtil.parseCommaSeparatedListString(columnsString));
	}
	
	@Override
	public void set(Map<String, String> configuration, List<String> columns){
		String s = ConfigurationUtil.buildCommaSeparatedListString(columns);
		configuration.put(KEY, s);
	}
	
	@Override
	public void validate(Map<String, String> configuration) throws IllegalArgumentException{
		super.validate(configuration);
		
		if(null == configuration.get(KEY))
			throw new IllegalArgumentException("The " + KEY + " property must not be null.");
		
		if(false == configuration.get(KEY) instanceof String)
			throw new IllegalArgumentException("The Colums property must be a string.");
	}
	
	@Override
	public String getMainKey() {
		return KEY;
	}
	
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		// Walks the registered columns in the order the tree returns them and keeps only the
		// visible ones; e.g. registered A, B, C with B hidden gives [A, C], which set then
		// serializes.
		List<String> columns = new ArrayList<String>();
		for(IColumn column : editor.getTestCaseTree().getRegisteredColumns())
		{
			if(editor.getTestCaseTree().isColumnVisible(column.getName()))
				columns.add(column.getName());
		}
		set(configuration, columns);
	}

	public static List<String> getDefaultValue() {
		return DEFAULT_VALUE;
	}
}
