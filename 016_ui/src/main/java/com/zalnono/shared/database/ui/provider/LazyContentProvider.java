package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.scheduler.DatabaseJob;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Lazy content provider implementation. This means the view will show one (pseudo) child item
 * while the real data is loaded from a background job.
 */
public abstract class LazyContentProvider<T> extends LazyContentProviderBasics<T> implements ITreeContentProvider {
	private final TreeViewer viewer;

	/**
	 * Constructor
	 *
	 * @param viewer Container element viewer in which the data will appear
	 */
	public LazyContentProvider(final TreeViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public Object getParent(final Object element) {
		return element instanceof IContainerAdapter ? ((IContainerAdapter) element).getParent() : null;
	}

	/**
	 * Root elements are loaded lazily, the same way as children.
	 */
	@Override
	public Object[] getElements(final Object parent) {
		return getChildren(parent);
	}

	/**
	 * Each call schedules a new job and returns the placeholder at once. Repeated calls for one
	 * parent load it repeatedly.
	 */
	@Override
	public Object[] getChildren(final Object parent) {
		final Job job = new DatabaseJob("Load Database Items") {
			@Override
			protected IStatus run(final IProgressMonitor progressMonitor) {
				final List<? extends T> childItems = loadChildren(parent);

				// syncExec blocks the job until the UI thread has applied the result.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						// The tree may have been disposed while loading.
						if (viewer.getTree().isDisposed()) {
							return;
						}
						// The placeholder goes after the children are added: a tree item that
						// loses its last child collapses (GTK), and children added to a collapsed
						// item are dropped. A null result adds LoadingFailedItem, and listeners
						// are notified only on success, on the UI thread.
						if (childItems == null) {
							viewer.add(parent, LoadingFailedItem.INSTANCE);
						} else {
							viewer.add(parent, childItems.toArray());
						}
						viewer.remove(parent, LoadingItem.ARRAY_INSTANCE);
						if (childItems != null) {
							notifyListeners(parent, childItems);
						}
					}
				});
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		return LoadingItem.ARRAY_INSTANCE;
	}

	/**
	 * Method, which should return the children items to be visible in the viewer.
	 *
	 * @param parent Container element for which the child items should be loaded.
	 * @return a list or null, if loading failed.
	 */
	protected abstract List<? extends T> loadChildren(final Object parent);

	@Override
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
	}

	@Override
	public void dispose() {
	}
}
