package com.zalnono.testona.part.outline;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Filtered tree of the outline, built on a FoldingAwareTreeViewer. Its filter field starts hidden
 * and is shown and hidden by the outline's "Use Filter" action.
 */
public class FoldingAwareFilteredTree extends FilteredTree {

	public FoldingAwareFilteredTree(Composite parent, int treeStyle, PatternFilter filter, boolean useNewLook) {
		super(parent, treeStyle, filter, useNewLook);
	}

	@Override
	protected void createControl(Composite parent, int treeStyle) {
		// The filter field is always built, whatever the workbench preference says, so that it
		// can be shown later.
		showFilterControls = true;
		super.createControl(parent, treeStyle);
		setFilterControlsVisible(false);
	}

	@Override
	protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
		return new FoldingAwareTreeViewer(parent, style);
	}

	@Override
	public FoldingAwareTreeViewer getViewer() {
		return (FoldingAwareTreeViewer) super.getViewer();
	}

	/**
	 * Shows the filter field, or hides it and drops its filter.
	 */
	public void toggleFilterControls() {
		setFilterControlsVisible(!showFilterControls);
		if (showFilterControls) {
			filterText.setFocus();
		} else {
			clearText();
		}
	}

	private void setFilterControlsVisible(boolean visible) {
		showFilterControls = visible;
		filterComposite.setVisible(visible);
		((GridData) filterComposite.getLayoutData()).exclude = !visible;
		layout(true);
	}
}
