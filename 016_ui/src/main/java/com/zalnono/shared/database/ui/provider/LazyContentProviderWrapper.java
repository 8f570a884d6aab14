/*
 * Adapts a synchronous ITreeContentProvider to lazy loading. loadChildren runs in the background
 * job of LazyContentProvider and asks the wrapped provider for the children. hasChildren delegates
 * directly and so runs on the calling thread.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;

public class LazyContentProviderWrapper extends LazyContentProvider<Object> {
	private final ITreeContentProvider contentProvider;

	public LazyContentProviderWrapper(final TreeViewer viewer, final ITreeContentProvider contentProvider) {
		super(viewer);
		this.contentProvider = contentProvider;
	}

	@Override
	protected List<?> loadChildren(final Object parent) {
		try {
			List<Object> childs = Arrays.asList(contentProvider.getChildren(parent));
			// load name and entries while still in the background job
			for (final Object child : childs) {
				// The results are discarded; a ConnectionException from either call fails the
				// whole load.
				if (child instanceof ITableEntryAdapter) {
					((ITableEntryAdapter) child).getName();
					((ITableEntryAdapter) child).getEntries();
				}
			}
			return childs;
		} catch (final ConnectionException e) {
			e.printStackTrace();
		}
		// Null tells LazyContentProvider that loading failed, so it shows LoadingFailedItem and
		// notifies no listener.
		return null;
	}

	@Override
	public boolean hasChildren(final Object element) {
		return contentProvider.hasChildren(element);
	}
}
