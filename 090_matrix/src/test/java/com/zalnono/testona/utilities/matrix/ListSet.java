/*
 * A test data set that holds objects in a list and its links as pairs of one of its own objects
 * and an object of another set. isLinked looks a pair up, and swapLinked adds the pair if it is
 * missing or removes it if it is there. Links live only on the set that was asked, so linking a0
 * to c1 here leaves the set holding c1 unchanged. Only add tells the listeners of a change.
 */
package com.zalnono.testona.utilities.matrix;

import com.zalnono.testona.utilities.matrix.model.ICoverageSetAdapter;
import com.zalnono.testona.utilities.matrix.model.ISetAdapterListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One axis data set for the tests: objects in a list, labelled by the set name and position, and
 * the links it holds to objects of other sets.
 */
public class ListSet implements ICoverageSetAdapter<Object> {

	private final String name;
	private final List<Object> objects = new ArrayList<>();
	/**
	 * Each link is the two-element list [own object, other object], so a pair built again later is
	 * found by value; two equal own objects at different positions share their links.
	 */
	private final Set<List<Object>> links = new HashSet<>();
	private final List<ISetAdapterListener> listeners = new ArrayList<>();

	public ListSet(String name, Object... objects) {
		this.name = name;
		this.objects.addAll(Arrays.asList(objects));
	}

	public void add(Object object) {
		objects.add(object);
		// swapLinked notifies nobody, so tests that link objects call fireModelChanged on the
		// model themselves.
		listeners.forEach(ISetAdapterListener::fireModelChanged);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getLabel(int pos) {
		// Set "A" at position 2 gives "A2", whatever the object there is.
		return name + pos;
	}

	@Override
	public Object getObject(int pos) {
		return objects.get(pos);
	}

	@Override
	public boolean isLinked(int pos, Object object) {
		return links.contains(Arrays.asList(objects.get(pos), object));
	}

	@Override
	public void swapLinked(int pos, Object object) {
		List<Object> link = Arrays.asList(objects.get(pos), object);
		// remove returns false when the pair is absent, so a second call with the same arguments
		// undoes the first.
		if (!links.remove(link)) {
			links.add(link);
		}
	}

	@Override
	public int size() {
		return objects.size();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void addListener(ISetAdapterListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ISetAdapterListener listener) {
		listeners.remove(listener);
	}
}
