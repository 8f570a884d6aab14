package com.zalnono.testona.lib.classic.helper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Fast bit set keyed by the objects' hash codes. Two different objects are
 * not allowed to have same hashcode value when adding both to one of these
 * sets.
 * 
 */
public class UniqueSet implements Set, Serializable {
	/**
	 * Bits per int word: element h lives in word h/32, bit h%32, e.g. 70 is word 2, bit 6.
	 */
	private static final int FIELD_SIZE = 32;

	private static final int INITIAL_SIZE = 1;

	/**
	 * Holds the individual bits, which are set or unset.
	 */
	private int[] data;

	/**
	 * Holds the size of data (number of integer).
	 */
	private int size;

	/**
	 * Constructor
	 */
	public UniqueSet() {
		// One word, enough for hash codes 0 to 31.
		size = INITIAL_SIZE;
		data = new int[size];
	}

	public UniqueSet(Set oldSet) {
		if (oldSet instanceof UniqueSet) {
			// The words are copied, so the two sets do not share storage.
			size = ((UniqueSet) oldSet).size;
			data = new int[size];
			for (int i = 0; i < size; i++) {
				data[i] = ((UniqueSet) oldSet).data[i];
			}
		} else {
			for (Iterator it = oldSet.iterator(); it.hasNext();) {
				add(it.next());
			}
		}
	}

	/**
	 * Add another object to the set
	 * 
	 * @param obj
	 *            Object whose hash code is added
	 */
	@Override
	public boolean add(Object obj) {
		int[] newData;
		// Grows one word at a time until the word index fits; hash 100 grows a one-word set to 4
		// words.
		while (size <= obj.hashCode() / FIELD_SIZE) {
			// enlarge array
			newData = new int[++size];
			newData[size - 1] = 0;

			for (int i = 0; i < size - 1; i++) {
				newData[i] = data[i];
			}
			data = newData;
		}
		data[obj.hashCode() / FIELD_SIZE] = data[obj.hashCode() / FIELD_SIZE]
				| (1 << (obj.hashCode() % FIELD_SIZE));
		// Returns true even if the bit was already set.
		return true;
	}

	@Override
	public boolean contains(Object obj) {
		// Words past the array count as empty.
		if (size <= obj.hashCode() / FIELD_SIZE) {
			return false;
		} else if ((data[obj.hashCode() / FIELD_SIZE] & (1 << (obj.hashCode() % FIELD_SIZE))) == 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isEmpty() {
		// Checks the content, not size: a grown set whose bits were all removed is empty.
		for (int i = size - 1; i >= 0; i--) {
			if (data[i] != 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean remove(Object obj) {
		if (!contains(obj)) {
			return false;
		}
		data[obj.hashCode() / FIELD_SIZE] = data[obj.hashCode() / FIELD_SIZE]
				& (~(1 << ((obj.hashCode() % FIELD_SIZE))));
		return true;
	}

	@Override
	public boolean removeAll(Collection coll) {
		boolean allContained = true;
		for (Iterator it = coll.iterator(); it.hasNext();) {
			// remove runs before the &&, so every element is removed even after a miss; true only
			// if all were present.
			allContained = remove(it.next()) && allContained;
		}
		return allContained;
	}

	@Override
	public int size() {
		// Capacity in bits, not element count: a new set reports 32.
		return size * FIELD_SIZE;
	}

	@Override
	public boolean addAll(Collection coll) {
		for (Iterator it = coll.iterator(); it.hasNext();) {
			add(it.next());
		}
		return true;
	}

	@Override
	public void clear() {
		// Back to a single word, dropping any grown storage.
		size = INITIAL_SIZE;
		data = new int[size];
	}

	public void addAll(UniqueSet set) {
		// Word-wise OR; the result takes the larger of the two sizes.
		int[] value = new int[Math.max(set.size, size)];
		for (int i = Math.min(set.size, size); i > 0; i--) {
			value[i - 1] = set.data[i - 1] | data[i - 1];
		}
		if (set.size < size) {
			for (int i = Math.min(set.size, size); i < value.length; i++) {
				value[i] = data[i];
			}
		} else {
			for (int i = Math.min(set.size, size); i < value.length; i++) {
				value[i] = set.data[i];
			}
		}
		data = value;
		size = value.length;
	}

	public void removeAll(UniqueSet set) {
		// Only words both sets have are cleared; size stays the same.
		for (int i = Math.min(set.size, size); i > 0; i--) {
			data[i - 1] = data[i - 1] & (~set.data[i - 1]);
		}
	}

	public boolean containsAll(UniqueSet set) {
		for (int i = 0; i < set.size; i++) {
			// Words past this set's end must be zero in the other set.
			if (i >= size) {
				if (set.data[i] != 0) {
					return false;
				}
			} else {
				if ((data[i] | set.data[i]) != data[i]) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean containsAll(Collection coll) {
		boolean allContained = true;
		for (Iterator it = coll.iterator(); it.hasNext();) {
			// After the first miss, contains is no longer called.
			allContained = allContained && contains(it.next());
		}
		return allContained;
	}

	public static UniqueSet cutSet(UniqueSet setOne, UniqueSet setTwo) {
		UniqueSet returnSet = new UniqueSet();
		// Word-wise AND over the shorter length; words past it would be zero anyway.
		returnSet.size = Math.min(setOne.size, setTwo.size);
		returnSet.data = new int[returnSet.size];
		for (int i = 0; i < returnSet.size; i++) {
			returnSet.data[i] = setOne.data[i] & setTwo.data[i];
		}
		return returnSet;
	}

	// methods declared only to implement the Set interface

	/**
	 * not implemented, do not call this method
	 */
	@Override
	public Iterator iterator() {
		throw new UnsupportedOperationException("UniqueSet.iterator()");
	}

	/**
	 * 
	 * not implemented, do not call this method
	 */
	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException("UniqueSet.toArray()");
	}

	/**
	 * 
	 * not implemented, do not call this method
	 */
	@Override
	public Object[] toArray(Object[] obj) {
		throw new UnsupportedOperationException("UniqueSet.toArray(Object[])");
	}

	/**
	 * 
	 * not implemented, do not call this method
	 */
	@Override
	public boolean retainAll(Collection col) {
		throw new UnsupportedOperationException(
				"UniqueSet.retainAll(Collection)");
	}

	/**
	 * Overload taking Set, not Object.equals(Object). Trailing zero words are ignored, so sets of
	 * different sizes can be equal.
	 */
	public boolean equals(Set set) {
		if (set instanceof UniqueSet) {
			UniqueSet ctset = (UniqueSet) set;
			// test if sets are equal syntactically
			if (ctset.size > size) {
				for (int i = size; i < ctset.size; i++) {
					if (ctset.data[i] != 0) {
						return false;
					}
				}
			}
			if (size > ctset.size) {
				for (int i = ctset.size; i < size; i++) {
					if (data[i] != 0) {
						return false;
					}
				}
			}
			for (int i = Math.min(ctset.size, size) - 1; i >= 0; i--) {
				if (data[i] != ctset.data[i]) {
					return false;
				}
			}
			return true;
		} else {
			// For other sets this only checks that each of their elements is contained here.
			for( Iterator it = set.iterator(); it.hasNext(); ) {
				if( contains(it.next()) == false ) {
					return false;
				}
			}
			return true;
		}
	}
}
