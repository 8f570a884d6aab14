package com.zalnono.testona.part.outline;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Widget;

/**
 * Tree viewer of the outline whose expanded items follow the folding of the tree: after each
 * refresh a folded item is shown collapsed and every other item expanded. These programmatic
 * changes send no tree events, so only the user's expanding and collapsing reaches the
 * OutlineFoldManager.
 */
public class FoldingAwareTreeViewer extends TreeViewer {

	private final IFoldProvider foldProvider = new TestonaOutlineFoldProvider();

	public FoldingAwareTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		super.inputChanged(input, oldInput);
		applyFolding(getControl());
	}

	@Override
	protected void internalRefresh(Object element, boolean updateLabels) {
		super.internalRefresh(element, updateLabels);
		applyFolding(getControl());
	}

	private void applyFolding(Widget widget) {
		for (Item item : getChildren(widget)) {
			Object element = item.getData();
			// items without data are placeholders of children not created yet
			if (element == null) {
				continue;
			}
			boolean unfolded = !foldProvider.isFolded(element);
			if (unfolded) {
				createChildren(item);
			}
			setExpanded(item, unfolded);
			if (unfolded) {
				applyFolding(item);
			}
		}
	}
}
