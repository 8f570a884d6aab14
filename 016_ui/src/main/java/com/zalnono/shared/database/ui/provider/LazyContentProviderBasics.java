/*
 * Keeps the listener list for lazy content providers. After a parent's children have loaded,
 * subclasses call notifyListeners, which passes that parent and list to contentLoaded on each
 * listener in the order they were added.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ui.interfaces.ILazyContentProviderListener;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyContentProviderBasics<T> {

	/**
	 * Being a list, it keeps duplicates: a listener added twice is notified twice, and remove
	 * drops only one copy.
	 */
	private final List<ILazyContentProviderListener<T>> listeners =
			new ArrayList<ILazyContentProviderListener<T>>();

	public void addListener(final ILazyContentProviderListener<T> listener) {
		listeners.add(listener);
	}

	public void removeListener(final ILazyContentProviderListener<T> listener) {
		listeners.remove(listener);
	}

	public void addContentProviderListener(final ILazyContentProviderListener<T> listener) {
		addListener(listener);
	}

	public void notifyListeners(final Object parent, final List<? extends T> childItems) {
		for (final ILazyContentProviderListener<T> listener : listeners) {
			listener.contentLoaded(parent, childItems);
		}
	}
}
