/*
 * Holds two static lookup tables between older tag class names and newer implementation class
 * names, filled once when the class loads.
 */
package com.zalnono.testona.tagmanager;

import java.util.HashMap;
import java.util.Map;

public final class TagCompatibilityMap {

	public static Map<String, String> OLD_TO_NEW_TRANSLATION;
	public static Map<String, String> NEW_TO_OLD_TRANSLATION;

	static {
		OLD_TO_NEW_TRANSLATION = new HashMap<>();
		NEW_TO_OLD_TRANSLATION = new HashMap<>();

		OLD_TO_NEW_TRANSLATION.put("com.zalnono.testona.impl.tags.TextualTag", "com.zalnono.testona.textualtag.impl.TextualTagImpl");
		OLD_TO_NEW_TRANSLATION.put("com.zalnono.testona.impl.tags.AttributesTag", "com.zalnono.testona.attributestag.impl.AttributesTagImpl");
		OLD_TO_NEW_TRANSLATION.put("com.zalnono.testona.requirements.tags.RequirementTag", "com.zalnono.testona.requirements.tags.impl.RequirementTagImpl");
		// Inverts the entries present so far, so the TextualTagImpl name maps back to the older
		// TextualTag name.
		for (String s : OLD_TO_NEW_TRANSLATION.keySet()) {
			NEW_TO_OLD_TRANSLATION.put(OLD_TO_NEW_TRANSLATION.get(s), s);
		}
		// Added after the inversion loop, so this entry has no reverse mapping.
		OLD_TO_NEW_TRANSLATION.put("EnumTag", "com.zalnono.testona.enumtag.impl.EnumTagImpl");
	}
	
}
