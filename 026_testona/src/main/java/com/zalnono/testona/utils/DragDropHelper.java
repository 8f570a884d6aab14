package com.zalnono.testona.utils;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag data of model elements as text: their ids, separated by blanks, e.g. "12 15". Rule and
 * variant editors take the dropped text back to the elements of their model.
 */
public class DragDropHelper {

	private static final String SEPARATOR = " "; //$NON-NLS-1$

	private DragDropHelper() {
		// prevent instantiation
	}

	/**
	 * Null entries (selected objects that are no model elements) are left out.
	 */
	public static Object createDragData(List<GlobalSuperType> items) {
		List<GlobalSuperType> elements = new ArrayList<GlobalSuperType>();
		for (GlobalSuperType item : items) {
			if (item != null) {
				elements.add(item);
			}
		}
		return getIDs(elements, SEPARATOR);
	}

	/**
	 * Finds the element of each id in the dropped text, in the text's order. Anything that is not
	 * text (e.g. dropped resources), words that are no ids and ids of no element of the model are
	 * skipped.
	 */
	public static List<GlobalSuperType> parseDragData(Object data, TestonaObject testonaObject) {
		List<GlobalSuperType> result = new ArrayList<GlobalSuperType>();
		if (!(data instanceof String) || testonaObject == null) {
			return result;
		}
		for (String token : ((String) data).trim().split("\\s+")) { //$NON-NLS-1$
			try {
				GlobalSuperType element = ModelHelper.getElementById(testonaObject, Integer.parseInt(token));
				if (element != null) {
					result.add(element);
				}
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		return result;
	}

	/**
	 * The ids of the items joined by the spacer, e.g. "12 AND 15" for the spacer " AND ".
	 */
	public static String getIDs(List<GlobalSuperType> items, String spacer) {
		StringBuilder result = new StringBuilder();
		for (GlobalSuperType item : items) {
			if (result.length() > 0) {
				result.append(spacer);
			}
			result.append(item.getId());
		}
		return result.toString();
	}
}
