/*
 * Lazily created singleton that reads every contribution to the mark type extension point once,
 * when the instance is built. Each element becomes a MarkTypeImpl, keyed by id in a map for
 * lookup. A second list holds the same types ordered by name. Both views are wrapped unmodifiable
 * and never reloaded, so types contributed later are not picked up.
 */
package com.zalnono.testona.managers;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.impl.MarkTypeImpl;
import com.zalnono.testona.util.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;

public final class MarkTypeManager
{
	private static final class MarkTypeComparator implements Comparator<MarkType>
	{

		@Override
		public int compare(final MarkType o1, final MarkType o2)
		{
			// String.compareTo is case-sensitive, so for example "Square" sorts before "circle".
			return o1.getName().compareTo(o2.getName());
		}

	}

	private static MarkTypeManager _instance = null;
	private final Map<String, MarkType> types;
	private final List<MarkType> typesSorted;
	private static final String ATTR_ID = "id";
	private static final String ATTR_NAME = "name";
	private static final String ATTR_ICON = "icon";
	private static final String ATTR_CLASSTYPE = "classType";
	private static final String EXT_POINT_ID = "com.zalnono.testona.MarkType";

	public static MarkTypeManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new MarkTypeManager();
		}
		return _instance;
	}

	private MarkTypeManager()
	{
		this.types = Collections.unmodifiableMap(loadTypes());
		// Must run after types is assigned, because loadSortedList copies types.values().
		this.typesSorted = Collections.unmodifiableList(loadSortedList());
	}

	private Map<String, MarkType> loadTypes()
	{
		final Map<String, MarkType> map = new HashMap<String, MarkType>();
		for (final IConfigurationElement configElemt : Platform.getExtensionRegistry().getConfigurationElementsFor(EXT_POINT_ID))
		{
			final String id = configElemt.getAttribute(ATTR_ID);
			final String name = configElemt.getAttribute(ATTR_NAME);
			// Boolean.valueOf gives false for a missing attribute or any text other than "true" in
			// any letter case.
			final boolean classType = Boolean.valueOf(configElemt.getAttribute(ATTR_CLASSTYPE));
			final ImageDescriptor imgDescr = ImageUtil.getImageDescriptor(configElemt.getAttribute(ATTR_ICON));
			final MarkType type = new MarkTypeImpl(id, name, classType, imgDescr);
			// HashMap semantics: a later element with the same getId() replaces the earlier one.
			map.put(type.getId(), type);

		}
		return map;
	}

	private List<MarkType> loadSortedList()
	{
		final List<MarkType> list = new ArrayList<MarkType>(types.values());
		Collections.sort(list, new MarkTypeComparator());
		return list;
	}

	public static final String SOLID_TRIANGLE = "solidtriangle";

	public static final String SOLID_CIRCLE = "solidcircle";

	public static final String TRIANGLE = "triangle";

	public static final String CIRCLE = "circle";

	public static final String SOLID_SQUARE = "solidsquare";

	public static final String SQUARE = "square";

	public MarkType getMarkType(final String markTypeId)
	{
		// Returns null for an id that no contribution registered.
		return types.get(markTypeId);
	}

	public List<MarkType> getTypes()
	{
		return typesSorted;
	}
}
