/*
 * Holds CSS-like style properties as a string-to-string map that is parsed from, and written back
 * to, text of the form key:value; key:value. setValue and setColor update the map, and toCSS
 * serializes it again. Static tables list the two-valued styles and the color styles; colors are
 * kept as #RRGGBB or #RRGGBBAA hex text. The reduce and enhance methods return new instances,
 * leaving this one unchanged.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TestonaCSS {

	public static final String STYLE_BACKGROUND_COLOR = "background-color";
	
	public static final String STYLE_COLOR = "color";
	
	public static final String STYLE_FONT_FAMILY = "font-family";
	public static final String STYLE_FONT_SIZE = "font-size";
	
	public static final String STYLE_FONT_STYLE = "font-style";
	public static final String[] VALUE_FONT_STYLE = {"normal", "italic"};
	
	public static final String STYLE_FONT_WEIGHT = "font-weight";
	public static final String[] VALUE_FONT_WEIGHT = {"normal", "bold"};

	public static final String STYLE_TEXT_DECORATION = "text-decoration";
	public static final String[] VALUE_TEXT_DECORATION = {"none", "underline", "line-through"};
	
	public static final String STYLE_VISIBILITY = "visibility";
	// the visible state has no value of its own and is not written
	public static final String[] VALUE_VISIBILITY = {null, "collapse"};

	public static final String STYLE_ROTATE = "transform";

	public static final String STYLE_TEXT_ALIGNMENT = "text-align";
	
	/**
	 * Property map of this instance, holding one raw text value per style name.
	 */
	HashMap<String, String> Values = new HashMap<String, String>();
	
	/**
	 * Two-valued styles: index 0 is the default or false state and index 1 the true state.
	 */
	static HashMap<String, String[]> ValidValues = new HashMap<String, String[]>();
	
	/**
	 * Used only as a set of keys: only styles listed here work with getColor, getAlpha and
	 * setColor.
	 */
	static HashMap<String, Boolean> ColorValues = new HashMap<String, Boolean>();

	static {
		ValidValues.put(STYLE_FONT_STYLE, VALUE_FONT_STYLE);
		ValidValues.put(STYLE_FONT_WEIGHT, VALUE_FONT_WEIGHT);
		ValidValues.put(STYLE_TEXT_DECORATION, VALUE_TEXT_DECORATION);
		ValidValues.put(STYLE_VISIBILITY, VALUE_VISIBILITY);
		ColorValues.put(STYLE_BACKGROUND_COLOR, new Boolean(true));		
		ColorValues.put(STYLE_COLOR, new Boolean(true));		
	}
	public TestonaCSS() {}
	
	public TestonaCSS(String CSSText) {
		StreamTokenizer st = new StreamTokenizer(new StringReader(CSSText));
		// Colons and semicolons act as separators, so "color:#FF0000; font-size:12" yields the
		// tokens color, #FF0000, font-size and 12.
		st.whitespaceChars(':', ';');
		st.wordChars(',', ',');
		// Single-quoted text becomes one token with its quotes removed, so values containing
		// spaces, as toCSS writes them, are read back whole.
		st.quoteChar('\'');
		st.wordChars('#', '#');
		// Clearing digits and the minus sign first turns off number parsing for them, so values
		// such as 12 or -45deg come back as words in sval.
		st.ordinaryChars('0', '9');
		st.ordinaryChars('-', '-');
		st.wordChars('0', '9');
		st.wordChars('-', '-');
		st.wordChars('(', ')');

		LinkedList<String> l = new LinkedList<String>();
		try {
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				l.add(st.sval);
			}
		} catch (IOException e) {
			Logger.error(e);
		}
		// Tokens are paired as key then value. A trailing unpaired token is dropped, and a
		// repeated key keeps its last value.
		for (int i = 0; i + 1 < l.size(); i += 2) {
			Values.put(l.get(i), l.get(i + 1));
		}
	}
	
	public String getValue(String key) {
		return Values.get(key);
	}
	
	public void setValue(String key, String value) {
		Values.put(key, value);
	}
	
	public void setValue(String key, boolean value) {
		if (ValidValues.containsKey(key)) {
			// For visibility, false maps to null and removes any existing value.
			String sValue = getStringValue(ValidValues.get(key), Boolean.valueOf(value));
			if (sValue != null)
				Values.put(key, sValue);
			else
				Values.remove(key);
		}
	}

	public void setValue(String key, List<String> value) {
		String text = "";
		for (String entry : value)
			text += "," + entry;
		// An empty list stores an empty string; otherwise the leading comma is cut, so the list a,
		// b becomes "a,b".
		if (text.length() > 0)
			text = text.substring(1);
		Values.put(key, text);
	}

	public static String getStringValue(String[] values, Boolean value) {
		return value ? values[1] : values[0];
	}
	
	public static boolean getBooleanValue(String[] values, String value) {
		return value.equals(values[1]);
	}

	public static String getStringValue(String[] values, int value) {
		return values[value];
	}

	public int getColor(String key) {
		if (ColorValues.containsKey(key) && Values.containsKey(key))
			return hexStringToColor(Values.get(key));
		else return -1;
	}
	
	public int getAlpha(String key) {
		if (ColorValues.containsKey(key) && Values.containsKey(key))
			return hexStringToAlpha(Values.get(key));
		else return -1;
	}

	public void setColor(String key, int color) {
		setColor(key, color, 255);
	}

	public void setColor(String key, int color, int alpha) {
		if (ColorValues.containsKey(key))
			Values.put(key, colorToHexString(color, alpha));
	}

	public static int hexStringToColor(String color) {
		if (color.length() < 7)
			return 0;
		// Digits 1 to 6 are read as RRGGBB and reordered so that red lands in the low byte:
		// "#112233" parses to 0x112233 and returns 0x332211. Text shorter than seven characters
		// gives 0.
		int value = Integer.parseInt(color.substring(1, 7), 16);  
		return (((value & 0xFF) << 16) + (value & 0xFF00) + ((value >> 16) & 0xFF));
	}

	public static int hexStringToAlpha(String color) {
		// Alpha comes from the two digits after the color; without them the color counts as fully
		// opaque, 255.
		if (color.length() < 9)
			return 255;
		return Integer.parseInt(color.substring(7, 9), 16);
	}

	@Deprecated
	public static String ColorToHexString(int color) {
		return colorToHexString(color, 255);
	}
	
	public static String colorToHexString(int color, int alpha) {
		StringBuilder result = new StringBuilder(9);
		result.append('#');
		// Bytes are written from the low byte up, so 0x332211 becomes #112233, the inverse of
		// hexStringToColor.
		for (int i = 0; i <= 16; i += 8)
			result.append(String.format("%02X", ((color >> i) & 0xFF)));
		// Alpha is appended only for values 0 to 254. A value of 255 or one outside that range
		// leaves the plain #RRGGBB form.
		if ((alpha < 255) && (alpha >= 0))
			result.append(String.format("%02X", alpha));
		return result.toString();
			
	}

	public TestonaCSS reduceDefault() {
		TestonaCSS result = new TestonaCSS();
		for (String key : Values.keySet()) {
			String value = Values.get(key);
			if (ValidValues.containsKey(key)) {
				// A value equal to the style's first entry is the default and is left out. A
				// visibility value can never match its null first entry, so it is always kept.
				if (value.equals(ValidValues.get(key)[0]))
					continue;
				result.Values.put(key, value);
			} else {
				result.Values.put(key, value);
			}
		}
		return result;
	}
	
	public TestonaCSS reduceFromParent(TestonaCSS parent) {
		TestonaCSS result = new TestonaCSS();
		for (String key : Values.keySet()) {
			boolean ignore = false;
			String value = Values.get(key);
			if (parent.Values.containsKey(key)) {
				String parValue = parent.Values.get(key);
				if (value.equals(parValue))
					ignore = true;
			}
			if (!ignore)
				result.Values.put(key, value);
		}
		return result;
	}

	public TestonaCSS enhenceByParent(TestonaCSS parent) {
		TestonaCSS result = new TestonaCSS();
		// Parent values are copied first so that this instance's entries overwrite them for keys
		// both share.
		for (String key : parent.Values.keySet())
			result.Values.put(key, parent.Values.get(key));
		for (String key : Values.keySet())
			result.Values.put(key, Values.get(key));
		return result;
	}
	
	
	public String toCSS() {
		StringBuilder result = new StringBuilder();
		String rotate = null;
		for (String key : Values.keySet()) {
			String value = Values.get(key);
			// Values containing a space are wrapped in single quotes so that the constructor reads
			// them back as one token.
			if (value.indexOf(" ") != -1)
				value = "\'" + value + "\'";
			// the rotation style is always written last
			if (key.equals(STYLE_ROTATE))
				rotate = "; " + key + ":" + value;
			else {
				result.append("; ");
				result.append(key);
				result.append(':');
				result.append(value);
			}
		}
		if (rotate != null)
			result.append(rotate);
		// Removes the leading "; " of the first entry, and an empty map gives an empty string.
		// Apart from transform, entry order follows HashMap iteration and is not fixed.
		return (result.length() > 0) ? result.substring(2) : result.toString();
	}
}
