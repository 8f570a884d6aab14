/*
 * Fills a ComboViewer with the views of a table input in the background. getElements disables the
 * combo, schedules a DatabaseJob that calls getViews off the UI thread, and returns the loading
 * placeholder at once. Through syncExec, the job then replaces the placeholder with the views on
 * the UI thread, selects the first one and re-enables the combo. Listeners receive the input
 * together with the view list, which is null when loading failed.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.IViewAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.scheduler.DatabaseJob;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

/**
 * Content provider for a ComboViewer which will show all views of the selected input
 * element (a table should be selected).
 */
public class LazyViewContentProvider extends LazyContentProviderBasics<IViewAdapter> implements
		IStructuredContentProvider {
	private final ComboViewer viewer;

	/**
	 * Constructor
	 *
	 * @param comboViewer ComboViewer in which the data will appear
	 */
	public LazyViewContentProvider(final ComboViewer comboViewer) {
		viewer = comboViewer;
	}

	@Override
	public Object[] getElements(final Object input) {
		// Disabled so the placeholder cannot be picked while views load.
		viewer.getCombo().setEnabled(false);
		final Job job = new DatabaseJob("Load Views") {
			@Override
			protected IStatus run(final IProgressMonitor progressMonitor) {
				final List<? extends IViewAdapter> views = getViews(input);

				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						// A result for an input that has since been replaced is discarded; the
						// newer load fills the combo instead.
						if (viewer.getCombo().isDisposed() || viewer.getInput() != input) {
							return;
						}
						viewer.remove(LoadingItem.ARRAY_INSTANCE);
						if (views != null) {
							viewer.add(views.toArray());
						}
						// Selects the first view; when views is null the combo holds no items.
						viewer.getCombo().select(0);
						// On failure the combo stays disabled.
						viewer.getCombo().setEnabled(views != null);
						notifyListeners(input, views);
					}
				});
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		return LoadingItem.ARRAY_INSTANCE;
	}

	private List<? extends IViewAdapter> getViews(final Object input) {
		// A non-table input is reported as null, just like a failed load, which leaves an empty,
		// disabled combo.
		if (!(input instanceof ITableAdapter)) {
			return null;
		}

		try {
			return ((ITableAdapter) input).getViews();
		} catch (final ConnectionException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
	}

	@Override
	public void dispose() {
	}
}
