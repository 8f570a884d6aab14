/*
 * Names the four export formats; contains and parse compare names ignoring case, so "png" gives
 * PNG, and parse throws IllegalArgumentException for any other string.
 */
package com.zalnono.testona.export.commands;

public enum ImageFormat {
	BMP, JPG, PNG, SVG;

	public static boolean contains(String s){
		for(ImageFormat format : ImageFormat.values()){
			if(format.toString().equalsIgnoreCase(s)){
				return true;
			}
		}
		return false;
	}

	public static ImageFormat parse(String s){
		for(ImageFormat format : ImageFormat.values()){
			if(format.toString().equalsIgnoreCase(s)){
				return format;
			}
		}
		throw new IllegalArgumentException("'" + s + "' is not a valid ImageFormat.");
	}
}
