package com.zalnono.shared.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TypeConverter {

	/**
	 * The text of a value, or "" for null, so a missing map value can be used as a string.
	 */
	public static String getNotNull(Object value) {
		if (value == null) {
			return "";
		}
		return value.toString();
	}

	/**
	 * A new list of the elements that are of the given type, in their order. Other elements and
	 * null are left out.
	 */
	public static <T> List<T> toList(Collection<?> collection, Class<T> type) {
		final List<T> list = new ArrayList<T>(collection.size());
		for (Object element : collection) {
			if (type.isInstance(element)) {
				list.add(type.cast(element));
			}
		}
		return list;
	}

}
