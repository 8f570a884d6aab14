/*
 * Lets files dropped on a workbench control open in editors. It asks for a copy operation and
 * opens only names ending in .cte or .testona, compared case-insensitively.
 */
package com.zalnono.testona.application;

import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Adapter to process dropped files
 * 
 */
public class TestonaFileDropTargetAdapter extends DropTargetAdapter {

	private IWorkbenchWindow window;

	public TestonaFileDropTargetAdapter(IWorkbenchWindow window) {
		this.window = window;
	}

	public TestonaFileDropTargetAdapter() {
		window = null;
	}

	@Override
	public void dragEnter(DropTargetEvent event) {
		// A default drop becomes a copy when the source allows one; otherwise the drop is refused.
		if (event.detail == DND.DROP_DEFAULT) {
			if ((event.operations & DND.DROP_COPY) != 0) {
				event.detail = DND.DROP_COPY;
				event.feedback = DND.DROP_NONE;
			} else {
				event.detail = DND.DROP_NONE;
			}
		}
	}

	@Override
	public void drop(DropTargetEvent event) {
		if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
			String[] files = (String[]) event.data;
			openDroppedFiles(files);
		}
	}

	private void openDroppedFiles(String[] files) {
		// With the no-argument constructor, the window is resolved lazily from the active editor
		// at the first drop.
		if (window == null) {
			window = EditorHelper.getActiveTestonaEditor().getSite().getWorkbenchWindow();
		}
		for (int i = 0; i < files.length; i++) {
			String fileNameToLower = files[i].toLowerCase();
			// "Model.CTE" matches after lowercasing, while "notes.txt" is ignored.
			if (fileNameToLower.endsWith(".cte") || fileNameToLower.endsWith(".testona")) {
				EditorHelper.openEditor(files[i]);
			}
		}

	}
}
