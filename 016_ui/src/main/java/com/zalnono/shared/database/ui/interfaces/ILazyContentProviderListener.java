/*
 * Callback that receives the list of children loaded for a parent element.
 */
package com.zalnono.shared.database.ui.interfaces;

import java.util.List;

public interface ILazyContentProviderListener<T> {
	void contentLoaded(Object parentElement, List<? extends T> contents);
}
