/*
 * Presents an EMF EMap as a java.util.Map by forwarding each call to the wrapped map, so every
 * read and write acts on the adaptee directly.
 */
package com.zalnono.testona.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EMap;

public class EMapAdapter<K, V> implements Map<K, V> {

	EMap<K, V> adaptee;

	public EMapAdapter(EMap<K, V> adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void clear() {
		adaptee.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return adaptee.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return adaptee.containsValue(value);
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		return adaptee.entrySet();
	}

	@Override
	public V get(Object key) {
		return adaptee.get(key);
	}

	@Override
	public boolean isEmpty() {
		return adaptee.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return adaptee.keySet();
	}

	@Override
	public V put(K key, V value) {
		return adaptee.put(key, value);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		// Copies entry by entry through put; if one put fails midway, the entries already copied
		// stay in the adaptee.
		for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
			adaptee.put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public V remove(Object key) {
		// EMap is also an EList, whose remove(Object) removes a list element, so removeKey
		// supplies the Map meaning and returns the old value.
		return adaptee.removeKey(key);
	}

	@Override
	public int size() {
		return adaptee.size();
	}

	@Override
	public Collection<V> values() {
		return adaptee.values();
	}

}
