package com.zalnono.testona.testsequence.statechart.gui.tag;

import org.eclipse.zest.layouts.LayoutAlgorithm;
import org.eclipse.zest.layouts.LayoutEntity;
import org.eclipse.zest.layouts.LayoutRelationship;
import org.eclipse.zest.layouts.LayoutStyles;

/**
 * Lays the classes of a classification out as the tree shows them: side by side in one row, in
 * their order, spread evenly over the width of the graph and centred in its height. The nodes
 * keep their size (the sheet asks for {@link LayoutStyles#NO_LAYOUT_NODE_RESIZING}).
 */
public class ClassificationHorizontalLayoutAlgorithm implements LayoutAlgorithm {

	private static final double MIN_SPACING = 20;

	public ClassificationHorizontalLayoutAlgorithm(int style) {
	}

	@Override
	public void applyLayout(LayoutEntity[] entitiesToLayout, LayoutRelationship[] relationshipsToConsider, double x,
			double y, double width, double height) {
		if (entitiesToLayout.length == 0) {
			return;
		}
		double total = 0;
		for (LayoutEntity entity : entitiesToLayout) {
			total += entity.getWidthInLayout();
		}
		double spacing = Math.max(MIN_SPACING, (width - total) / (entitiesToLayout.length + 1));
		double left = x + spacing;
		for (LayoutEntity entity : entitiesToLayout) {
			double top = y + Math.max(MIN_SPACING, (height - entity.getHeightInLayout()) / 2);
			entity.setLocationInLayout(left, top);
			left += entity.getWidthInLayout() + spacing;
		}
	}
}
