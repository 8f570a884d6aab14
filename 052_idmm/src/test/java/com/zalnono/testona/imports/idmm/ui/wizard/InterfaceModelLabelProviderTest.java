/*
 * Checks how the label provider paints a tree cell, using a subclass that fixes the icon,
 * direction, type and base texts and records the style ranges the cell gets after each update. One
 * test sets an icon, clears it and relabels the same item to see the image go; the other gives the
 * tree a 23-point font and checks the first style range is an italic of that height.
 */
package com.zalnono.testona.imports.idmm.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The item selection page's labels: a parameter "speed" shown in a tree.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class InterfaceModelLabelProviderTest {

	private static class Labels extends InterfaceModelLabelProvider<String> {
		Image icon;
		StyleRange[] ranges;

		@Override
		public void update(ViewerCell cell) {
			// The base class fills the cell first, so the recorded ranges are exactly what it set;
			// they stay null until a cell is updated.
			super.update(cell);
			ranges = cell.getStyleRanges();
		}

		@Override
		protected Image getIcon(InterfaceModelTreeNode<String> element) {
			return icon;
		}

		@Override
		protected String getDirectionText(InterfaceModelTreeNode<String> element) {
			return "in";
		}

		@Override
		protected String getTypeText(InterfaceModelTreeNode<String> element) {
			return "int";
		}

		@Override
		protected String getBaseText(InterfaceModelTreeNode<String> element) {
			// The node's own value, here "speed", is the visible base text.
			return element.getValue();
		}
	}

	@Test
	void anElementWithoutIconShowsNoImageInAReusedItem() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		Image image = new Image(display, 8, 8);
		try {
			TreeViewer viewer = new TreeViewer(shell, SWT.NONE);
			viewer.setContentProvider(new TreeNodeContentProvider());
			Labels labels = new Labels();
			labels.icon = image;
			viewer.setLabelProvider(labels);
			InterfaceModelTreeNode<String> speed = new InterfaceModelTreeNode<String>("speed");
			viewer.setInput(new TreeNode[] { speed });
			assertNotNull(viewer.getTree().getItem(0).getImage());

			// Relabelling the existing item, instead of recreating it, shows whether a null icon
			// clears the image left from the first paint.
			labels.icon = null;
			viewer.update(speed, null);

			assertNull(viewer.getTree().getItem(0).getImage());
		} finally {
			// The shell goes first so no widget still shows the image when it is disposed.
			shell.dispose();
			image.dispose();
		}
	}

	@Test
	void theDirectionIsAnItalicOfTheTreesOwnFont() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		Font font = new Font(display, "Serif", 23, SWT.NORMAL);
		try {
			TreeViewer viewer = new TreeViewer(shell, SWT.NONE);
			// The font is set before any labels are made; 23 differs from usual defaults, so a
			// height of 23 shows the range derived from this font.
			viewer.getTree().setFont(font);
			viewer.setContentProvider(new TreeNodeContentProvider());
			Labels labels = new Labels();
			labels.setShowDirection(true);
			viewer.setLabelProvider(labels);
			viewer.setInput(new TreeNode[] { new InterfaceModelTreeNode<String>("speed") });

			FontData direction = labels.ranges[0].font.getFontData()[0];
			assertEquals(23, direction.getHeight());
			// Masking lets other style bits coexist with italic.
			assertEquals(SWT.ITALIC, direction.getStyle() & SWT.ITALIC);
		} finally {
			shell.dispose();
			font.dispose();
		}
	}
}
