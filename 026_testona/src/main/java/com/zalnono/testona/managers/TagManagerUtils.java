package com.zalnono.testona.managers;

import com.zalnono.testona.Tag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.tagmanager.TagCompatibilityMap;

/**
 * Provides utility methods which help to aggregate information on {@link Tag} Objects.
 */
public class TagManagerUtils {

	/**
	 * Hidden constructor to prevent instantiation of utility class
	 */
	private TagManagerUtils() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Provides the tag type of the given tag.
	 *
	 * @param tag
	 * @return tag type
	 */
	public static String getTagTypeAsString(Tag tag) {
		// For a CustomTagWrapper the wrapped tag's name is used, not the wrapper's class.
		String tagClassName = tag instanceof CustomTagWrapper ? ((CustomTagWrapper) tag).getWrappedTagName() : tag.getClass().getCanonicalName();

		// A non-empty mapping replaces the class name with its old name, so translated tags keep
		// their earlier type string.
		String oldTagClassName = TagCompatibilityMap.NEW_TO_OLD_TRANSLATION.get(tagClassName);
		if (oldTagClassName != null && !oldTagClassName.isEmpty()) {
			tagClassName = oldTagClassName;
		}

		// Keeps the part after the last dot, for example "a.b.ResultTag" becomes "ResultTag". A
		// name without a dot is returned whole, since -1 + 1 = 0.
		return tagClassName.substring(tagClassName.lastIndexOf('.') + 1);
	}

	/**
	 * Provides the tag name of the given tag.
	 *
	 * @param tag
	 * @return tag name
	 */
	public static String getTagName(Tag tag) {
		String tagName = tag.getClass().getCanonicalName();

		String oldTagName = TagCompatibilityMap.NEW_TO_OLD_TRANSLATION.get(tagName);
		if (oldTagName != null && !oldTagName.isEmpty()) {
			tagName = oldTagName;
		}
		// cut off the implementation suffix
		if (tagName.contains("Impl")) {
			// Everything from the first "Impl" onward is dropped, for example "x.y.FooImpl"
			// becomes "x.y.Foo".
			tagName = tagName.split("Impl")[0];
		}

		return tagName.substring(tagName.lastIndexOf('.') + 1);
	}
}
