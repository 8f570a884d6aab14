/*
 * Splits a sequence into consecutive groups of at most n elements and hands each group to a
 * callback as a single-use Iterable over the shared source. Each group's view stops after n reads.
 * Afterwards the driver skips whatever the callback left unread, so group boundaries stay fixed
 * however much of a group the callback reads.
 */
package com.zalnono.testona.testgenerator.bdd.generator;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class GroupByNHelper {

	public interface ForEachGroupOfN<T> {
		void forEachGroupOfN(Iterable<T> group);
	}

	public static <T> void forEachGroupOfN(Collection<T> collection, int n,  ForEachGroupOfN<T> f) {
		aux(collection.iterator(), n, f);
	}

	public static <T> void forEachGroupOfN(Iterator<T> iterator, int n, ForEachGroupOfN<T> f) {
		aux(iterator, n, f);
	}

	private static <T> void aux(Iterator<T> sourceIterator, int n, ForEachGroupOfN<T> f) {
		// Checked before any element is read, so even empty input throws when n is below 1.
		if (n < 1) {
			throw new IllegalArgumentException("n should be >= 1");
		}

		while (sourceIterator.hasNext()) {
			final InternalIterator<T> internalIterator = new InternalIterator<T>(sourceIterator, n);
			f.forEachGroupOfN(new IterableWrapper<T>(internalIterator));
			// Skip remaining element for this group
			if (internalIterator.getGroupCount() < n
					&& sourceIterator.hasNext()) {
				// Skips the unread rest of the group. With five elements, n = 2 and a callback
				// reading one item per group, the groups start at elements one, three and five.
				for (int i = 0; i < n - internalIterator.getGroupCount(); i++) {
					if (internalIterator.hasNext()) {
						sourceIterator.next();
					} else {
						break;
					}
				}
			}
		}
	}

	private static final class IterableWrapper<T> implements Iterable<T> {

		/**
		 * iterator() hands back this same instance, so a group can be traversed only once.
		 */
		Iterator<T> iterator;

		public IterableWrapper(Iterator<T> iterator) {
			this.iterator = iterator;
		}

		public Iterator<T> iterator() {
			return iterator;
		}
	}

	private static final class InternalIterator<T> implements Iterator<T> {

		private final Iterator<T> sourceIterator;
		private final int n;

		int groupCount = 0;

		private InternalIterator(Iterator<T> sourceIterator, int n) {
			this.sourceIterator = sourceIterator;
			this.n = n;
		}

		public boolean hasNext() {
			if (groupCount < n && sourceIterator.hasNext()) {
				return true;
			}
			return false;
		}

		public T next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			++groupCount;
			return sourceIterator.next();
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public int getGroupCount() {
			return groupCount;
		}
	}
}
