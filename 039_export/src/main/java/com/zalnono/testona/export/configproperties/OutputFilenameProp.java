/*
 * Holds the export target path under OutputFileName (alternate key 'filename') and splits it into
 * a folder and a base name with java.io.File. The default is built from the editor's own file: its
 * folder plus its name without the .testona extension.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class OutputFilenameProp extends AbstractConfigurationProperty<String>{
	private static final String KEY  = "OutputFileName";
	private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections.singletonList("filename"));
	
	private static final String DEFAULT_VALUE = "";

	public OutputFilenameProp(){}
	
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		// For example, '/proj/tests/login.testona' gives folder '/proj/tests/' and name 'login',
		// stored as '/proj/tests/login'. The 8 characters cut are the length of '.testona', which
		// is matched ignoring case.
		String s = EditorHelper.getFullFileName(editor);
		String folderName = getFolderName(s);
		String fileName = getBaseFileName(s);
		if(fileName.toLowerCase().endsWith(".testona"))
			fileName = fileName.substring(0, fileName.length()-8);
		set(configuration, folderName + fileName);
	}
	
	@Override
	public String get(Map<String, String> configuration) {
		if(null == configuration)
			return getDefaultValue();

		String s = configuration.get(KEY);
		return null == s
			? getDefaultValue()
			: s;
	}
	
	public String getBaseFilename(Map<String, String> configuration) {
		if(null == configuration)
			return getDefaultValue();

		String s = configuration.get(KEY);
		return null == s
			? getDefaultValue()
			: getBaseFileName(s);
	}

	public String getOutputFolder(Map<String, String> configuration) {
		if(null == configuration)
			return getDefaultValue();

		String s = configuration.get(KEY);
		if(null == s)
			return getDefaultValue();

		// The path is made absolute first so that a bare name such as 'out.pdf' still has a parent
		// folder; otherwise getParentFile would be null and the empty default would be returned.
		return getFolderName(new File(s).getAbsolutePath());
	}
	
	@Override
	public void set(Map<String, String> configuration, String value) {
		configuration.put(KEY, value);
	}
	
	public void set(Map<String, String> configuration, String folder, String file){
		StringBuilder sb = new StringBuilder();
		sb.append(folder);
		// A separator is added only when the folder lacks one, so folder 'out' or 'out/' with file
		// 'a.pdf' both give 'out/a.pdf' where the separator is '/'.
		if(false == folder.endsWith(File.separator))
			sb.append(File.separator);
		sb.append(file);
		configuration.put(KEY, sb.toString());
	}
	
	@Override
	public void validate(Map<String, String> configuration) throws IllegalArgumentException {
		super.validate(configuration);
		
		String s = configuration.get(KEY);
		if(s.equals(""))
			throw new IllegalArgumentException("The " + KEY + " property must not be an empty string.");
	}
	
	private static String getFolderName( String fullFileName ) {
		if( fullFileName == null )
			return getDefaultValue();

		File f = new File( fullFileName );

		// An existing directory is kept as the folder itself, while a file or a path that does not
		// exist yet is replaced by its parent.
		if( f.exists() == false || f.isFile() )
			f = f.getParentFile();

		return f == null
			? getDefaultValue()
			: f.getAbsolutePath() + File.separator;
	}

	private static String getBaseFileName(String fullFileName) {
		File f = new File( fullFileName );

		// An existing directory has no base file name and yields the empty default.
		return f.exists() && false == f.isFile()
			? getDefaultValue()
			: f.getName();
	}

	@Override
	public String getMainKey() {
		return KEY;
	}
	
	@Override
	public List<String> getAltKeys() {
		return ALT_KEYS;
	}		
	
	public static String getDefaultValue() {
		return DEFAULT_VALUE;
	}	
}
