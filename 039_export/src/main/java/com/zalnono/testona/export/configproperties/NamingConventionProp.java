/*
 * Keeps the representation style used for naming under NamingConvention, defaulting to SHORT. Text
 * that fails to parse is logged and read back as the default, while validate rejects it.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.Map;

public final class NamingConventionProp extends AbstractConfigurationProperty<RepresentationStyle>{
	private static final RepresentationStyle DEFAULT_VALUE = RepresentationStyle.SHORT;
	private static final String KEY = "NamingConvention";
	
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		set(configuration, getDefaultValue());
	}
	
	@Override
	public RepresentationStyle get(Map<String, String> configuration) {
		// A null map or an absent key returns SHORT directly.
		if(null == configuration || false == configuration.containsKey(KEY))
			return getDefaultValue();

		String namingConvention = configuration.get(KEY);
		// Seeded with SHORT so that a parse failure still returns a usable style after logging.
		RepresentationStyle representationStyleValue = getDefaultValue();
		try{
			representationStyleValue = RepresentationStyle.parse(namingConvention);
		}catch(IllegalArgumentException e){
			Logger.error(e);
		}
		return representationStyleValue;
	}
	
	@Override
	public void set(Map<String, String> configuration, RepresentationStyle value) {
		// Stores the user-friendly name rather than toString, so reading it back depends on
		// RepresentationStyle.parse accepting that form.
		configuration.put(KEY, value.getUserFriendly());
	}
	
	@Override
	public void validate(Map<String, String> configuration) throws IllegalArgumentException {
		super.validate(configuration);
		
		String s = configuration.get(KEY);
		if(false == RepresentationStyle.contains(s))
			throw new IllegalArgumentException("The " + KEY + " property must be either 'Short', 'Unique', 'ReverseUnique', 'Path', 'ReversePath' or 'ID'.");
	}
	
	@Override
	public String getMainKey() {
		return KEY;
	}
	
	public static RepresentationStyle getDefaultValue() {
		return DEFAULT_VALUE;
	}	
}
