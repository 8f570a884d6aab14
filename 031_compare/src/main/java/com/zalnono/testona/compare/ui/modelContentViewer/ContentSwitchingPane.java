package com.zalnono.testona.compare.ui.modelContentViewer;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareViewerSwitchingPane;
import org.eclipse.compare.Splitter;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.jface.viewers.Viewer;

/**
 * The lower pane of the compare editor: it shows the node chosen in the structure pane in the
 * content viewer the editor input finds for it (a text viewer for a single string value, else the
 * {@link ModelContentViewer}).
 */
public class ContentSwitchingPane extends CompareViewerSwitchingPane {

	private final CompareEditorInput compareEditorInput;

	public ContentSwitchingPane(Splitter parent, int style, CompareEditorInput compareEditorInput) {
		super(parent, style);
		this.compareEditorInput = compareEditorInput;
	}

	@Override
	protected Viewer getViewer(Viewer oldViewer, Object input) {
		if (!(input instanceof ICompareInput)) {
			return null;
		}
		return compareEditorInput.findContentViewer(oldViewer, (ICompareInput) input, this);
	}
}
