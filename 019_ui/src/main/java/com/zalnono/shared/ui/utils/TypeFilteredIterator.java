/*
 * Wraps an iterator and yields only elements that are instances of a given class, keeping one
 * matched element buffered ahead.
 */
package com.zalnono.shared.ui.utils;

import java.util.Iterator;

public class TypeFilteredIterator<T> implements Iterator<T> {

	private final Class<T> clazz;
	private final Iterator<?> iter;
	private T nextElement;

	public TypeFilteredIterator(Iterator<?> iter, Class<T> clazz) {
		this.iter = iter;
		this.clazz = clazz;
		// This lookahead consumes source elements up to the first match during construction.
		this.nextElement = this.findNext();
	}

	@Override
	public boolean hasNext() {
		if (this.nextElement != null) {
			return true;
		}
		return false;
	}

	/**
	 * Once the source is exhausted, next returns null instead of throwing NoSuchElementException.
	 */
	@Override
	public T next() {
		T currentElement = this.nextElement;
		this.nextElement = this.findNext();
		return currentElement;
	}

	private T findNext() {
		while (this.iter.hasNext()) {
			T element = this.cast(this.iter.next());
			if (element != null) {
				return element;
			}
		}
		return null;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * A null element casts to null, so findNext skips it just like an element of the wrong type.
	 */
	public T cast(Object o) {
		try {
			return this.clazz.cast(o);
		} catch (ClassCastException e) {
			return null;
		}
	}

}
