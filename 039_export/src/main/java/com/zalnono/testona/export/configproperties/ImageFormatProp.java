/*
 * Stores the image export format under ImageFormat, with the same 'format' alternate key as the
 * illustrated text format property, defaulting to JPG. As with that property, replacing the raw
 * value renames the output file's extension to match the new format.
 */
package com.zalnono.testona.export.configproperties;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.commands.ImageFormat;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImageFormatProp extends AbstractConfigurationProperty<ImageFormat> {
	private static final String KEY  = "ImageFormat";
	private static final ImageFormat DEFAULT_VALUE = ImageFormat.JPG;
	private static final List<String> ALT_KEYS = Collections.unmodifiableList(Collections.singletonList("format"));
	
	@Override
	public ImageFormat get(Map<String, String> configuration) {
		if(null == configuration || false == configuration.containsKey(KEY))
			return getDefaultValue();

		String format = configuration.get(KEY);
		ImageFormat imageFormatValue = getDefaultValue();
		try{
			imageFormatValue = ImageFormat.parse(format);
		}catch(IllegalArgumentException e){
			Logger.error(e);
		}
		return imageFormatValue;
	}
	
	@Override
	public void set(Map<String, String> configuration, ImageFormat value) {
		// Null is rejected up front because toString below would fail on it.
		if(null == value)
			throw new IllegalArgumentException("The image format must not be null.");
		configuration.put(KEY, value.toString());
	}
	
	@Override
	public void setRawData(Map<String, String> configuration, String data){
		String key = getMainKey();
		String oldVal = configuration.get(key);
		if(null != oldVal){
			// Only a stored value that parses leads to a rename; if parse throws, the exception
			// leaves the method before the data is written.
			ImageFormat oldFormat = ImageFormat.parse(oldVal);
			if(null != oldFormat){
				ImageFormat newFormat;
				try{
					newFormat = ImageFormat.parse(data);
				}catch(IllegalArgumentException e){
					newFormat = null;
				}
				String oldFileName = new OutputFilenameProp().get(configuration);
				// For example, 'diagram.JPG' with an old format printing as JPG and a new PNG
				// matches ignoring case, keeps 'diagram.' and becomes 'diagram.png'.
				if(null != newFormat && oldFileName.toLowerCase().endsWith("."+oldFormat.toString().toLowerCase())){
					String newFileName = oldFileName.substring(0, oldFileName.length() - oldFormat.toString().length()) + newFormat.toString().toLowerCase();
					new OutputFilenameProp().set(configuration, newFileName );
				}
			}			
		}
		configuration.put(key, data);
	}
	
	@Override
	public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
		// Writes the default directly instead of through set; the stored text is the same toString
		// result.
		configuration.put(KEY, getDefaultValue().toString());
	}
	
	@Override
	public void validate(Map<String, String> configuration) throws IllegalArgumentException {
		super.validate(configuration);
		
		String s = configuration.get(KEY);
		// Unlike get, which falls back to JPG, an unknown value fails validation here.
		if(false == ImageFormat.contains(s))
			throw new IllegalArgumentException("The " + KEY + " property must be either 'PNG', 'BMP' or 'JPG'.");
	}
	
	@Override
	public String getMainKey() {
		return KEY;
	}
	
	@Override
	public List<String> getAltKeys() {
		return ALT_KEYS;
	}

	public static ImageFormat getDefaultValue() {
		return DEFAULT_VALUE;
	}

}
