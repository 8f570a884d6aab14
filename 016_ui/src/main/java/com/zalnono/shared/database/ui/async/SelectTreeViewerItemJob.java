package com.zalnono.shared.database.ui.async;

import com.zalnono.shared.database.scheduler.DatabaseJob;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.provider.LoadingFailedItem;
import com.zalnono.shared.database.ui.provider.LoadingItem;
import com.zalnono.shared.database.utils.DatabaseItemUtils;
import com.zalnono.shared.ui.utils.SelectionUtils;

import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

//******************************************************************************
//**  SelectTreeViewerItemJob
//******************************************************************************
/**
 *   Job, which selects a database item in a tree viewer whose nodes are
 *   loaded asynchronously.
 *   <br /> Starting at the tree root, the tree node of each parent of the
 *   item is looked up, waited for while it is still loading and expanded.
 *   The tree node of the item itself is selected at the end.
 *   <br /> If a loading failed item is found, the process is stopped and no
 *   selection is made.
 *
 ******************************************************************************/

public class SelectTreeViewerItemJob extends Job {

	/**
	 * The item to select. It is pushed first in fillStack, so it is popped last.
	 */
	private final Object rootDbItem;
	private final Stack<Object> stack;
	private final TreeViewer treeViewer;

	public SelectTreeViewerItemJob(TreeViewer treeViewer, Object rootDbItem) {
		super(Messages.selectTreeViewerItemJobJobName);
		this.rootDbItem = rootDbItem;
		this.treeViewer = treeViewer;
		stack = new Stack<Object>();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		Object dbItem = null;

		// Blocks until the path is computed. If interrupted, the stack is empty, the loop is
		// skipped and nothing gets selected.
		fillStack();
		Object rootTreeItem = treeViewer.getTree();

		monitor.beginTask(Messages.selectTreeViewerItemJobLoadTreeItemsMonitorBeginTaskName, stack.size());
		while (!stack.isEmpty()) {
			// After a wait or a retry, dbItem keeps its value, so the same item is searched again
			// under the same parent.
			if (dbItem == null) {
				dbItem = stack.pop();
			}

			final FindTreeItemRunner findTreeItemRunner = new FindTreeItemRunner(rootTreeItem, dbItem);
			// Tree widgets may only be read on the UI thread, hence syncExec rather than
			// asyncExec.
			Display.getDefault().syncExec(findTreeItemRunner);

			final TreeItem treeItem = findTreeItemRunner.getTreeItem();
			int state = findTreeItemRunner.getState();

			if (state == FindTreeItemRunner.LOADED) {
				// tree item is loaded successfully
				// -> expand the node or select the object to show the data
			} else if (state == FindTreeItemRunner.LOADING) {
				// tree item is loading
				// -> add listener to wait for finish loading

				final DisposeListenerRunner runner = new DisposeListenerRunner(treeItem);
				// If the loading node is already gone, look it up again at once instead of waiting
				// for a dispose event that will never come.
				Display.getDefault().syncExec(runner);
				if (runner.hasDisposed()) {
					continue;
				}

				try {
					synchronized (this) {
						// Woken by the dispose listener when the loading node is removed; the
						// lookup is then repeated.
						while (!runner.hasDisposed()) {
							wait();
						}
						continue;
					}
				} catch (InterruptedException e) {
					return Status.CANCEL_STATUS;
				}
			} else if (state == FindTreeItemRunner.FAILED) {
				// loading failed item
				// -> stop the selection process
				return Status.OK_STATUS;
			} else if (state == FindTreeItemRunner.MISSING) {
				// tree item is missing
				// -> skip this db item and search the next one below the same tree item
				dbItem = null;
				// rootTreeItem is unchanged, so the next item from the stack is searched under the
				// same parent.
				continue;
			} else {
				// unknown
			}

			if (treeItem.isDisposed()) {
				continue;
			}

			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					// An empty stack means treeItem belongs to the target item itself, so it is
					// selected. Its ancestors are only expanded, which makes their children appear
					// in the tree.
					if (stack.isEmpty()) {
						treeViewer.setSelection(SelectionUtils.getSelection(treeItem.getData()));
					} else {
						treeViewer.setExpandedState(treeItem.getData(), true);
					}
				}
			});

			monitor.internalWorked(1);

			// Descend: the next item from the stack is searched among this node's children.
			rootTreeItem = treeItem;
			dbItem = null;
		}

		return Status.OK_STATUS;
	}

	private TreeItem[] getChildTreeItems(Object rootTreeItem) {
		if (rootTreeItem instanceof Tree) {
			return ((Tree) rootTreeItem).getItems();
		} else if (rootTreeItem instanceof TreeItem) {
			return ((TreeItem) rootTreeItem).getItems();
		}
		// Any other parent type has no children, so the lookup reports MISSING.
		return new TreeItem[0];
	}

	private void fillStack() {
		stack.clear();
		Job job = new DatabaseJob(Messages.selectTreeViewerItemJobLoadTreeItemsLoadTreePathJobName) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				Object dbItem = rootDbItem;
				while (dbItem != null) {
					// Parents are pushed after the item, so the topmost ancestor is popped first.
					// For a path root, container, table, the pops are root, container, table.
					stack.push(dbItem);
					dbItem = DatabaseItemUtils.getParent(dbItem);
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		try {
			job.join();
		} catch (InterruptedException e) {
			stack.clear();
		}
	}

	private class DisposeListenerRunner implements Runnable {

		private final TreeItem treeItem;
		private boolean hasDisposed;

		private DisposeListenerRunner(TreeItem treeItem) {
			this.treeItem = treeItem;
		}

		@Override
		public void run() {
			if (treeItem.isDisposed()) {
				hasDisposed = true;
				return;
			}
			// Notifies on the job instance, which is the monitor that run() waits on.
			treeItem.addListener(SWT.Dispose, new Listener() {
				@Override
				public void handleEvent(Event event) {
					synchronized (SelectTreeViewerItemJob.this) {
						hasDisposed = true;
						SelectTreeViewerItemJob.this.notifyAll();
					}
				}
			});
		}

		private boolean hasDisposed() {
			return hasDisposed; // treeItem is disposed
		}
	}

	private class FindTreeItemRunner implements Runnable {

		private static final int FAILED = 0;
		private static final int LOADING = 1;
		private static final int LOADED = 2;
		private static final int MISSING = 3;

		private final Object rootTreeItem;
		private final Object dbItem;
		private TreeItem treeItem;
		private int state;

		public FindTreeItemRunner(Object rootTreeItem, Object dbItem) {
			this.rootTreeItem = rootTreeItem;
			this.dbItem = dbItem;
		}

		@Override
		public void run() {
			treeItem = findTreeItem(rootTreeItem, dbItem);
		}

		private TreeItem getTreeItem() {
			return treeItem;
		}

		private int getState() {
			return state;
		}

		private TreeItem findTreeItem(Object rootTreeItem, Object dbItem) {
			// The first matching child decides the result. A failed or loading marker seen before
			// the item ends the scan, and items are compared by identity, not by equals.
			for (TreeItem treeItem : getChildTreeItems(rootTreeItem)) {
				Object data = treeItem.getData();

				if (data == LoadingFailedItem.INSTANCE) {
					state = FAILED;
					return treeItem;
				}

				if (data == LoadingItem.INSTANCE) {
					state = LOADING;
					return treeItem;
				}

				if (data == dbItem) {
					state = LOADED;
					return treeItem;
				}
			}
			state = MISSING;
			return null;
		}
	}
}
