/*
 * Maps the choice of what to do when an export target file already exists to and from its text
 * form under one key, defaulting to Overwrite. Reading tolerates bad text, while validate rejects
 * it.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Map;

public final class FileAlreadyExistsHandlingProp extends AbstractConfigurationProperty<FileAlreadyExistsHandling>{

	private static final FileAlreadyExistsHandling DEFAULT_VALUE = FileAlreadyExistsHandling.Overwrite;
	private static final String KEY = "FileAlreadyExistsHandling";
	
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		set(configuration, getDefaultValue());
	}
	
	@Override
	public FileAlreadyExistsHandling get(Map<String, String> configuration) {
		// A null map or an absent key yields Overwrite without calling the parser.
		if(null == configuration || false == configuration.containsKey(KEY))
			return getDefaultValue();

		String s = configuration.get(KEY);
		// Seeded with the default so that, if parse throws IllegalArgumentException for text such
		// as 'Replace', the error is logged and Overwrite is still returned.
		FileAlreadyExistsHandling fileAlreadyExistsHandlingValue = getDefaultValue();
		try {
			fileAlreadyExistsHandlingValue = FileAlreadyExistsHandling.parse(s);
		} catch(IllegalArgumentException e) {
			Logger.error(e);
		}
		return fileAlreadyExistsHandlingValue;
	}
	
	@Override
	public void set(Map<String, String> configuration, FileAlreadyExistsHandling value) {
		configuration.put(KEY,  value.toString());
	}
	
	@Override
	public void validate(Map<String, String> configuration) throws IllegalArgumentException {
		super.validate(configuration);
		
		String s = configuration.get(KEY);
		// Here an unknown value is an error, rather than falling back to the default as get does.
		if(false == FileAlreadyExistsHandling.contains(s))
			throw new IllegalArgumentException("The handling for already existing files must either be 'Overwrite', 'Skip' or 'Ask'. 'Ask' will open a dialog.");
	}
	
	@Override
	public String getMainKey() {
		return KEY;
	}

	public static FileAlreadyExistsHandling getDefaultValue() {
		return DEFAULT_VALUE;
	}
	

}
