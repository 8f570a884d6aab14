package com.zalnono.testona.requirements.ui.sync;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.HashMap;
import java.util.Map;

/**
 * The highlighting managers of the editors the requirements view has worked with, one per editor.
 */
public class HighlightingMgrs {

	private final Map<ITestonaEditor, HighlightingMgr> mgrs = new HashMap<ITestonaEditor, HighlightingMgr>();

	/**
	 * The manager of the editor, made on first use.
	 */
	public HighlightingMgr getCreateMgr(ITestonaEditor editor) {
		HighlightingMgr mgr = mgrs.get(editor);
		if (mgr == null) {
			mgr = new HighlightingMgr(editor);
			mgrs.put(editor, mgr);
		}
		return mgr;
	}

	/**
	 * Removes the highlights of all editors.
	 */
	public void dispose() {
		for (HighlightingMgr mgr : mgrs.values()) {
			mgr.dispose();
		}
		mgrs.clear();
	}
}
