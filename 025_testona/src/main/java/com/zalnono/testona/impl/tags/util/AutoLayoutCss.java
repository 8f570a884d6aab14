/*
 * Restricts boolean setting to keys that have a table of allowed values, turning the flag into a
 * string through the inherited getStringValue.
 */
package com.zalnono.testona.impl.tags.util;

import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.util.TestonaCSS;

import java.util.HashMap;

public class AutoLayoutCss extends TestonaCSS
{
	static HashMap<String, String[]> ValidValues = new HashMap<String, String[]>()
	{
		{
			put("position", AutoLayout.VALUE_FIXED);
		}
	};

	@Override
	public void setValue(String key, boolean set)
	{
		if (ValidValues.containsKey(key))
		{
			String value = getStringValue(ValidValues.get(key), set);
			// A null result skips the call, so the stored value stays as it was.
			if (value != null)
			{
				setValue(key, value);
			}
		}
	}
}
