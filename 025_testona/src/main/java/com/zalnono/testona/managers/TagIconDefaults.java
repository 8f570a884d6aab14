/*
 * Holds a fixed table from built-in tag icon paths, each prefixed with icons//, to display labels.
 * The static block fills it once when the class loads.
 */
package com.zalnono.testona.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * This is just the registry to get all default icons
 */
public class TagIconDefaults
{
	public static final String BUILD_IN_ICON_PATH = "icons//";
	private static Map<String, String> defaultIcons = new HashMap<String, String>();

	/**
	 * Private so the class is used only through its static members.
	 */
	private TagIconDefaults()
	{
	}

	static
	{
		defaultIcons.put(BUILD_IN_ICON_PATH + "tag_default.gif", "Default");
		defaultIcons.put(BUILD_IN_ICON_PATH + "tag_exclamation.gif", "Exclamation");
		defaultIcons.put(BUILD_IN_ICON_PATH + "tag_picture.gif", "Picture");
		defaultIcons.put(BUILD_IN_ICON_PATH + "tag_question.gif", "Question");
		defaultIcons.put(BUILD_IN_ICON_PATH + "tag_sound.gif", "Sound");
		defaultIcons.put(BUILD_IN_ICON_PATH + "tag_text.gif", "Text");
		defaultIcons.put(BUILD_IN_ICON_PATH + "tag_video.gif", "Video");
	}

	/**
	 * Returns the backing map itself rather than a copy; keys are the full prefixed paths.
	 */
	public static final Map<String, String> getDefaultIcons()
	{
		return defaultIcons;
	}
}
