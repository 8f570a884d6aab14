/*
 * Exposes the key/value contents of a DefaultTag as read-only rows in the properties view, grouped
 * under a category. Each content key becomes one descriptor whose id is the key with the category
 * appended, and getPropertyValue finds a value by rebuilding that same id for each entry; set and
 * reset do nothing.
 */
package com.zalnono.testona.propertysources;

import com.zalnono.testona.impl.tags.DefaultTag;

import java.util.Map;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DefaultTagPropertySource extends AbstractTagPropertySource {

	private final DefaultTag tag;

	public DefaultTagPropertySource(final DefaultTag defaultTag, final String category) {
		super(defaultTag, category);
		tag = defaultTag;
	}

	@Override
	public Object getEditableValue() {
		return this;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// One descriptor per map entry, in the map's iteration order; the id is key plus category,
		// e.g. key "Speed" in category "Motor" gives id "SpeedMotor", while the display name is
		// the bare key.
		final IPropertyDescriptor[] descriptors = new IPropertyDescriptor[tag.getContents().entrySet().size()];
		int cnt = 0;
		for (final Map.Entry<String, String> e : tag.getContents().entrySet()) {
			descriptors[cnt] = new PropertyDescriptor(e.getKey() + category, e.getKey());
			cnt++;
		}
		for (final IPropertyDescriptor d : descriptors) {
			((PropertyDescriptor)d).setCategory(category);
		}

		return descriptors;
	}

	@Override
	public Object getPropertyValue(final Object id) {
		for (final Map.Entry<String, String> e : tag.getContents().entrySet()) {
			if ((e.getKey() + category).equals(id)) {
				return e.getValue();
			}
		}
		return null;
	}

	@Override
	public boolean isPropertySet(final Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(final Object id) {
	}

	@Override
	public void setPropertyValue(final Object id, final Object value) {
	}
}
