/*
 * Keeps a test step's value as one string in the content map inherited from TagImpl, under the key
 * "value". getValue turns a missing entry into an empty string, and serialize and unserialize copy
 * just that one entry to and from a plain map. The constructor limits which elements may carry the
 * tag, and the export adapter reads the value only when asked.
 */
package com.zalnono.testona.teststepproperty.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.permission.Permission;

import java.util.HashMap;
import java.util.Map;

/**
 * The value is kept in the tag's content under the key "value".
 */
public class TestStepPropertyImpl extends TagImpl implements TestStepProperty {

	private static final String VALUE_SERIALISATION_KEY = "value"; //$NON-NLS-1$

	/**
	 * Every test step carries this tag, nothing else does.
	 */
	public TestStepPropertyImpl() {
		super();
		// Forbids the tag for every element type first and then requires it for TestStep alone, so
		// a test step is the one place it belongs.
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestStep.class, Permission.REQUIRED);
	}

	@Override
	public String getValue() {
		String value = getContent().get(VALUE_SERIALISATION_KEY);
		return value == null ? "" : value;
	}

	@Override
	public void setValue(String value) {
		getContent().put(VALUE_SERIALISATION_KEY, value);
	}

	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public Map<String, String> serialize() {
		Map<String, String> map = new HashMap<String, String>();
		// Writes getValue rather than the raw entry, so a value that was never set is written as
		// "" instead of null.
		map.put(VALUE_SERIALISATION_KEY, getValue());
		return map;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		// A map without the "value" key passes null here; getValue still reads that back as "".
		setValue(attributes.get(VALUE_SERIALISATION_KEY));
		return this;
	}

	@Override
	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == ITestonaExportSource.class) {
			// The anonymous source calls getValue each time it is asked, so an export sees the
			// value as it is then. Any other adapter type goes to TagImpl.
			return new ITestonaExportSource() {
				@Override
				public String getStringRepresentation() {
					return getValue();
				}
			};
		}
		return super.getAdapter(adapter);
	}

} // TestStepPropertyImpl
