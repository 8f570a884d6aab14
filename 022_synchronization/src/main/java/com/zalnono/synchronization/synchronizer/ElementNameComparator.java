package com.zalnono.synchronization.synchronizer;

import com.zalnono.synchronization.model.Element;

import java.util.Comparator;

/**
 * Sorts elements by name using String.compareTo().
 * This Comparator does not have a default constructor.
 * Use {@link ElementNameComparator#ASCENDING_INSTANCE} and {@link ElementNameComparator#DESCENDING_INSTANCE}
 * instead.
 */
public final class ElementNameComparator implements Comparator<Element> {

	/** Singleton */
	public static final ElementNameComparator ASCENDING_INSTANCE = new ElementNameComparator(false);
	public static final ElementNameComparator DESCENDING_INSTANCE = new ElementNameComparator(true);

	/** Whether this comparator uses descending order */
	private boolean descending;
	
	/**
	 * Private, so only the two shared instances exist; each holds one fixed flag and can be
	 * shared.
	 */
	private ElementNameComparator(boolean descending) {
		this.descending = descending;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Element o1, Element o2) {
		int returnValue = o1.getName().compareTo(o2.getName());
		if (descending) {
			// String.compareTo never returns Integer.MIN_VALUE, so negating the result cannot
			// overflow and simply reverses the order.
			returnValue *= -1;
		}
		return returnValue;
	}

}
