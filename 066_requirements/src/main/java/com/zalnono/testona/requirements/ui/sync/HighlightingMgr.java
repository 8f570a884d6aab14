package com.zalnono.testona.requirements.ui.sync;

import com.zalnono.shared.database.ui.view.sync.TableEntryPair.SyncState;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.swt.graphics.Color;

/**
 * Frames the tree items of one editor's diagram whose linked requirements changed or were deleted,
 * in the colour the test case tree uses for them.
 */
public class HighlightingMgr {

	private final ITestonaEditor editor;

	private final Map<TreeItem, Color> colors = new LinkedHashMap<TreeItem, Color>();

	private final Collection<RectangleFigure> figures = new ArrayList<RectangleFigure>();

	private TestcaseTreeColorProvider colorProvider;

	public HighlightingMgr(ITestonaEditor editor) {
		this.editor = editor;
	}

	public void setTestcaseTreeColorProvider(TestcaseTreeColorProvider colorProvider) {
		this.colorProvider = colorProvider;
	}

	/**
	 * Frames the tree item in the colour of the state; a state without colour leaves it as it is.
	 */
	public void setFigure(TreeItem treeItem, SyncState state) {
		final Color color = colorProvider == null ? null : colorProvider.getColor(state);
		if (color == null) {
			return;
		}
		colors.put(treeItem, color);
		// an editor whose diagram is not shown has no figures to frame
		if (editor.getTestonaDiagram() == null) {
			return;
		}
		removeFigures();
		DiagramHelper.highlightTreeItemsColor(editor, colors, figures);
	}

	private void removeFigures() {
		if (!figures.isEmpty()) {
			DiagramHelper.removelHighlightFormTreeItems(figures);
		}
	}

	/**
	 * Removes the frames and lets the test case tree read the states anew.
	 */
	public void dispose() {
		removeFigures();
		colors.clear();
		if (colorProvider != null) {
			colorProvider.reset();
		}
	}
}
