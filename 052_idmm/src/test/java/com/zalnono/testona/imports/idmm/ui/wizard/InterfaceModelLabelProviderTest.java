package com.zalnono.testona.imports.idmm.ui.wizard;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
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

			labels.icon = null;
			viewer.update(speed, null);

			assertNull(viewer.getTree().getItem(0).getImage());
		} finally {
			shell.dispose();
			image.dispose();
		}
	}
}
